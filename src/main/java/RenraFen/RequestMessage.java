package RenraFen;

// A request handed to a component: a text, or a kind with a name, a value and a text (minimal version; the streams helper owns this class).
public class RequestMessage {
    private int kind;
    private String name;
    private String value;
    private String text;

    public RequestMessage(String text) {
        this.text = text;
    }

    public RequestMessage(int kind, String name, String value, String text) {
        this.kind = kind;
        this.name = name;
        this.value = value;
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
