package RenraFen;

import java.util.List;

// The REST ops ListTables, ListViews and ListColumns: the tables, views and columns of the REST scripts' own <rsb:info>.
public class RestMetadataOps implements RequestHandler {
    public String getDescription() {
        return "Lists the REST tables, views and columns.";
    }

    public void execute(RecordBuilder context) throws RecordException {
        String op = String.valueOf(context.getObject("op")).toLowerCase();
        ConnectionHolder connection = context.getConnectionHolder();
        if (op.endsWith("listcolumns")) {
            String table = context.getString("TableName");
            if (table == null || table.isEmpty()) {
                throw ActivityErrors.inputMissing("The required {0} input is missing.", "TableName");
            }
            RsbScript script = connection.getScript(table);
            if (script == null || script.isProcedure()) {
                throw new RecordException(table, "The table '" + table + "' does not exist in the " + connection.getSchemaName() + " schema.");
            }
            for (ColumnInfo column : script.getColumns()) {
                context.setValue("ColumnName", column.getName());
                context.setValue("IsKey", String.valueOf(column.isKey()));
                context.setValue("SystemDataType", column.getTypeName());
                context.setValue("IsReadOnly", String.valueOf(column.isReadOnly()));
                context.setValue("Description", column.getDescription());
                context.addRow();
            }
            return;
        }
        boolean views = op.endsWith("listviews");
        List<RsbScript> scripts = connection.listTables(views);
        for (RsbScript script : scripts) {
            context.setValue("Id", script.getTitle());
            context.setValue("SchemaName", cdata.jdbc.sfmarketingcloud.SFMarketingCloudConnection.SCHEMA);
            context.setValue("CatalogName", cdata.jdbc.sfmarketingcloud.SFMarketingCloudConnection.CATALOG);
            context.setValue("Type", views ? "VIEW" : "TABLE");
            context.setValue("TableType", views ? "VIEW" : "TABLE");
            context.setValue("TableName", script.getTitle());
            context.setValue("Description", script.getDescription());
            context.addRow();
        }
        if (!views && connection.isSchemaBrowsable()) {
            // then the tables the contacts API defines
            for (TableInfo table : connection.getDynamicTables()) {
                if (connection.isListed("Tables", table.getName())) {
                    context.setValue("Id", table.getName());
                    context.setValue("SchemaName", table.getSchema());
                    context.setValue("CatalogName", table.getCatalog());
                    context.setValue("Type", "TABLE");
                    context.setValue("TableType", "TABLE");
                    context.setValue("TableName", table.getName());
                    context.setValue("Description", table.getDescription());
                    context.addRow();
                }
            }
        }
    }
}
