package RenraFen;

// A key column of a table and its position in the key
final class PrimaryKeyInfo {
    private final String tableName;
    private final String columnName;
    private final int keySeq;

    public PrimaryKeyInfo(String tableName, String columnName, int keySeq) {
        this.tableName = tableName;
        this.columnName = columnName;
        this.keySeq = keySeq;
    }

    public String getTableName() {
        return tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public int getKeySeq() {
        return keySeq;
    }
}
