package RenraFen;

// A transaction or lock statement (BEGIN, COMMIT, ROLLBACK, START TRANSACTION, LOCK/UNLOCK TABLES): the rest of it is skipped
final class TransactionStatement extends QueryNode {
    public TransactionStatement(TokenStream tokens, SqlParserBase parser) throws Exception {
        super(parser);
        while (!tokens.isAtEnd() && !tokens.peek().is(";")) {
            tokens.next();
        }
    }
}
