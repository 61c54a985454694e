package RenraFen;

// Receives the text of an HTTP answer.
public class StringResponse {
    private String text;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
