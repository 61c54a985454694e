/*
 * Builds a connection cursor from the fixed column list and from the rows collected for this
 * builder's session, scope and filter.
 */
package RenraFen;

import java.util.Vector;

/**
 * Helper Cursor to build a complete Connection Cursor
 *
 */
final class ConnectionBuilder extends CursorBuilder
{
    public BaseCursor build()
        throws Exception
    {
        Item[] colList = ConnectionColumns.get(false);
        Vector< ? extends Object> rowList = ConnectionRows.collect(session, scope, filter);
        return new QueryResultCursor(session, colList, rowList);
    }
}
