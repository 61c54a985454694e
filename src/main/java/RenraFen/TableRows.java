package RenraFen;

import java.math.BigDecimal;
import java.util.Date;

// The rows of a result table streamed to a result cursor; each column typed (MySQL type code) from its values
final class TableRows implements RowSource {
    private final ResultTable table;
    private final Item[] columns;
    private int row = -1;

    public TableRows(ResultTable table) {
        this.table = table;
        String[] names = table.getColumns();
        columns = new Item[names.length];
        for (int i = 0; i < names.length; i++) {
            columns[i] = new Item(names[i], typeOf(i));
        }
    }

    // LONGLONG for whole numbers, DOUBLE for other numbers, TINY for booleans, DATETIME for dates, else VAR_STRING.
    private int typeOf(int column) {
        int type = -1;
        for (Object[] values : table.getRows()) {
            Object v = values[column];
            if (v == null) {
                continue;
            }
            int t = v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte ? 8
                    : v instanceof Number ? 5 : v instanceof Boolean ? 1 : v instanceof Date || v instanceof DateValue ? 12 : 253;
            if (type == 8 && t == 5 || type == 5 && t == 8) {
                t = 5;
            } else if (type != -1 && type != t) {
                return 253;
            }
            type = t;
        }
        return type == -1 ? 253 : type;
    }

    @Override
    public Item[] getColumns() {
        return columns;
    }

    @Override
    public boolean next() {
        return ++row < table.getRows().size();
    }

    // The value as the column's type carries it: Long, Double, Boolean, DateValue or String.
    @Override
    public Object getObject(int index) {
        Object v = table.getRows().get(row)[index];
        if (v == null) {
            return null;
        }
        switch (columns[index].getType()) {
            case 8:
                return ((Number) v).longValue();
            case 5:
                return ((Number) v).doubleValue();
            case 1:
            case 12:
                return v instanceof Date ? new DateValue((Date) v) : v;
            default:
                return v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v instanceof DateValue ? ((DateValue) v).toDateTimeString() : v.toString();
        }
    }

    @Override
    public Object getString(int index, int sqlType) {
        Object v = getObject(index);
        if (v instanceof Boolean) {
            return ((Boolean) v) ? "1" : "0";
        } else if (v instanceof DateValue) {
            return ((DateValue) v).toDateTimeString();
        } else if (v instanceof Double && ((Double) v) == Math.rint((Double) v) && !((Double) v).isInfinite()) {
            return BigDecimal.valueOf((Double) v).stripTrailingZeros().toPlainString();
        }
        return v == null ? null : v.toString();
    }

    @Override
    public void close() {
        row = table.getRows().size();
    }
}
