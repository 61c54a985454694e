/*
 * Supplies column metadata for a query on demand. When no columns are set and the query has a
 * select, it builds one metadata entry per select item, all attributed to the select's from-table.
 * The setters only store their argument on inherited fields.
 */
package RenraFen;

abstract class AbstractColumnMetadata extends AbstractColumnSet {
   protected AbstractColumnMetadata( SchemaSet info, ColumnInfo[] columns ) {
      super(info, columns);
   }

   @Override
   public void initColumns() {
      // Columns are built at most once and only when none exist. A query without a select leaves
      // them untouched.
      if (( columnMetadata == null || columnMetadata.length == 0 ) && queryInfo.getSelect() != null) {
         columnMetadata = buildColumns(queryInfo.getSelect().getSelectItems(), queryInfo.getSelect().getFromTable());
      }
   }

   private ColumnMetadata[] buildColumns( NodeList<FilterNode> columns, TableRef base ) {
      ColumnMetadata[] result = new ColumnMetadata[columns.size()];

      for(int i = 0; i < columns.size(); ++i) {
         FilterNode src = columns.get(i);
         // Each column takes its position as ordinal, the base table's catalog, schema and table
         // names, and the select item's name and label. All other type, size and flag arguments
         // are the same fixed values for every column.
         result[i] = new ColumnMetadata(i, base.getCatalog(), base.getSchema(), base.getTableName(), null, src.getName(), src.getLabel(), 12, 0, 2000, 0, 0, false, false, false, true, true, false, false, null, null, null);
      }

      return result;
   }

   @Override
   public void setFile( String file ) {
      this.file = file;
   }

   @Override
   public void setSql( String sql ) {
      this.sql = sql;
   }

   @Override
   public void setOptions( ExecutionOptions options ) {
      this.options = options;
   }

   @Override
   public void setSymbol( String symbol ) {
      this.symbol = symbol;
   }
}
