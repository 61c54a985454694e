package RenraFen;

// Text a formatter parses a record from.
class Source {
    private String text;

    public Source(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
