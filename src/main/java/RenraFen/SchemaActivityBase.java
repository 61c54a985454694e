package RenraFen;

// Base of the schema ops: the context's output, the table asked for, the connection and its settings (with the SOAP ServerUrl).
public abstract class SchemaActivityBase implements RequestHandler {
    protected RecordBuilder output;
    protected ConnectionHolder connection;
    protected String tableName;
    protected String catalog;
    protected String schema;
    protected Record properties;
    protected boolean renameColumns;
    protected boolean simpleNames;

    public abstract void doImplement(RecordBuilder ctx) throws RecordException;

    public void execute(RecordBuilder ctx) throws RecordException {
        doImplement(ctx);
    }

    protected void prepare(RecordBuilder ctx) throws RecordException {
        output = ctx;
        connection = ctx.getConnectionHolder();
        ctx.setObject("dataaccess", new DataAccess(connection));
        catalog = ctx.getParameter("CatalogName");
        schema = ctx.getParameter("SchemaName");
        properties = Records.create();
        properties.copyFrom(ctx.getSettings());
        properties.put("ServerUrl", connection.getBaseUrl());
        simpleNames = connection.getBoolean("UseSimpleNames", false);
        renameColumns = simpleNames;
    }
}
