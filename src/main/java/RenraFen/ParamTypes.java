package RenraFen;

// Value kinds for JsonBuilder paths: how a value is written into the JSON document.
public class ParamTypes {
    public static final int STRING = 0;
    public static final int NUMBER = 1;
    public static final int JSON = 2;
    public static final int OBJECT = JSON;
    public static final int RAW_JSON = 3;
    public static final int TEXT = 4;
    public static final int BOOLEAN = 5;
    public static final int DEFAULT_LENGTH = STRING;
    // The name of an XmlNode whose tags are written without a name.
    public static final String NO_NAME = "";
}
