package RenraFen;

import java.sql.SQLSyntaxErrorException;
import java.util.List;

// Cursor over the tokens of one statement; builds the parser's errors with the position and token
public class TokenStream {
    private final List<Token> tokens;
    private int index;
    private int parameterCount;

    public TokenStream(List<Token> tokens) {
        this.tokens = tokens;
    }

    public Token peek() {
        return tokens.get(index);
    }

    public Token peek(int ahead) {
        return tokens.get(Math.min(index + ahead, tokens.size() - 1));
    }

    public Token next() {
        Token t = tokens.get(index);
        if (index < tokens.size() - 1) {
            index++;
        }
        return t;
    }

    public int position() {
        return index;
    }

    public void seek(int position) {
        this.index = position;
    }

    public boolean isAtEnd() {
        return peek().isEnd();
    }

    // Consumes the next token when it is the given keyword or operator.
    public boolean accept(String value) {
        if (peek().is(value)) {
            next();
            return true;
        }
        return false;
    }

    public Token expect(String value) throws SQLSyntaxErrorException {
        if (!peek().is(value)) {
            throw error("Expected '" + value + "'");
        }
        return next();
    }

    public int nextParameterIndex() {
        return parameterCount++;
    }

    public SQLSyntaxErrorException error(String message) {
        Token t = peek();
        if (t.isEnd()) {
            return new SQLSyntaxErrorException("Malformed SQL statement: " + message + " at the end of the statement (position " + (t.position + 1) + ").");
        }
        return new SQLSyntaxErrorException("Malformed SQL statement: " + message + " at position " + (t.position + 1) + " near '" + t.text + "'.");
    }
}
