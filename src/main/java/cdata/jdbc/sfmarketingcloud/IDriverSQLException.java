package cdata.jdbc.sfmarketingcloud;

// Marks the SQLExceptions raised by this driver.
public interface IDriverSQLException {
}
