package RenraFen;

// The account the connection logs in to: the user's client (MID) and its parent (enterprise) client.
public class AccountInfo {
    private final String userId;
    private final String parentClientId;

    public AccountInfo(String userId, String parentClientId) {
        this.userId = userId;
        this.parentClientId = parentClientId;
    }

    // With an OAuth token from the auth host's v2/userinfo (organization member_id and enterprise_id); with AuthScheme=Basic
    // the connection's AccountId (the MID the user logs in to), its own parent.
    public static AccountInfo load(RecordBuilder context, Record params) throws RecordException {
        if ("Basic".equalsIgnoreCase(context.getSetting("AuthScheme"))) {
            String account = context.getSetting("AccountId");
            return new AccountInfo(account, account);
        }
        String answer = HttpRequest.call(context, "GET", "v2/userinfo", null, HttpRequest.accessToken(context));
        JsonParser parser = new JsonParser();
        return new AccountInfo(parser.parse("/json/organization/member_id", "json", answer, true).get(0).value,
                parser.parse("/json/organization/enterprise_id", "json", answer, true).get(0).value);
    }

    public String getUserId() {
        return userId;
    }

    public String getParentClientId() {
        return parentClientId;
    }
}
