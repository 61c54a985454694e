package RenraFen;

import java.util.Hashtable;

// Base of the XML writer component: its settings (Encoding, Enabled, Prefix) read and written as named properties, text escaping, and the messages it reports
abstract class BaseXmlWriter {
    public boolean initializing;
    private final Hashtable<String, String> settings = new Hashtable<String, String>();

    // owner: the component that holds the writer
    protected BaseXmlWriter(Object owner) {
        settings.put("encoding", "utf-8");
        settings.put("enabled", "true");
        settings.put("prefix", "");
    }

    public void setEncoding(String encoding) {
        settings.put("encoding", encoding);
    }

    public void setEnabled(boolean enabled) {
        settings.put("enabled", String.valueOf(enabled));
    }

    public void setPrefix(String prefix) {
        settings.put("prefix", prefix);
    }

    public void setLineSeparator(String separator) {
        setNewline(separator);
    }

    public abstract void setNewline(String value);

    public String escape(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    // reads (returns) or writes a setting; an unknown name is an error
    protected String getProperty(Property property) throws CipherException {
        String key = property.getName().toLowerCase();
        if (!settings.containsKey(key)) {
            throw new CipherException(201, "Unknown property: \"" + property.getName() + "\".");
        }
        if (property.isRead()) {
            return settings.get(key);
        }
        settings.put(key, property.getStringValue());
        return "";
    }

    public abstract void onMessage(int severity, String text);
}
