package RenraFen;

import java.sql.Types;

// The JDBC type of a script data type name (xs:type).
public class TypeMapper {
    public static int toSqlType(String dataType) {
        String t = dataType == null ? "string" : dataType.toLowerCase();
        if (t.equals("short")) {
            return Types.SMALLINT;
        } else if (t.equals("integer") || t.equals("int")) {
            return Types.INTEGER;
        } else if (t.equals("long")) {
            return Types.BIGINT;
        } else if (t.equals("decimal")) {
            return Types.DECIMAL;
        } else if (t.equals("double")) {
            return Types.DOUBLE;
        } else if (t.equals("boolean")) {
            return Types.BOOLEAN;
        } else if (t.equals("datetime")) {
            return Types.TIMESTAMP;
        } else if (t.equals("date")) {
            return Types.DATE;
        } else if (t.equals("time")) {
            return Types.TIME;
        }
        return Types.VARCHAR;
    }
}
