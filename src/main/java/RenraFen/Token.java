package RenraFen;

// One token of a SQL statement with its kind and position (0-based character offset)
public class Token {
    public static final Token PERIOD = new Token(".", TokenType.Operator, -1, false);

    public final String text;
    public final TokenType type;
    public final int position;
    public final boolean quoted;

    public Token(String text, TokenType type, int position, boolean quoted) {
        this.text = text;
        this.type = type;
        this.position = position;
        this.quoted = quoted;
    }

    // True when this is the given keyword or operator (case-insensitive; never a string or quoted name).
    public boolean is(String value) {
        return type != TokenType.Str && !quoted && text.equalsIgnoreCase(value);
    }

    public boolean matches(Object value) {
        return value instanceof String && is((String) value);
    }

    public boolean isWord() {
        return type == TokenType.Identifier && !quoted;
    }

    public boolean isEnd() {
        return type == TokenType.End;
    }

    @Override
    public String toString() {
        return text;
    }
}
