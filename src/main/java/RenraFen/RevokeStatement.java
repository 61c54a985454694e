package RenraFen;

// REVOKE privileges ON db.table FROM user: takes the users' privileges on the database away
final class RevokeStatement extends AbstractCatalogCommand {
    public RevokeStatement(TokenStream tokens) throws Exception {
        super(tokens);
    }

    @Override
    public void execute(ExecutionContext context) throws Exception {
        for (String user : grantees.users) {
            context.server.grant(user, catalog.database, false);
        }
    }
}
