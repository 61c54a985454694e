package RenraFen;

// Names of the metadata tables
public final class MetadataUtils {
    // True for a table whose rows count objects of the schema (sys_tables, sys_tablecolumns ...), as the connection's metrics count them.
    public static boolean isCountQuery(String targetName) {
        return targetName != null && targetName.toLowerCase().startsWith("sys_");
    }
}
