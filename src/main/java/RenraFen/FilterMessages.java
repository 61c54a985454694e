package RenraFen;

// The notes a push-down check leaves on the parts of a statement the REST request does not take
public enum FilterMessages {
    UNSUPPORTED_FILTER("The filter is not supported by the API; the driver applies it to the rows returned.");

    private final String text;

    FilterMessages(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
