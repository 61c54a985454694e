package RenraFen;

// Masks text before it is logged: level 0 keeps it, 1 hides all but the first and last character, 2 hides it all.
public class TextMasker {
    public boolean configuring = false;
    private Object listener;
    private Object owner;
    private boolean verbose = false;
    private int level = 0;
    private String prefix = "";
    private String suffix = "";

    public TextMasker(Object listener, Object owner) {
        this.listener = listener;
        this.owner = owner;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public void setLevel(int level) throws CipherException {
        if (level < 0 || level > 2) {
            throw new CipherException(601, "Invalid mask level: " + level);
        }
        this.level = level;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix == null ? "" : suffix;
    }

    public String mask(String text) throws CipherException {
        if (text == null) {
            return prefix + suffix;
        }
        if (verbose || level == 0) {
            return prefix + text + suffix;
        }
        char[] chars = text.toCharArray();
        int keep = level == 1 ? 1 : 0;
        for (int i = keep; i < chars.length - keep; i++) {
            chars[i] = '*';
        }
        return prefix + new String(chars) + suffix;
    }
}
