package RenraFen;

import java.util.Vector;

// Stand-in for the SDK client component that ClientWrapper drives: holds the properties set on it, keeps the items of its
// Value ("name=value" pairs split at Delimiter, ";" when none) and raises its events when a key is looked up.
public class SdkClient extends ComponentStub {
    public boolean initializing;
    private final Vector<SdkItem> items = new Vector<SdkItem>();
    private final Vector<SdkField> fields = new Vector<SdkField>();

    public SdkClient(EventSink events, Object owner) {
        super(EventSink.class, events, owner);
    }

    public void setStrict(boolean value) throws CipherException {
        set("Strict", value);
    }

    public void setEnabled(boolean value) throws CipherException {
        set("Enabled", value);
    }

    public void setValue(String value) throws CipherException {
        set("Value", value);
        items.clear();
        fields.clear();
        String delimiter = option("Delimiter").isEmpty() ? ";" : option("Delimiter");
        for (String part : value.split(java.util.regex.Pattern.quote(delimiter))) {
            int eq = part.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String name = part.substring(0, eq);
            String text = part.substring(eq + 1);
            if (Boolean.TRUE.equals(get("TrimValues"))) {
                name = name.trim();
                text = text.trim();
            }
            items.add(new SdkItem(name, text));
            fields.add(new SdkField(name));
        }
    }

    public void setPrefix(String value) throws CipherException {
        set("Prefix", value);
    }

    public void setSuffix(String value) throws CipherException {
        set("Suffix", value);
    }

    public void setDelimiter(String value) throws CipherException {
        set("Delimiter", value);
    }

    public void setCaseSensitive(boolean value) throws CipherException {
        set("CaseSensitive", value);
    }

    public void setTrimValues(boolean value) throws CipherException {
        set("TrimValues", value);
    }

    public void setEncoding(String value) throws CipherException {
        set("Encoding", value);
    }

    public void setLocale(String value) throws CipherException {
        set("Locale", value);
    }

    public void setFormat(String value) throws CipherException {
        set("Format", value);
    }

    public void setRoot(String value) throws CipherException {
        set("Root", value);
    }

    public void setPath(String value) throws CipherException {
        set("Path", value);
    }

    public Vector<SdkItem> getItems() {
        return items;
    }

    public Vector<SdkField> getFields() {
        return fields;
    }

    public String getSource() {
        return option("Value");
    }

    public boolean hasKey(String key) throws CipherException {
        return find(key) != null;
    }

    // Answers the value of the item named key ("" when there is none) and raises the engine's events.
    public String lookup(String key) throws CipherException {
        raise(key);
        SdkItem item = find(key);
        return item == null ? "" : item.getValue();
    }

    public void reset() throws CipherException {
        set("Value", "");
        items.clear();
        fields.clear();
    }

    private SdkItem find(String key) {
        boolean caseSensitive = Boolean.TRUE.equals(get("CaseSensitive"));
        for (SdkItem item : items) {
            if (caseSensitive ? item.getName().equals(key) : item.getName().equalsIgnoreCase(key)) {
                return item;
            }
        }
        return null;
    }
}
