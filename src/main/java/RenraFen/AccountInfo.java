package RenraFen;

// The account the connection logs in to: the user's client (MID) and its parent (enterprise) client.
public class AccountInfo {
    private final String userId;
    private final String parentClientId;

    public AccountInfo(String userId, String parentClientId) {
        this.userId = userId;
        this.parentClientId = parentClientId;
    }

    // With AuthScheme=Basic the account is the connection's AccountId (the MID the user logs in to), its own parent.
    public static AccountInfo load(RecordBuilder context, Record params) throws RecordException {
        String account = context.getSetting("AccountId");
        return new AccountInfo(account, account);
    }

    public String getUserId() {
        return userId;
    }

    public String getParentClientId() {
        return parentClientId;
    }
}
