package RenraFen;

import java.sql.Types;

// The java.sql.Types code of the target type of a CAST(x AS type) call
public final class CastTypeResolver {
    private CastTypeResolver() {
    }

    public static int[] getCastTypes(FunctionCall cast) {
        String type = cast.getArguments().get(1).getValue().asString("").toUpperCase();
        int code;
        if (type.startsWith("TIMESTAMP") || type.startsWith("DATETIME")) {
            code = Types.TIMESTAMP;
        } else if (type.startsWith("DATE")) {
            code = Types.DATE;
        } else if (type.startsWith("TIME")) {
            code = Types.TIME;
        } else if (type.startsWith("BIGINT")) {
            code = Types.BIGINT;
        } else if (type.startsWith("INT")) {
            code = Types.INTEGER;
        } else if (type.startsWith("DEC") || type.startsWith("NUMERIC")) {
            code = Types.DECIMAL;
        } else if (type.startsWith("DOUBLE") || type.startsWith("FLOAT") || type.startsWith("REAL")) {
            code = Types.DOUBLE;
        } else if (type.startsWith("BIT") || type.startsWith("BOOL")) {
            code = Types.BOOLEAN;
        } else {
            code = Types.VARCHAR;
        }
        return new int[] {code};
    }
}
