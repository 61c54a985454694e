package RenraFen;

// Writes a JOSE header as compact JSON: kind 1 values raw, kind 2 values as JSON strings.
class HeaderJsonWriter {
    private StringBuilder out = new StringBuilder();
    private boolean first;

    public HeaderJsonWriter(Object listener, Object owner) {
    }

    public void beginObject() {
        out.append('{');
        first = true;
    }

    public void writeEntry(String name, String value, int kind) {
        if (!first) {
            out.append(',');
        }
        first = false;
        out.append(quote(name)).append(':').append(kind == 1 ? value : quote(value));
    }

    public void endObject() {
        out.append('}');
    }

    public String getOutput() {
        return out.toString();
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int)c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
