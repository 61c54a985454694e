package RenraFen;

import java.sql.SQLException;

// SQLException that carries a core DriverException as its cause and message.
public abstract class SqlExceptionBase extends SQLException {

    protected SqlExceptionBase(DriverException cause) {
        super(cause.getMessage(), cause);
    }
}
