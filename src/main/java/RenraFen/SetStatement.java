package RenraFen;

import java.util.LinkedHashMap;
import java.util.Map;

// A parsed SET [GLOBAL|SESSION] name = value, ... statement (also SET NAMES x, SET CHARACTER SET x, @user = value)
class SetStatement extends QueryNode {
    private final Map<String, String> assignments = new LinkedHashMap<String, String>();

    public SetStatement(TokenStream tokens, SqlParserBase parser) throws Exception {
        this(tokens, parser, true);
    }

    protected SetStatement(TokenStream tokens, SqlParserBase parser, boolean keyword) throws Exception {
        super(parser);
        if (keyword) {
            tokens.expect("SET");
        }
        do {
            if (!tokens.accept("GLOBAL") && !tokens.accept("SESSION")) {
                tokens.accept("LOCAL");
            }
            String name = tokens.next().text;
            if (name.equalsIgnoreCase("CHARACTER") && tokens.accept("SET")) {
                name = "character_set_client";
            } else if (name.equalsIgnoreCase("NAMES")) {
                name = "names";
            } else {
                while (tokens.accept(".")) {
                    name = tokens.next().text;
                }
                if (!tokens.accept("=")) {
                    tokens.expect(":");
                    tokens.expect("=");
                }
            }
            StringBuilder value = new StringBuilder();
            int depth = 0;
            while (!tokens.isAtEnd() && (depth > 0 || tokens.peek().type != TokenType.Comma) && !tokens.peek().is(";")) {
                Token t = tokens.next();
                depth += t.type == TokenType.Open ? 1 : t.type == TokenType.Close ? -1 : 0;
                value.append(value.length() > 0 ? " " : "").append(t.text);
            }
            assignments.put(name.startsWith("@@") ? name.substring(2) : name, value.toString());
        } while (tokens.accept(","));
    }

    public Map<String, String> getAssignments() {
        return assignments;
    }
}
