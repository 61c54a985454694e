/*
 * Builds a flat list of key-column rows, one per primary-key column and one per foreign-key
 * column, across the schemas held by the base class. buildRows narrows the schemas by schemaName,
 * then picks tables either from tableName or from each schema's field sources, and asks that
 * schema's metadata for the keys of each table. Each key becomes a Record filled by one of the two
 * fill methods, and the rows are wrapped with the connection and options into a RowCollection.
 * Metadata failures are reported to errorListener when one is set, and they only skip the affected
 * schema or table.
 */
package RenraFen;

import java.util.ArrayList;

final class KeyColumnQuery
    extends AbstractColumnMetadata
{
  public KeyColumnQuery(SchemaSet d, ColumnInfo[] columnSpecs)
      throws Exception
  {
    super(d, columnSpecs);
  }
  
  @Override
  public RowCollection buildRows()
      throws Exception
  {
    ArrayList rows = new ArrayList();
    // When StringUtils.isEmpty accepts schemaName, every schema is used; a name with no match
    // leaves filteredSchemas empty, so the result has no rows.
    boolean isSchemaFiltered = !StringUtils.isEmpty(this.schemaName);
    SchemaSet filteredSchemas = new SchemaSet();
    if (isSchemaFiltered)
    {
      SchemaEntry s = this.schemas.find(this.schemaName);
      if (s != null) {
        filteredSchemas.entries.add(s);
      }
    }
    else
    {
      filteredSchemas = this.schemas;
    }
    boolean isTableFiltered = !StringUtils.isEmpty(this.tableName);
    
    ArrayList<String> tables = new ArrayList<String>();
    for (SchemaEntry s : filteredSchemas.entries)
    {
      // The list is reused for every schema, so it must be cleared before that schema's tables are
      // added.
      tables.clear();
      // With a table filter, the name is queried in each selected schema without first checking
      // that the table exists there.
      if (isTableFiltered) {
        tables.add(this.tableName);
      } else {
        TableEntry[] sources = null;
        try
        {
          sources = s.metadata.getFieldSources(null, null, null);
        }
        catch (Exception ex)
        {
          if (this.errorListener != null) {
            this.errorListener.report(0, callerId, StringUtils.exceptionToString(ex));
          }
        }
        // A failed lookup leaves sources null, so the whole schema is skipped.
        if (sources == null) {
          continue;
        }
        for (TableEntry fs : sources) {
          tables.add(fs.getName());
        }
      }
      for (String tbl : tables)
      {
        // Starting from an empty array means a failed lookup yields no primary-key rows for this
        // table while the loop goes on.
        PrimaryKeyInfo[] primaryKeys = new PrimaryKeyInfo[0];
        try
        {
          primaryKeys = s.metadata.getPrimaryKeys(null, null, tbl);
        }
        catch (Exception ex)
        {
          if (this.errorListener != null) {
            this.errorListener.report(0, callerId, StringUtils.exceptionToString(ex));
          }
        }
        for (PrimaryKeyInfo pki : primaryKeys)
        {
          Record row = Records.create();
          fillPrimaryKeyRow(row, pki, s);
          rows.add(row);
        }
        // As with primary keys, a failed lookup leaves this empty, so the table simply contributes
        // no foreign-key rows.
        ForeignKeyInfo[] foreignKeys = new ForeignKeyInfo[0];
        try
        {
          foreignKeys = s.metadata.getForeignKeys(null, null, tbl, 2);
        }
        catch (Exception ex)
        {
          if (this.errorListener != null) {
            this.errorListener.report(0, callerId, StringUtils.exceptionToString(ex));
          }
        }
        for (ForeignKeyInfo fi : foreignKeys)
        {
          Record row = Records.create();
          fillForeignKeyRow(row, fi, s);
          rows.add(row);
        }
      }
    }
    return new RowCollection(this.connection, rows, this.options);
  }
  
  private void fillPrimaryKeyRow(Record row, PrimaryKeyInfo pki, SchemaEntry s)
      throws RecordException
  {
    row.put("CONSTRAINT_CATALOG", "def");
    row.put("CONSTRAINT_SCHEMA", s.name);
    row.put("CONSTRAINT_NAME", "PRIMARY");
    row.put("TABLE_CATALOG", "def");
    row.put("TABLE_SCHEMA", s.name);
    row.put("TABLE_NAME", pki.getTableName());
    row.put("COLUMN_NAME", pki.getColumnName());
    // The key sequence is stored as text: a sequence of 2 becomes "2".
    row.put("ORDINAL_POSITION", pki.getKeySeq() + "");
    // Primary-key rows point at no other table, so all four referential columns are set to null.
    row.put("POSITION_IN_UNIQUE_CONSTRAINT", (String)null);
    row.put("REFERENCED_TABLE_SCHEMA", (String)null);
    row.put("REFERENCED_TABLE_NAME", (String)null);
    row.put("REFERENCED_COLUMN_NAME", (String)null);
  }
  
  private void fillForeignKeyRow(Record row, ForeignKeyInfo fi, SchemaEntry s)
      throws RecordException
  {
    row.put("CONSTRAINT_CATALOG", "def");
    row.put("CONSTRAINT_SCHEMA", s.name);
    row.put("CONSTRAINT_NAME", fi.getConstraintName());
    row.put("TABLE_CATALOG", "def");
    row.put("TABLE_SCHEMA", s.name);
    row.put("TABLE_NAME", fi.getTableName());
    row.put("COLUMN_NAME", fi.getColumnName());
    row.put("ORDINAL_POSITION", fi.getKeySeq() + "");
    // Both position columns receive the same key sequence, so a sequence of 3 fills each of them
    // with "3".
    row.put("POSITION_IN_UNIQUE_CONSTRAINT", fi.getKeySeq() + "");
    row.put("REFERENCED_TABLE_SCHEMA", s.name);
    row.put("REFERENCED_TABLE_NAME", fi.getReferencedTableName());
    row.put("REFERENCED_COLUMN_NAME", fi.getReferencedColumnName());
  }
}
