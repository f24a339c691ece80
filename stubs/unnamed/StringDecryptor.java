package unnamed;

/**
 * Stand-in for the decoder of the text BaseApplication hides: by the owner's rule it decodes nothing and hands the
 * text back as it was given.
 */
public class StringDecryptor {

    public StringDecryptor(Object params, String key) {
    }

    public static Object defaultParams() {
        return null;
    }

    public String decrypt(String text) {
        return text;
    }
}
