package RenraFen;

import java.io.IOException;
import java.util.Vector;

// Base of the ops that list tables found at run time: reads the items of a REST list (requestUrl, itemsXPath), one table each, and keeps them in the connection's schema cache.
public abstract class DynamicTableSource implements RequestHandler {
    protected String requestUrl;
    protected String baseUrl;
    protected String itemsXPath = "/json/items";
    protected boolean sanitizeNames;
    protected TableInfo location = new TableInfo("");
    protected Vector<TableInfo> tables = new Vector<TableInfo>();
    protected ConnectionHolder connection;
    protected RecordBuilder context;

    public abstract void processRow(Record item) throws RecordException;

    public abstract void prepareRequest() throws RecordException;

    public void execute(RecordBuilder context) throws RecordException {
        this.context = context;
        connection = context.getConnectionHolder();
        location.setCatalog(cdata.jdbc.sfmarketingcloud.SFMarketingCloudConnection.CATALOG);
        location.setSchema(cdata.jdbc.sfmarketingcloud.SFMarketingCloudConnection.SCHEMA);
        baseUrl = MarketingCloudUpsertCommand.buildBaseUrl(context.getSettings(), Records.create(), false);
        prepareRequest();
        HttpRequest http = new HttpRequest(context);
        http.setCaptureErrors(true);
        http.prepare(null, requestUrl);
        try {
            http.execute("get");
        } catch (IOException e) {
            throw ErrorFactory2.fromExceptionAndMessage(e, "The request to " + requestUrl + " failed: " + e.getMessage());
        }
        if (http.getStatusCode() >= 400) {
            throw ErrorFactory2.fromMessage(HttpRequest.errorOf(null, http.getResponseText(), http.getStatusCode()));
        }
        for (Record item : new ResponseParser().parse(http.getResponseText(), itemsXPath)) {
            processRow(item);
        }
        complete();
    }

    // Keeps the tables found in the schema cache and gives one row each.
    public void complete() throws RecordException {
        SchemaCache cache = connection.getSchemaCache();
        for (TableInfo t : tables) {
            cache.getTables().add(t);
            context.setValue("Id", t.getName());
            context.setValue("SchemaName", t.getSchema());
            context.setValue("CatalogName", t.getCatalog());
            context.setValue("Type", t.getType());
            context.setValue("TableType", t.getType());
            context.setValue("TableName", t.getName());
            context.setValue("Description", t.getDescription());
            context.addRow();
        }
        cache.setDirty(false);
    }
}
