/*
 * Presents a chain of statements as a single cursor. It holds the cursor of the current statement.
 * nextResult closes that cursor and its statement, asks the shared StatementContext to advance,
 * and executes the next statement against the context's session. Row navigation and value reads
 * delegate to the current cursor, and most methods rewrap failures through ErrorFactory in the
 * CORE category. close releases both the cursor and the context.
 */
package RenraFen;

public class ChainedCursor implements MultiResultCursor, ResultCursor {

	private ResultCursor current;
	private StatementContext context;

	public ChainedCursor(StatementContext context, ResultCursor cursor) throws RecordException {
		this.context = context;
		this.current = cursor;
	}

	@Override
	public boolean nextResult() throws RecordException {
		try {
			// The old cursor and statement are closed before any check, so even when false is
			// returned the previous rows can no longer be read.
			if (current != null)
				current.close();

			//Close the current statement before moving to the next one.
			if (context.getStatement() != null)
				context.getStatement().close();

			// A closed context ends the chain with false instead of being advanced.
			if (context.isClosed())
				return false;

			if (!context.nextStatement())
				return false;
			
			ExecutableStatement statement = context.getStatement();
			if (statement == null)
				throw ErrorFactory.create(ErrorCategory.CORE, "No statement to execute.");
			
			// The next cursor comes from running the statement with the context's session. A null
			// result returns false and leaves current pointing at the cursor already closed above.
			ResultCursor target = statement.execute(context.getSession());
			if (target == null)
				return false;

			current = target;
			return true;
		} catch (Exception ex) {
			throw ErrorFactory.wrap(ex, ErrorCategory.CORE);
		}
	}

	@Override
	public boolean hasQueryResult() 
	{
		// Only a QueryResultCursor counts as a query result, so this is false when there is no
		// cursor.
		return current instanceof QueryResultCursor;
	}
	
	@Override
	public boolean next() throws RecordException {
		try {
			// With a null cursor from the constructor, navigation reports false instead of
			// failing.
			if (current == null)
				return false;
			
			return current.next();
		} catch (Exception ex) {
			throw ErrorFactory.wrap(ex, ErrorCategory.CORE);
		}
	}

	@Override
	public boolean previous() throws RecordException {

		try {
			if (current == null)
				return false;

			return current.previous();
		} catch (Exception ex) {
			throw ErrorFactory.wrap(ex, ErrorCategory.CORE);
		}
	}


	@Override
	public boolean moveTo(int arg0) throws RecordException {
		try {
			if (current == null)
				return false;

			return current.moveTo(arg0);
		} catch (Exception ex) {
			throw ErrorFactory.wrap(ex, ErrorCategory.CORE);
		}
	}

	@Override
	public void close() throws RecordException {
		try {
			if (current != null)
				current.close();

			if (context != null)
				context.close();
		} catch (Exception ex) {
			throw ErrorFactory.wrap(ex, ErrorCategory.CORE);
		}
	}

	@Override
	public ColumnInfo[] getColumns() throws RecordException {
		try {
			if (current == null)
				return null;
			return current.getColumns();
		} catch (Exception ex) {
			throw ErrorFactory.wrap(ex, ErrorCategory.CORE);
		}
	}

	@Override
	public Object getValue(int arg0) throws RecordException {
		try {
			return current.getValue(arg0);
		} catch (Exception ex) {
			throw ErrorFactory.wrap(ex, ErrorCategory.CORE);
		}
	}

	@Override
	public Object getValueAs(int type, int precision) throws Exception {
		try {
			return current.getValueAs(type, precision);
		} catch (Exception ex) {
			throw ErrorFactory.wrap(ex, ErrorCategory.CORE);
		}
	}

	@Override
	public int getRowCount() {
		// Without a cursor the row count is 0.
		return current != null ? current.getRowCount() : 0;
	}

	@Override
	public int getUpdateCount() throws Exception {
		// Without a cursor this gives -1, which is kept apart from an update count of zero.
		return current != null ? current.getUpdateCount() : -1;
	}

	@Override
	public void setListener(CursorListener listener) {
		current.setListener(listener);
	}

	/**
	 * After nextResult returns false, this can be a cursor that is already closed.
	 */
	public ResultCursor getCurrent() 
	{
		return current;
	}
	
}
