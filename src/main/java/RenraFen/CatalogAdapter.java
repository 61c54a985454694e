/*
 * Adapts a ConnectionHolder to the SchemaCatalog contract by passing metadata lookups, preparation
 * and execution to the connection and its statement factory. open connects only when the
 * connection is not already connected, and close always disconnects. prepare runs the statement
 * once to read its result column metadata and gathers named parameters from the parsed query.
 * executeProcedure fills in missing parameter types from procedure metadata before it runs the
 * call.
 */
package RenraFen;

import java.util.ArrayList;
import java.util.List;

class CatalogAdapter extends SchemaCatalog {

  private ConnectionHolder connection;

  public CatalogAdapter(ConnectionHolder connection, String catalogName, String defaultSchema) {
    super(catalogName, defaultSchema);
    this.connection = connection;
  }

  @Override
  public void open() throws Exception {
    if (!connection.isConnected()) connection.connect();
  }

  @Override
  public void close() throws Exception {
    connection.disconnect();
  }

  @Override
  public TableEntry[] getTables(String catalog, String schema, String table) throws Exception {
    SchemaOptions opts = new SchemaOptions();
    // Catalog schema expansion comes from the connection property and defaults to true when the
    // property is unset; details are always requested.
    opts.expandCatalogSchemas = connection.getBooleanProperty(ConnectionProperty.ExpandCatalogSchemas, true);
    opts.includeDetails = true;
    
    TableTypes props = connection.getTableTypes();
    // Only the connection's table type is listed here, while getViews passes the view type with
    // otherwise identical options.
    return connection.listTables(catalog, schema, table, props.getTableType(), opts);
  }

  @Override
  public TableEntry[] getViews(String catalog, String schema, String table) throws Exception {
    SchemaOptions opts = new SchemaOptions();
    opts.expandCatalogSchemas = connection.getBooleanProperty(ConnectionProperty.ExpandCatalogSchemas, true);
    opts.includeDetails = true;
    
    TableTypes props = connection.getTableTypes();
    return connection.listTables(catalog, schema, table, props.getViewType(), opts);
  }

  @Override
  public ColumnInfo[] getColumns(String catalog, String schema, String table) throws Exception {
    return connection.getColumns(catalog, schema, table);
  }

  @Override
  public ColumnInfo[] getFieldDefinitions(String catalog, String schema, String table) throws Exception {
    return connection.getFieldDefinitions(catalog, schema, table);
  }

  @Override
  public ProcedureInfo[] getProcedures(String catalog, String schema) throws Exception {
    return connection.listProcedures(catalog, schema, null, false).toArray();
  }

  @Override
  public PreparedQuery prepare(SqlStatement query) throws Exception {
    CommandStatement s = connection.getStatementFactory().createStatement(connection, query);

    // The descriptor is flagged as selecting only for SELECT statements. Other statement types are
    // prepared the same way but flagged as non-selecting.
    PreparedQuery d = new PreparedQuery(query.getStatementType() == StatementType.SELECT);
    d.setStatement(s);

    d.setResultColumns(readColumns(s));
    d.setParameters(readPrimaryKeys(s));

    return d;
  }


  @Override
  public ResultReader executePrepared(PreparedQuery descriptor, ParameterList params) throws Exception {
    return ((CommandStatement) descriptor.getStatement()).execute(params);
  }

  @Override
  public ResultReader executeQuery(SqlStatement query, ParameterList params, int rowHint) throws Exception {
    return new StatementBuilder().build(connection, query).execute(params);
  }

  @Override
  public int executeUpdate(SqlStatement query, ParameterList params) throws Exception {
    // The count is read before the reader is closed, and the finally block releases the reader
    // even when getUpdateCount throws.
    ResultReader reader = new StatementBuilder().build(connection, query).execute(params);
    try {
      return reader.getUpdateCount();
    } finally {
      reader.close();
    }

  }

  @Override
  public ResultReader executeProcedure(String procedureName, ParameterList inParams) throws Exception {
    CommandStatement s = connection.getStatementFactory().createCommand(connection, 4, procedureName);
    
    ProcedureMetadata md = null;
    
    if (inParams != null && inParams.size() > 0) {
    	for (int i = 0; i < inParams.size(); i++) {
    		QueryParameter param = inParams.get(i);
    		
    		// Procedure metadata is fetched lazily, at most once, and only when some parameter
    		// lacks a data type. Parameter i takes the type at the same position, so inParams must
    		// follow declaration order. Example: with three parameters where only the second is
    		// untyped, one lookup happens and that parameter receives md.getParameterType(1).
    		if (param.getDataType() == null) {
    			if (md == null) {
    				md = connection.getProcedureMetadata(null, null, procedureName);
    			}
    			
    			param.setDataType(md.getParameterType(i));
    		}
    	}
    }
    
    return s.execute(inParams);
  }

  @Override
  public SqlStatement resolveStatement(SqlStatement query, ParameterList params) throws Exception {
    return query;
  }

  private static Item[] readColumns(CommandStatement query) throws Exception {
    ResultReader reader = null;
    try {

      // The finally block puts the mode back to 0 and closes the reader even if executing or
      // reading metadata fails.
      query.setMode(2);
      reader = query.executeReader();
      return ColumnMapper.toColumns(reader.getMetadata());
    } finally {

      query.setMode(0);
      if (reader != null) reader.close();
    }
  }

  private static QueryParameter[] readPrimaryKeys(CommandStatement query) throws Exception {
    // A statement with no parsed query yields an empty array. Otherwise each expression flagged as
    // a parameter becomes a QueryParameter with its name and a null value, in query order, and
    // repeated names are not merged.
    if (query.getContext().getQuery() == null) {
      return new QueryParameter[0];
    }

    List keys = new ArrayList();
    for (FieldValueExpression parameter: query.getContext().getQuery().getParameters()) {
      if (parameter.isParameter()) {
        keys.add(new QueryParameter(parameter.getParameterName(), null));
      }
    }

    return (QueryParameter[]) keys.toArray(new QueryParameter[0]);
  }
}
