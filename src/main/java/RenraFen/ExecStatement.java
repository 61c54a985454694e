package RenraFen;

import java.util.LinkedHashMap;

// EXEC|EXECUTE procedure [@]name = value, ... (or positional values)
public class ExecStatement extends QueryNode {
    private final String procedure;
    private final LinkedHashMap<String, FilterNode> parameters = new LinkedHashMap<String, FilterNode>();

    public ExecStatement(TokenStream t, SqlParserBase parser) throws Exception {
        super(parser);
        if (!t.accept("EXEC")) {
            t.expect("EXECUTE");
        }
        SelectStatement context = new SelectStatement(parser);
        String name = parser.parseName(t);
        while (t.accept(".")) {
            name = parser.parseName(t);
        }
        procedure = name;
        boolean paren = t.accept("(");
        if (!t.isAtEnd() && !t.peek().is(";") && !t.peek().is(")")) {
            int position = 0;
            do {
                String key;
                if (t.peek().type == TokenType.Identifier && t.peek(1).is("=")) {
                    key = t.next().text;
                    if (key.startsWith("@")) {
                        key = key.substring(1);
                    }
                    t.next();
                } else {
                    key = "Param" + (++position);
                }
                parameters.put(key, ExpressionParser.parseExpression(t, context));
            } while (t.accept(","));
        }
        if (paren) {
            t.expect(")");
        }
    }

    public String getProcedure() {
        return procedure;
    }

    public LinkedHashMap<String, FilterNode> getParameters() {
        return parameters;
    }

    @Override
    public NodeList<QueryNode> getChildren() {
        return new NodeList<QueryNode>(parameters.values());
    }
}
