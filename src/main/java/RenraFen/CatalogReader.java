package RenraFen;

// Reads the db.table (or db.*, *.*, table) object of a GRANT/REVOKE statement
final class CatalogReader {
    private final TokenStream tokens;
    private CatalogInfo result;

    public CatalogReader(TokenStream tokens) {
        this.tokens = tokens;
    }

    public void parse() throws Exception {
        String first = tokens.next().text;
        if (tokens.accept(".")) {
            result = new CatalogInfo(first, tokens.next().text);
        } else {
            result = new CatalogInfo("*", first);
        }
    }

    public CatalogInfo getResult() {
        return result;
    }
}
