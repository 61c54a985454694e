package RenraFen;

// Reads the TO|FROM 'user'[@'host'], ... part of a GRANT/REVOKE statement
final class SettingsReader {
    private final TokenStream tokens;
    private final Settings result = new Settings();

    public SettingsReader(TokenStream tokens) {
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

    public Settings getResult() {
        return result;
    }
}
