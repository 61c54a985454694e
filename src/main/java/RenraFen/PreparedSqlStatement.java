package RenraFen;

// A statement prepared by COM_STMT_PREPARE: its id, SQL, and its parameters' types and values (long data appended)
final class PreparedSqlStatement {
    public final long id;
    public final String sql;
    public final int[] parameters;
    public int[] parameterTypes;
    public Object[] parameterValues;

    public PreparedSqlStatement(long id, String sql, int parameterCount) {
        this.id = id;
        this.sql = sql;
        this.parameters = new int[parameterCount];
        for (int i = 0; i < parameterCount; i++) {
            parameters[i] = i;
        }
        this.parameterTypes = new int[parameterCount];
        this.parameterValues = new Object[parameterCount];
    }
}
