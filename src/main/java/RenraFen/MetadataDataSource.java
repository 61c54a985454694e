package RenraFen;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MetadataDataSource extends BaseDataSource implements MetadataSource
{
	private static Object LOCK = new Object();
	private static TableCache sharedCache;
	private static List<CachedTable> cachedTables = new ArrayList<CachedTable>();

	private ConnectionHolder dataSource;
	private CacheOptions queryOptions = new CacheOptions();

	public MetadataDataSource(ConnectionHolder dataSource)
	{
		super(dataSource, null);

		if(dataSource instanceof FunctionContext)
		{
			this.dataSource = dataSource;
			applyConfig((FunctionContext)dataSource);
		}
	}

	@Override
	public void setContext(ConnectionHolder context)
	{
		if(context instanceof ConnectionHolder)
			dataSource = context;

		applyConfig(dataSource);
	}

	@Override
	public ExecutorNode createSelector(QueryRequest request) throws Exception
	{
		SessionImpl sessionState = new SessionImpl(dataSource, request);

		return createExecutor(sessionState);
	}

	@Override
	public ExecutorNode createExecutor(QueryRequest session) throws Exception
	{
		return new MetadataExecutor(session.getContext());
	}

	@Override
	public ExecutorNode createEmptyExecutor(QueryRequest request) throws Exception
	{
		return new ResultCompletion(CompletionType.None);
	}

	public ConnectionHolder getDataSource()
	{
		return this.dataSource;
	}

	@Override
	public ColumnInfo[] describeTable(String catalogName, String tableName, String tableSchema, String userName) throws Exception
	{
		CachedTable table = findOrLoadTable(catalogName, tableName, tableSchema, queryOptions);

		return table.describe(this);
	}

	@Override
	public ResultTable executeQuery(QueryRequest sessionState, ExecutionParams params, int control) throws Exception
	{
		QueryRequest query = sessionState.getContext().getQuery();
		if(query.getStatement() == null)
			throw DataSourceErrorFactory.create(400, Messages.format("Only SELECT queries can be executed on metadata tables."));

		FieldDefinitions.applyParams(query, params, this.dataSource.getSettings());

		QueryStatement qs = query.getStatement();
		TableRef table = qs.getTableRef();

		Hashtable<String, SqlTableSource> dependencies = new Hashtable<String, SqlTableSource>();

		if(table != null && !StringUtils.isBlank(table.getKey()))
		{
			ColumnInfo[] fields = describeTable(table.getName(), table.getSchema(), table.getKey(), null);
			if(!StringUtils.isBlank(qs.getTargetName()))
				dependencies.put(qs.getTargetName().toLowerCase(), new StaticTableSource(fields));
		}

		MetadataResultSet resultSet;
		if(QueryFlags.isCountOnly(control))
		{
			resultSet = new MetadataResultSet(this.dataSource, qs, new ArrayList<Record>());
			resultSet.setTables(dependencies);
			return resultSet;
		}

		List<Record> rows = table == null ? new ArrayList<Record>()
				: findOrLoadTable(table.getName(), table.getSchema(), table.getKey(), queryOptions).query(this, qs, params);

		if(MetadataUtils.isCountQuery(qs.getTargetName()))
			this.dataSource.getMetrics().record(rows.size());

		resultSet = new MetadataResultSet(this.dataSource, qs, rows);
		resultSet.setTables(dependencies);

		return resultSet;
	}

	@Override
	public QueryRequest createQueryContext(QueryRequest request) throws Exception
	{
		QueryRequest session = null;

		if(sessionFactory != null)
			session = sessionFactory.createSession(request);

		if(session == null) session = new SessionImpl(dataSource, request);

		return session;
	}

	private void applyConfig(FunctionContext context)
	{
		if(context != null)
		{
			this.queryOptions.traceLevel = FieldDefinitions.traceLevelOf(context);
			this.queryOptions.upperCase = context.getBoolean("UpperCaseIdentifiers", false);
		}
		else
		{
			this.queryOptions.traceLevel = TraceLevel.None;
			this.queryOptions.upperCase = false;
		}
	}

	private static TableCache getSharedCache()
	{
		if(sharedCache != null)
			return sharedCache;

		synchronized (LOCK)
		{
			if(sharedCache == null)
				sharedCache = new TableCache();
		}

		return sharedCache;
	}

	private static CachedTable findOrLoadTable(String name, String key, String tableID, CacheOptions options) throws Exception
	{
		CachedTable table = null;

		for (int i = 0; i < cachedTables.size(); i++)
		{
			CachedTable item = cachedTables.get(i);
			if (item != null)
			{
				if (StringUtils.equalsIgnoreCase(item.tableName, tableID))
				{
					table = item;
					break;
				}
				else
				{
					String[] aliases = item.getAliases();

					if (aliases != null && StringUtils.containsValue(aliases, tableID, true))
					{
						table = item;
						break;
					}
				}
			}
		}

		if (table != null)
			return table;

		synchronized (cachedTables)
		{
			for (int i = 0; i < cachedTables.size(); i++)
			{
				CachedTable item = cachedTables.get(i);

				if (item != null && StringUtils.equalsIgnoreCase(item.tableName, tableID))
				{
					table = item;
					break;
				}

				String[] aliases = item.getAliases();

				if (aliases != null && StringUtils.containsValue(aliases, tableID, true))
				{
					table = item;
					break;
				}
			}

			if (table == null)
			{
				table = getSharedCache().loadTable(name, key, tableID, options);
				cachedTables.add(table);
			}

			return table;
		}
	}
}
