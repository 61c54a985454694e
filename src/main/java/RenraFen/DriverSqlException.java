package RenraFen;

import cdata.jdbc.sfmarketingcloud.IDriverSQLException;

/**
 * Exposes a DriverException through the driver's SQL exception interface.
 */
public class DriverSqlException extends SqlExceptionBase implements IDriverSQLException {

    /**
     * Instantiates a new driver sql exception.
     *
     * @param cause the underlying cause
     */
    public DriverSqlException(DriverException cause) {
        super(cause);
    }



}
