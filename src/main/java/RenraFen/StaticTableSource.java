package RenraFen;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// A read-only table of fixed columns and rows for the SQL engine (the engine applies the filter, order and paging)
public class StaticTableSource implements SqlTableSource {
    private final ColumnInfo[] fields;
    private final List<Object[]> rows;

    public StaticTableSource(ColumnInfo[] fields) {
        this(fields, new ArrayList<Object[]>());
    }

    public StaticTableSource(ColumnInfo[] fields, List<Object[]> rows) {
        this.fields = fields;
        this.rows = rows;
    }

    @Override
    public String[] describeTable(String catalog, String schema, String table) {
        String[] names = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            names[i] = fields[i].getName();
        }
        return names;
    }

    @Override
    public List<Object[]> select(TableScan scan) {
        return rows;
    }

    @Override
    public int insert(TableRef table, String[] columns, List<Object[]> rows, boolean upsert) throws Exception {
        throw readOnly();
    }

    @Override
    public int update(TableScan scan, Map<String, Object> values) throws Exception {
        throw readOnly();
    }

    @Override
    public int delete(TableScan scan) throws Exception {
        throw readOnly();
    }

    @Override
    public ResultTable execute(String procedure, Map<String, Object> parameters) throws Exception {
        throw new SQLException("No procedure " + procedure + " in a metadata table.");
    }

    private static SQLException readOnly() {
        return new SQLException("Metadata tables are read-only.");
    }
}
