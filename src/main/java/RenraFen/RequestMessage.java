package RenraFen;

// Queued request entry: a type code and three texts (minimal version for the crypto files; owned by the streams helper).
class RequestMessage {
    public int type;
    public String name;
    public String value;
    public String target;

    public String details;

    public RequestMessage() {
        this(0, "", "", "");
    }

    public RequestMessage(int type, String name, String value, String target, String details) {
        this(type, name, value, target);
        this.details = details;
    }

    public RequestMessage(int type, String name, String value, String target) {
        this.type = type;
        this.name = name;
        this.value = value;
        this.target = target;
    }
}
