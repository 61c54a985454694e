package RenraFen;

// Reads the TO|FROM 'user'[@'host'], ... part of a GRANT/REVOKE statement
final class GranteesReader {
    private final TokenStream tokens;
    private final Grantees result = new Grantees();

    public GranteesReader(TokenStream tokens) {
        this.tokens = tokens;
    }

    public void parse() throws Exception {
        if (!tokens.accept("TO")) {
            tokens.expect("FROM");
        }
        do {
            String user = tokens.next().text;
            if (user.endsWith("@")) {
                user = user.substring(0, user.length() - 1);
                tokens.next();
            } else if (tokens.accept("@")) {
                tokens.next();
            }
            result.users.add(user);
        } while (tokens.accept(","));
    }

    public Grantees getResult() {
        return result;
    }
}
