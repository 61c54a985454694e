/*
 * Requests the attribute set definitions and turns each returned item into a dynamic child table
 * description. On completion it clears the connection's cached table and column lists.
 */
package RenraFen;

public class ContactAttributeSetSource extends DynamicTableSource {

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public void processRow(Record table) throws RecordException {
        addChildContactsTable(table);
    }

    @Override
    public void prepareRequest() throws RecordException {
        // Only the first page is requested, holding at most 500 definitions.
        requestUrl = baseUrl + "contacts/v1/attributeSetDefinitions?$page=1&$pageSize=500"; // request URL for the attribute set definitions
        itemsXPath="/json/items";
    }

    private void addChildContactsTable(Record rowData) throws RecordException {
        String tableName = StringUtils.replaceAll(rowData.get("fullyqualifiedname"), "\\s", "_");
        // The check runs on the underscored name, so a definition named Email Addresses becomes
        // AttributeSet_Email_Addresses, while Contact keeps its name.
        if(!StringUtils.contains(new String[] {"Contacts", "Contact"}, tableName, true)) {
            tableName = "AttributeSet_" + tableName;
        }
        TableInfo childTable = new TableInfo( sanitizeNames ? StringUtils.sanitizeName(tableName) : tableName);
        childTable.setDescription("Child Contacts Table");
        childTable.setCatalog( location.getCatalog());
        childTable.setSchema( location.getSchema());
        childTable.setProperty("IsDynamicTable", "true");
        childTable.setProperty("XPath", "/json/items");
        childTable.setProperty("viewId", rowData.get("id"));
        childTable.setProperty("IsStandardTable", "false");
        tables.add(childTable);
    }

    @Override
    public void complete() throws RecordException {
        // Marking the schema cache dirty and emptying its table and column lists drops any cached
        // schema before the base class completes.
        connection.getSchemaCache().setDirty(true);
        connection.getSchemaCache().getTables().clear();
        connection.getSchemaCache().getColumns().clear();
        super.complete();
    }
}
