package RenraFen;

// A parsed CREATE USER [IF NOT EXISTS] 'name'[@'host'] IDENTIFIED BY 'password' statement
final class CreateUserStatement2 extends QueryNode {
    private String userName;
    private String host = "%";
    private String password;
    private boolean ifNotExists;

    public CreateUserStatement2(TokenStream tokens) throws Exception {
        super(null);
        tokens.expect("USER");
        if (tokens.accept("IF")) {
            tokens.expect("NOT");
            tokens.expect("EXISTS");
            ifNotExists = true;
        }
        Token name = tokens.next();
        if (name.isEnd()) {
            throw tokens.error("Expected a user name");
        }
        userName = name.text;
        if (userName.endsWith("@")) {
            userName = userName.substring(0, userName.length() - 1);
            host = tokens.next().text;
        } else if (tokens.accept("@")) {
            host = tokens.next().text;
        }
        tokens.expect("IDENTIFIED");
        tokens.expect("BY");
        password = tokens.next().text;
    }

    public String getUserName() {
        return userName;
    }

    public String getHost() {
        return host;
    }

    public String getPassword() {
        return password;
    }

    public boolean isIfNotExists() {
        return ifNotExists;
    }
}
