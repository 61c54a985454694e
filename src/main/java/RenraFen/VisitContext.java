package RenraFen;

// What the planner's rules may ask about the tables: which tables and views a name denotes
public class VisitContext {
    private final SqlTableSource source;

    public VisitContext(SqlTableSource source) {
        this.source = source;
    }

    public SqlTableSource getSource() {
        return source;
    }

    // The tables a (possibly partial) name denotes: the one the source describes, else none.
    public FieldSource[] findTables(String catalog, String schema, String table) throws Exception {
        try {
            source.describeTable(catalog, schema, table);
        } catch (Exception e) {
            return new FieldSource[0];
        }
        return new FieldSource[] {new FieldSource(catalog, schema, table)};
    }

    // Views are served by the source as tables.
    public FieldSource[] findViews(String catalog, String schema, String table) throws Exception {
        return new FieldSource[0];
    }
}
