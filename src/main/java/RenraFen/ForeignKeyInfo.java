package RenraFen;

// A column of a table that references another table, with its constraint name and position
final class ForeignKeyInfo {
    private final String constraintName;
    private final String tableName;
    private final String columnName;
    private final String referencedTableName;
    private final String referencedColumnName;
    private final int keySeq;

    public ForeignKeyInfo(String constraintName, String tableName, String columnName, String referencedTableName, String referencedColumnName, int keySeq) {
        this.constraintName = constraintName;
        this.tableName = tableName;
        this.columnName = columnName;
        this.referencedTableName = referencedTableName;
        this.referencedColumnName = referencedColumnName;
        this.keySeq = keySeq;
    }

    public String getConstraintName() {
        return constraintName;
    }

    public String getTableName() {
        return tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getReferencedTableName() {
        return referencedTableName;
    }

    public String getReferencedColumnName() {
        return referencedColumnName;
    }

    public int getKeySeq() {
        return keySeq;
    }
}
