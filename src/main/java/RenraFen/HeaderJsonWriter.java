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
        JsonText.quote(name, out);
        out.append(':');
        if (kind == 1) {
            out.append(value);
        } else {
            JsonText.quote(value, out);
        }
    }

    public void endObject() {
        out.append('}');
    }

    public String getOutput() {
        return out.toString();
    }
}
