package RenraFen;

// GRANT privileges ON db.table TO user: gives the users the privileges on the database
final class GrantStatement extends AbstractCatalogCommand {
    public GrantStatement(TokenStream tokens) throws Exception {
        super(tokens);
    }

    @Override
    public void execute(ExecutionContext context) throws Exception {
        for (String user : grantees.users) {
            context.server.grant(user, catalog.database, true);
        }
    }
}
