package RenraFen;

// The result columns of a statement's metadata, as the server describes them to its clients
final class ColumnMapper {
    private ColumnMapper() {
    }

    public static Item[] toColumns(RowSource metadata) {
        return metadata.getColumns();
    }
}
