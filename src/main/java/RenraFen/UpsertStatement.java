package RenraFen;

// UPSERT INTO table (columns) VALUES (...): insert or update by the table's key
public class UpsertStatement extends InsertStatement {
    public UpsertStatement(TokenStream t, SqlParserBase parser) throws Exception {
        super(t, parser, "UPSERT");
    }
}
