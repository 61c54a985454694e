package RenraFen;

// Runs a SELECT of a session on the connection's metadata tables (MetadataDataSource)
public class MetadataExecutor implements ExecutorNode {
    private final QueryRequest context;

    public MetadataExecutor(QueryRequest context) {
        this.context = context;
    }

    @Override
    public ResultTable run() throws Exception {
        ConnectionHolder connection = context instanceof SessionImpl ? ((SessionImpl) context).getConnection() : null;
        return new MetadataDataSource(connection).executeQuery(context, new ExecutionParams(), 0);
    }
}
