/*
 * Reports the key columns of one table as index rows. Catalog, schema and table names come from
 * the context, and column metadata is fetched through the connection stored there. One row is
 * added per key column, always flagged primary and unique with the same Type value. Any failure is
 * translated into a metadata error.
 */
package RenraFen;

public class IndexMetadataQuery implements RequestHandler {

   private RecordBuilder context;
   private ConnectionHolder connection;

   @Override
   public String getDescription() {
      return null;
   }

   @Override
   public void execute(RecordBuilder context) throws RecordException {
      this.context = context;
      // The caller must have stored a ConnectionHolder under "connection" before execute runs.
      connection = (ConnectionHolder) context.getObject("connection");
      ConnectionHandle con = null;
      StatementHandle stmt = null;
      String catalogName = this.context.getString("catalogName");
      String schemaName = this.context.getString("schemaName");
      String tableName = this.context.getString("tableName");

      try {
         ColumnQueryOptions options = new ColumnQueryOptions();
         ColumnInfo[] metadataResult = connection
               .getColumns(catalogName, schemaName, tableName, options);

         for (ColumnInfo result : metadataResult) {
            // Only key columns produce rows, so a table without key columns yields none.
            if (result.isKey()) {
               // Each key column becomes its own row, so a composite key produces several rows,
               // each with the index name derived from that column.
               context.setValue("IndexName", ReadOnlyCheck.getIndexName(result));
               context.setValue("ColumnName", result.getColumnName());
               context.setValue("CatalogName", result.getCatalogName());
               context.setValue("SchemaName", result.getSchemaName());
               context.setValue("TableName", result.getTableName());
               context.setValue("IsPrimary", "true");
               context.setValue("IsUnique", "true");
               context.setValue("Type", "3");
               context.addRow();
            }
         }
      } catch (Exception e) {
         // Every exception raised while fetching or adding rows is routed through
         // ErrorFactory.translate under the metadata category.
         throw ErrorFactory.translate(e, ErrorCategory.METADATA);
      } finally {
         if (stmt != null) {
            try {
               stmt.close();
            } catch (Exception ignored) {
            }
         }

         if (con != null) {
            try {
               con.close();
            } catch (Exception ignored) {
            }
         }

      }

   }
}
