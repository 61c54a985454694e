package RenraFen;

// MYSQL_SYSTEM_VARIABLE(name, scope): the value of @@name (version from the server, others from the session or the server's defaults)
final class SystemVariableFunction extends ServerFunction {
    public SystemVariableFunction(MySqlServer server) {
        super(server, "MYSQL_SYSTEM_VARIABLE", 12, 2, 2);
    }

    @Override
    public Object evaluate(EvalContext context, Object[] args) throws Exception {
        String name = String.valueOf(args[0]);
        MySqlSession session = MySqlSession.current();
        if (name.equalsIgnoreCase("version")) {
            return session.getServerVersion();
        } else if (name.equalsIgnoreCase("version_comment")) {
            return ((MySqlServer) server).getName() + " remoting server";
        }
        String value = "GLOBAL".equalsIgnoreCase(String.valueOf(args[1])) && session.getState().get(name) != null
                ? SessionVariables.DEFAULTS.get(name.toLowerCase()) : session.getState().variable(name);
        if (value == null) {
            throw new java.sql.SQLException(Messages.format("Unknown system variable '{0}'", name), "HY000", 1193);
        }
        return value;
    }
}
