package RenraFen;

import java.util.ArrayList;

// Writes the parts of SOAP requests for columns: Retrieve <Properties>, filter <Value>/<DateValue>, and object property paths.
public class FilterPartWriter {
    // Appends <Properties>internal name</Properties> for a retrievable column not appended yet (a data extension's
    // ClientId, pseudo and special columns are no SOAP property).
    public static void appendDescriptor(StringBuilder buf, ColumnInfo column, ArrayList appended) {
        if (column == null) {
            return;
        }
        String internal = StringUtils.coalesce(column.getAttribute("other:InternalName"), column.getName());
        String name = StringUtils.normalize(column.getName());
        if (appended.contains(name) || internal.startsWith("_") || StringUtils.toBoolean(column.getAttribute("other:isSpecialCase"), false)
                || StringUtils.toBoolean(column.getAttribute("other:IsExtendedProperty"), false)
                || (StringUtils.toBoolean(column.getAttribute("other:isbusinessunitidentifier"), false) && !internal.contains("."))) {
            return;
        }
        appended.add(name);
        buf.append("<Properties>").append(StringUtils.escapeXml(internal)).append("</Properties>");
    }

    // A date or datetime value as SOAP writes it.
    public static String formatValue(ColumnInfo column, String value) throws RecordException {
        if (StringUtils.isEmpty(value)) {
            return value;
        }
        return DateValue.parse(value).format(column.getType() == 91 ? "yyyy-MM-dd" : "yyyy-MM-dd'T'HH:mm:ss");
    }

    // Writes a value at root/item (item a path like Client/ID).
    public static void writeProperty(XmlPathBuilder writer, ColumnInfo column, String root, String item, String value) throws RecordException {
        writer.addXPath(root + "/" + item, value == null ? "" : value);
    }

    // Appends a filter value: <DateValue> for date columns, else <Value>.
    public static void appendValue(PropertyValue property, String value, StringBuilder xml) {
        int type = property.getDescriptor().getType();
        String element = type == 91 || type == 93 ? "DateValue" : "Value";
        xml.append("<").append(element).append(">").append(StringUtils.escapeXml(value)).append("</").append(element).append(">");
    }
}
