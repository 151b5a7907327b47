package nl.norneria.tools;

/**
 * Stand-in for the generator of the web assets' decryption password: it derives nothing
 * and gives its input back.
 */
public class PWG {
    /**
     * The result is the seed itself, so null in gives null out.
     */
    public static String generate(String seed) {
        return seed;
    }
}
