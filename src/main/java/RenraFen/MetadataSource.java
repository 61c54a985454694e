package RenraFen;

// A SQL data source the engine queries through executors: describes its tables and runs SELECTs on them
public interface MetadataSource {
    void setContext(ConnectionHolder context);

    ExecutorNode createSelector(QueryRequest request) throws Exception;

    ExecutorNode createExecutor(QueryRequest session) throws Exception;

    ExecutorNode createEmptyExecutor(QueryRequest request) throws Exception;

    ColumnInfo[] describeTable(String catalogName, String tableName, String tableSchema, String userName) throws Exception;

    ResultTable executeQuery(QueryRequest sessionState, ExecutionParams params, int control) throws Exception;

    QueryRequest createQueryContext(QueryRequest request) throws Exception;
}
