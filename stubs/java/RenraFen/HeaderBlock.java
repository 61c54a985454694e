package RenraFen;

// Stand-in for the header block of a response received by the AS4 client component (BaseClientRequest).
public class HeaderBlock {
    private final String text;

    public HeaderBlock(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
