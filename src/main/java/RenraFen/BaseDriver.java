package RenraFen;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

// Base of the JDBC driver: registers each driver class with DriverManager once and validates property names.
public abstract class BaseDriver implements Driver {
    private static final Set<Class<?>> registered = new HashSet<Class<?>>();

    protected BaseDriver() throws SQLException {
        synchronized (registered) {
            if (registered.add(getClass())) {
                DriverManager.registerDriver(this);
            }
        }
    }

    protected void validateProperty(HashSet<String> validNames, String name) throws SQLException {
        if (!validNames.contains(name)) {
            throw new SQLException("The connection property '" + name + "' is not valid.");
        }
    }
}
