package RenraFen;

// One database of an INFORMATION_SCHEMA query: its name and the metadata of its tables
final class SchemaEntry {
    public final String name;
    public final SchemaMetadata metadata;

    public SchemaEntry(String name, SchemaMetadata metadata) {
        this.name = name;
        this.metadata = metadata;
    }
}
