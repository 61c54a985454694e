package RenraFen;

import java.util.HashSet;
import java.util.Set;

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
    public TableEntry[] findTables(String catalog, String schema, String table) throws Exception {
        try {
            source.describeTable(catalog, schema, table);
        } catch (Exception e) {
            return new TableEntry[0];
        }
        return new TableEntry[] {new TableEntry(catalog, schema, table)};
    }

    // Views are served by the source as tables.
    public TableEntry[] findViews(String catalog, String schema, String table) throws Exception {
        return new TableEntry[0];
    }

    // The lower-case column names of the plain tables of a FROM chain (derived tables give their named items); null when unknown.
    public Set<String> columnsOf(TableRef from) {
        Set<String> names = new HashSet<String>();
        for (TableRef t = from; t != null; t = t.getJoin() == null ? null : t.getJoin().getTable()) {
            if (t.isSubquery() || t.isNested()) {
                return null;
            }
            try {
                for (String c : source.describeTable(t.getCatalog(), t.getSchema(), t.getName())) {
                    names.add(c.toLowerCase());
                }
            } catch (Exception e) {
                return null;
            }
        }
        return names;
    }
}
