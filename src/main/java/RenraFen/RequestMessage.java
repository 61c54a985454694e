package RenraFen;

// A request handed to a component engine (also a cached result row): a type code and text fields, or one encoded text (then type 0 and one field)
public class RequestMessage {
    private final int type;
    private final String[] fields;

    public RequestMessage() {
        this(0, new String[0]);
    }

    public RequestMessage(String encoded) {
        this(0, new String[] {encoded});
    }

    public RequestMessage(int type, String first, String second, String third) {
        this(type, new String[] {first, second, third});
    }

    public RequestMessage(int type, String first, String second, String third, String fourth) {
        this(type, new String[] {first, second, third, fourth});
    }

    private RequestMessage(int type, String[] fields) {
        this.type = type;
        this.fields = fields;
    }

    public int getType() {
        return type;
    }

    public int getFieldCount() {
        return fields.length;
    }

    public String getField(int index) {
        return fields[index];
    }
}
