package RenraFen;

import java.sql.SQLException;

// The service for accounts and databases: CREATE/ALTER/DROP USER, CREATE/ALTER/DROP DATABASE (a data source by its DBURL
// and DRIVER options), GRANT, REVOKE; only the server's own account (setting User) may run them
final class AdminHandler implements ServerService {
    private final MySqlServer server;

    public AdminHandler(MySqlServer server) {
        this.server = server;
    }

    @Override
    public boolean accepts(QueryNode node, MySqlSession session) {
        return node instanceof CreateUserStatement2 || node instanceof CreateDatabaseStatement2 || node instanceof DropStatement
                || node instanceof CreateUserOrDatabaseStatement || node instanceof AbstractCatalogCommand;
    }

    @Override
    public ResultTable execute(MySqlSession session, QueryNode node, Object[] parameters) throws Exception {
        String admin = session.getConfig().settings.get(ServerSettings.USER, null);
        if (admin == null || !admin.equals(session.getState().user)) {
            throw new SQLException("Access denied; you need (at least one of) the CREATE USER privilege(s) for this operation", "42000", 1227);
        }
        if (node instanceof CreateUserStatement2) {
            CreateUserStatement2 create = (CreateUserStatement2) node;
            if (!server.addUser(create.getUserName(), create.getPassword()) && !create.isIfNotExists()) {
                throw new SQLException(Messages.format("Operation CREATE USER failed for '{0}'@'{1}'", create.getUserName(), create.getHost()), "HY000", 1396);
            }
        } else if (node instanceof CreateDatabaseStatement2) {
            CreateDatabaseStatement2 create = (CreateDatabaseStatement2) node;
            if (session.hasDatabase(create.getDatabaseName())) {
                if (create.isIfNotExists()) {
                    return new ResultTable(0);
                }
                throw new SQLException(Messages.format("Can't create database '{0}'; database exists", create.getDatabaseName()), "HY000", 1007);
            }
            if (server.getMaxDatabases() > 0 && server.catalog.getSchemas().size() - 2 >= server.getMaxDatabases()) {
                throw new SQLException(Messages.format("The server allows at most {0} databases.", server.getMaxDatabases()));
            }
            String url = null;
            String driver = null;
            for (int i = 0; i < create.getOptionCount(); i++) {
                DatabaseOption option = create.getOption(i);
                if (option.name.equals("DBURL")) {
                    url = (String) option.value;
                } else if (option.name.equals("DRIVER")) {
                    driver = (String) option.value;
                }
            }
            if (url == null) {
                throw new SQLException("CREATE DATABASE needs the option DBURL (the JDBC URL of the data source).", "42000", 1064);
            }
            server.provider.register(create.getDatabaseName(), url, driver);
            server.catalog.addSchema(new SchemaInfo(create.getDatabaseName()));
            return new ResultTable(1);
        } else if (node instanceof DropStatement && ((DropStatement) node).getType() == IdSource.DATABASE) {
            DropStatement drop = (DropStatement) node;
            DdlCommand command = new DropSchemaCommand().init(session, drop.getName(), drop.isIfExists(), false);
            command.validate();
            return new ResultTable((int) command.execute().getRowCount());
        } else if (node instanceof DropStatement) {
            DropStatement drop = (DropStatement) node;
            boolean found = server.removeUser(drop.getName());
            if (!found && !drop.isIfExists()) {
                throw new SQLException(Messages.format("Can't drop '{0}'; it doesn't exist", drop.getName()), "HY000", 1008);
            }
        } else if (node instanceof CreateUserOrDatabaseStatement) {
            CreateUserOrDatabaseStatement alter = (CreateUserOrDatabaseStatement) node;
            if (alter.getType() == IdSource.USER) {
                server.setPassword(alter.getName(), alter.getOption("PASSWORD").value);
            } else {
                Option url = alter.getOption("DBURL");
                Option driver = alter.getOption("DRIVER");
                if (url == null) {
                    throw new SQLException("ALTER DATABASE needs the option DBURL (the JDBC URL of the data source).", "42000", 1064);
                }
                server.provider.remove(alter.getName());
                server.provider.register(alter.getName(), url.value, driver == null ? null : driver.value);
            }
        } else {
            ((AbstractCatalogCommand) node).execute(new ExecutionContext(server));
        }
        return new ResultTable(0);
    }
}
