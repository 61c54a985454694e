package RenraFen;

// A stored procedure a connection lists: catalog, schema, name (and its description as property "Description")
class ProcedureInfo extends TableEntry {
    public ProcedureInfo(String catalog, String schema, String name) {
        super(catalog, schema, name);
    }
}
