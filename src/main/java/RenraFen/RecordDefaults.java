package RenraFen;

// Default values of a SOAP op's record where its input does not set them (the connection's settings are added after).
public class RecordDefaults {
    // the charset of the SOAP request body
    public static final String[] NAMES = {"charset"};
    public static final String[] VALUES = {"utf-8"};
}
