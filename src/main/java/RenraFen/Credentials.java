package RenraFen;

// Who a schema loader reads the metadata as: the OAuth client id and the connection's User.
public class Credentials {
    private final String userId;
    private final String userName;

    public Credentials(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
