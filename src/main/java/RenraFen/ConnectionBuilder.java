package RenraFen;

import java.util.Vector;

/**
 * Helper Cursor to build a complete Connection Cursor
 *
 */
final class ConnectionBuilder extends CursorBuilder
{
    public BaseOperator2 build()
        throws Exception
    {
        Item[] colList = ConnectionColumns.get(false);
        Vector< ? extends Object> rowList = ConnectionRows.collect(session, scope, filter);
        return new QueryResultCursor(session, colList, rowList);
    }
}
