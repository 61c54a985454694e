package cdata.jdbc.sfmarketingcloud;

import RenraFen.ColumnInfo;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

// The columns of a result set: names, SQL types, sizes and the table they come from.
public class SFMarketingCloudResultSetMetaData implements ResultSetMetaData {
    private final ColumnInfo[] columns;

    public SFMarketingCloudResultSetMetaData(ColumnInfo[] columns) {
        this.columns = columns;
    }

    private ColumnInfo column(int column) throws SQLException {
        if (column < 1 || column > columns.length) {
            throw new SQLException("The column index " + column + " is out of range (1 to " + columns.length + ").");
        }
        return columns[column - 1];
    }

    // The SQL type name of a java.sql.Types code used by the driver.
    public static String typeName(int type) {
        switch (type) {
            case Types.INTEGER: return "INTEGER";
            case Types.BIGINT: return "BIGINT";
            case Types.SMALLINT: return "SMALLINT";
            case Types.BOOLEAN: return "BOOLEAN";
            case Types.TIMESTAMP: return "TIMESTAMP";
            case Types.DATE: return "DATE";
            case Types.TIME: return "TIME";
            case Types.DOUBLE: return "DOUBLE";
            case Types.DECIMAL: return "DECIMAL";
            default: return "VARCHAR";
        }
    }

    // The Java class getObject returns for a java.sql.Types code.
    public static String className(int type) {
        switch (type) {
            case Types.INTEGER: return Integer.class.getName();
            case Types.BIGINT: return Long.class.getName();
            case Types.SMALLINT: return Short.class.getName();
            case Types.BOOLEAN: return Boolean.class.getName();
            case Types.TIMESTAMP: return java.sql.Timestamp.class.getName();
            case Types.DATE: return java.sql.Date.class.getName();
            case Types.TIME: return java.sql.Time.class.getName();
            case Types.DOUBLE: return Double.class.getName();
            case Types.DECIMAL: return java.math.BigDecimal.class.getName();
            default: return String.class.getName();
        }
    }

    public int getColumnCount() {
        return columns.length;
    }

    public boolean isAutoIncrement(int column) throws SQLException {
        column(column);
        return false;
    }

    public boolean isCaseSensitive(int column) throws SQLException {
        return column(column).getDataType() == Types.VARCHAR;
    }

    public boolean isSearchable(int column) throws SQLException {
        column(column);
        return true;
    }

    public boolean isCurrency(int column) throws SQLException {
        column(column);
        return false;
    }

    public int isNullable(int column) throws SQLException {
        return column(column).isKey() || column(column).isRequired() ? columnNoNulls : columnNullable;
    }

    public boolean isSigned(int column) throws SQLException {
        int type = column(column).getDataType();
        return type == Types.INTEGER || type == Types.BIGINT || type == Types.SMALLINT || type == Types.DOUBLE || type == Types.DECIMAL;
    }

    public int getColumnDisplaySize(int column) throws SQLException {
        return column(column).getColumnSize();
    }

    public String getColumnLabel(int column) throws SQLException {
        return column(column).getLabel();
    }

    public String getColumnName(int column) throws SQLException {
        return column(column).getName();
    }

    public String getSchemaName(int column) throws SQLException {
        String schema = column(column).getSchemaName();
        return schema == null ? "" : schema;
    }

    public int getPrecision(int column) throws SQLException {
        return column(column).getColumnSize();
    }

    public int getScale(int column) throws SQLException {
        int type = column(column).getDataType();
        return type == Types.DOUBLE || type == Types.DECIMAL ? 15 : 0;
    }

    public String getTableName(int column) throws SQLException {
        String table = column(column).getTableName();
        return table == null ? "" : table;
    }

    public String getCatalogName(int column) throws SQLException {
        String catalog = column(column).getCatalogName();
        return catalog == null ? "" : catalog;
    }

    public int getColumnType(int column) throws SQLException {
        return column(column).getDataType();
    }

    public String getColumnTypeName(int column) throws SQLException {
        return typeName(column(column).getDataType());
    }

    public boolean isReadOnly(int column) throws SQLException {
        return column(column).isReadOnly();
    }

    public boolean isWritable(int column) throws SQLException {
        return !column(column).isReadOnly();
    }

    public boolean isDefinitelyWritable(int column) throws SQLException {
        return false;
    }

    public String getColumnClassName(int column) throws SQLException {
        return className(column(column).getDataType());
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        throw new SQLException("The metadata does not wrap " + iface.getName() + ".");
    }

    public boolean isWrapperFor(Class<?> iface) {
        return iface.isInstance(this);
    }
}
