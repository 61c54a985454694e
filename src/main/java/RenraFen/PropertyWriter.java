package RenraFen;

// Writes the parts of a SOAP object at its path: its xsi:type, data extension Keys/Properties and plain properties.
public class PropertyWriter {
    public static void writeObjectType(XmlPathBuilder builder, String path, String objectType) throws RecordException {
        builder.addXPath(path + "@xsi:type", objectType);
    }

    // A data extension field written as a key (Keys/Key[i]).
    public static void writeIndexedProperty(XmlPathBuilder builder, String path, String name, String value, int index) throws RecordException {
        builder.addXPath(path + "/Keys/Key[" + index + "]/Name", name);
        builder.addXPath(path + "/Keys/Key[" + index + "]/Value", value);
    }

    // A data extension field written as a property (Properties/Property[i]).
    public static void writeUnindexedProperty(XmlPathBuilder builder, String path, String name, String value, int index) throws RecordException {
        builder.addXPath(path + "/Properties/Property[" + index + "]/Name", name);
        builder.addXPath(path + "/Properties/Property[" + index + "]/Value", value);
    }

    // The CustomerKey of the data extension the object belongs to.
    public static void writeEmptyProperty(XmlPathBuilder builder, String path, String customerKey) throws RecordException {
        builder.addXPath(path + "/CustomerKey", customerKey);
    }

    // A property at path/name (name a path like Client/ID); nothing for a null value.
    public static void writeProperty(XmlPathBuilder builder, String path, String name, String value) throws RecordException {
        if (value != null) {
            builder.addXPath(path + "/" + name, value);
        }
    }
}
