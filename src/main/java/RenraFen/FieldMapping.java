package RenraFen;

// The columns a write reads and, for each, the table column it is written as (its internal name and type).
public class FieldMapping {
    public String[] columnNames;
    public ColumnInfo[] fieldSpecs;

    public FieldMapping(DataReader reader, RecordBuilder context, PropertyRegistry filter, Record options) {
        this(reader, reader.getSchema(), reader.getSchema(), null, filter, options, false);
    }

    public FieldMapping(DataReader reader, String[] source, String[] target, TableRef table, PropertyRegistry filter, Record options, boolean strict) {
        columnNames = target;
        fieldSpecs = new ColumnInfo[target.length];
        for (int i = 0; i < target.length; i++) {
            ColumnInfo column = filter.get(target[i]);
            fieldSpecs[i] = column != null ? column : new ColumnInfo(target[i], source[i]);
        }
    }
}
