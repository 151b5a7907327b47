package nl.norneria.tools;

/**
 * Stand-in for the decryption of the app's web assets: it keeps the credentials it is handed
 * and decrypts nothing; the web assets ship plain.
 */
public class CordovaAssetDecrypt {
    private static String password;
    private static byte[] salt;

    /**
     * Each call replaces both values, and a null argument is stored as given.
     */
    public static void cred(String password, byte[] salt) {
        CordovaAssetDecrypt.password = password;
        CordovaAssetDecrypt.salt = salt;
    }
}
