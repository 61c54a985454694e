package RenraFen;

import java.util.Hashtable;

/**
 * Update operation that picks a handler for the table and checks columns, filters and page sizes.
 */
public class DataExtensionUpdater extends UpdateOperation
{
  protected Hashtable<String, String[]> keyColumns= null;
  private boolean attributeSetMode = false;

  /**
   * Creates a new instance of the DataExtensionUpdater object.
   */
  public DataExtensionUpdater()
  {
    keyColumns = new Hashtable<String, String[]>();
    keyColumns.put("journeyactivities", new String[] { "JourneyId" });
    keyColumns.put("journeyauditlogs", new String[] { "JourneyId" });
    keyColumns.put("subscriptions", new String[] { "CallbackId" });
    keyColumns.put("campaignassets", new String[] { "CampaignId" });
  }

  /**
   * Prepares the object for execution by creating a handler object.
   * Attribute sets, contacts and assets get a JsonQueryBuilder, other tables a TableRequest.
   */
  @Override
  public void initialize()
    throws RecordException
  {
    // Attribute sets and contacts set attributeSetMode, which resolveAttribute reads later, so the
    // flag must be set here before any query is resolved.
    String tableName = metadata.getTitle();
    attributeSetMode = StringUtils.startsWith(tableName,
                                              "AttributeSet_",
                                              true) ||
                       StringUtils.equalsAny(new String[] {"Contacts", "Contact"},
                                             tableName,
                                             true);
    boolean isAsset = StringUtils.equalsIgnoreCase("Assets",
                                                   tableName);

    // Assets share the JSON builder but keep attributeSetMode false, so their columns still go
    // through the key column rules.
    if (attributeSetMode || isAsset)
    {
      operation = new JsonQueryBuilder(isAsset,
                                       attributeSetMode,
                                       tableName);
    }
    else
    {
      operation = new TableRequest(tableName);
    }
  }
  
  /**
   *  Executes a data manipulation request.
   *  @param request - The relevant SQL request object.
   *  @return The result; an error recorded during execution is thrown instead.
   */
  @Override
  public Completion execute(QueryRequest request)
    throws Exception
  {
    // error is an instance field, so execute is serialized; otherwise one call could throw or
    // clear another call's error.
    synchronized(this)
    {
      // Cleared first so an error left by an earlier call is not thrown again.
      error= null;
      Completion holder = super.execute(request);
      if (error != null) throw error;
      return holder;
    }
  }  
  
  @Override
  protected boolean checkColumns(NodeList<ColumnReference> list)
  {
    // If the columns are not checkable just return true
    if (ReadOnlyCheck.isReadOnly(requestInfo.get().getTarget()))
    {
      return true;
    }
    
    for (ColumnReference c : list)
    {
      try
      {
        // If the key column is marked as read only then don't allow the upsert
        if (metadata.getColumn(c.getName()).isReadOnly())
        {
          error = ErrorFactory.create("UpdateStatement",
                                      "Unable to update the key column, the data source does not allow it to be updated.",
                                      new Object[0]);
          return false;
        }
      }
      catch (Exception e)
      {
        // ignored, the column is left to the parent's checkColumns()
      }
    }
    return super.checkColumns(list);
  }
  
  /**
   *  Handles a select request
   *  @param request The select request to execute.
   *  @return The result of the parent's handling
   */
  @Override
  protected Completion onSelect(SelectStatement request)
  {
    try
    {
      // Failures while applying the query are swallowed, and the parent still handles the select.
      applyQuery((QueryNode) request);
    }
    catch (Exception exception)
    {
      // ignored
    }
    return super.onSelect(request);
  }  
  
  @Override
  protected Completion onRetrieve(SelectStatement request)
  {
    String contactId = request.getTableName();
    // Only the Contacts table is handled; every other table reports CompletionType.None.
    if (StringUtils.equalsIgnoreCase(contactId, "Contacts"))
    {
      try
      {
        applyQuery((QueryNode) request);
        // The operation is swapped to a TableRequest before checkFilter, which casts it to that
        // type.
        operation = new TableRequest(contactId);
      }
      catch (Exception exception)
      {
        error = exception;
        return null;
      }
      operation.setMetadata(metadata);
      operation.setRequest(request);
      checkFilter((FilterNode)request.getFilter(),
                  parameters.getParam(request));
      // More than one filtered result cannot be served as a single retrieval.
      if(operation.getResults().size() > 1)
      {
        return new ResultCompletion(CompletionType.None);
      }
      // A filter on only the contact id or the contact key completes the retrieval
      else if (operation.getResults().containsKey("contact.contact id") ||
               operation.getResults().containsKey("contact.contact key"))
      {
        return new ResultCompletion(CompletionType.Full);
      }
    }
    return new ResultCompletion(CompletionType.None);
  }  

  @Override
  protected boolean checkFilter(FilterNode filter,
                                ParameterValues param)
  {
    boolean result = super.checkFilter(filter,
                                       param);
    if (((TableRequest)operation).isSingleSelect())
    {
      result = false;
      addMessage(FilterMessages.UNSUPPORTED_FILTER,
                 ClauseType.Where);
    }
    return result;
  }
  
  @Override
  protected boolean checkPageSize(FilterNode filter)
  {
    QueryStatement request = queryInfo.getContext().getQuery().getStatement();
    try
    {
      // No statement, or an empty one, is never within the page size
      if (request == null || request.isEmpty())
      {
        return false;
      }
      
      int limit = StringUtils.parseInt(parameters.getParam("PageSize"));
      // A negative PageSize falls back to 500.
      if (limit < 0) { limit = 500; }
      
      // Cap the page size at the table's row limit
      int tableLimit = PagedTableHandler.maxRowsFor(request.getTargetName());
      // A table limit of zero or less means no cap. With PageSize 1000 and a table limit of 200, a
      // filter value of 150 passes and 250 fails.
      if (tableLimit > 0 && limit > tableLimit)
      {
        limit = tableLimit;
      }
      
      return filter.getValue().asDouble(0.0) <= limit ? true : false;
    }
    catch (Exception ex)
    {
      // Any failure while reading the statement or parameters counts as outside the page size.
      return false;
    }
  }
  
  @Override
  protected Object resolveAttribute(ComparisonExpression base,
                                    TableRef table,
                                    String column)
    throws RecordException
  {
    // In attribute-set mode every column gets Mode.None and the key column map is not consulted.
    if (attributeSetMode)
    {
      return new AccessRule(AccessRule.Mode.None);
    }
    
    // keyColumns is looked up by the normalized table name, so its keys must match that normalized
    // form.
    String tableName = StringUtils.normalize(table.getName());
    if (StringUtils.equalsAny(keyColumns.get(tableName), column, true))
    {
      return new AccessRule(AccessRule.Mode.Ultimate, -1);
    }
    else
    {
      return super.resolveAttribute(base,
                                    table,
                                    column);
    }
  }
}
