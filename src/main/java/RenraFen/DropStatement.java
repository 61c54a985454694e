package RenraFen;

// A parsed DROP DATABASE|USER [IF EXISTS] name statement
final class DropStatement extends QueryNode {
    private final IdSource type;
    private boolean ifExists;
    private final String name;

    public DropStatement(TokenStream tokens) throws Exception {
        super(null);
        type = tokens.next().is("USER") ? IdSource.USER : IdSource.DATABASE;
        if (tokens.accept("IF")) {
            tokens.expect("EXISTS");
            ifExists = true;
        }
        String text = tokens.next().text;
        if (text.endsWith("@")) {
            text = text.substring(0, text.length() - 1);
            tokens.next();
        } else if (tokens.accept("@")) {
            tokens.next();
        }
        name = text;
    }

    public IdSource getType() {
        return type;
    }

    public boolean isIfExists() {
        return ifExists;
    }

    public String getName() {
        return name;
    }
}
