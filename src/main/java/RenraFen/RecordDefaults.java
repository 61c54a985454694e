package RenraFen;

// Default values of the SOAP ops' record where neither the input nor the connection sets them.
public class RecordDefaults {
    public static final String[] NAMES = {"QueryAllAccounts", "TimeZone"};
    public static final String[] VALUES = {"false", ""};
}
