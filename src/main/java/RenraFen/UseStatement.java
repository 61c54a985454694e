package RenraFen;

// A parsed USE database statement
final class UseStatement extends QueryNode {
    private final String database;

    public UseStatement(TokenStream tokens, SqlParserBase parser) throws Exception {
        super(parser);
        tokens.expect("USE");
        database = parser.parseName(tokens);
    }

    public String getDatabase() {
        return database;
    }
}
