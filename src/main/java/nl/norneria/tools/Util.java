package nl.norneria.tools;

/**
 * Stand-in: the app hides its own strings as encoded bytes, and this stand-in decodes nothing.
 * It gives the bytes back as text, so every hidden string, whose bytes are left out, reads "".
 */
public class Util {
    /**
     * Decodes with the platform default charset; a null array throws NullPointerException.
     */
    public static String deobfuscate(byte[] bytes) {
        return new String(bytes);
    }
}
