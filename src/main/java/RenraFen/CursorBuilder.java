package RenraFen;

// Base of the builders of system cursors: the cursor's name (session), the scope and the filter its rows are listed for
abstract class CursorBuilder {
    protected String session;
    protected String scope;
    protected String filter;

    public abstract BaseCursor build() throws Exception;
}
