package RenraFen;

import java.sql.Connection;
import java.sql.SQLException;

// Helpers of the driver's connect path.
public class ConnectionHelper {

    // Trims the connection string and the separators around it.
    public static String normalize(String connectionString) {
        String cs = connectionString == null ? "" : connectionString.trim();
        while (cs.startsWith(";")) {
            cs = cs.substring(1).trim();
        }
        return cs;
    }

    public static Object getInitializer(Connection connection) {
        return connection instanceof ConnectionInitializer ? connection : null;
    }

    public static SQLException toSQLException(Exception e) {
        if (e instanceof SQLException) {
            return (SQLException) e;
        }
        if (e instanceof DriverException) {
            return new DriverSqlException((DriverException) e);
        }
        return new DriverSqlException(new DriverException(e.getMessage() != null ? e.getMessage() : e.toString(), e));
    }
}
