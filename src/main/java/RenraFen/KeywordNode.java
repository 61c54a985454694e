package RenraFen;

// A bare keyword argument of a function, e.g. the SQL_TSI_DAY unit of {fn TIMESTAMPADD(SQL_TSI_DAY, 1, d)}
public class KeywordNode extends FilterNode {
    private final String text;

    public KeywordNode(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
