package RenraFen;

// Reads a token answer into the op's response values and hands them to the op that stores them.
public class TokenResponseParser {
    private final RecordBuilder context;
    private Activity handler;
    private boolean strict = true;

    public TokenResponseParser(RecordBuilder context) {
        this.context = context;
    }

    public void setHandler(Activity handler) {
        this.handler = handler;
    }

    // Strict parsing refuses an answer without a token.
    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    public void parse(String text) throws RecordException {
        Record values = context.getResponseParams();
        for (Record row : new ResponseParser().parse(text, "/json")) {
            values.copyFrom(row);
        }
        if (values.get("access_token") == null && values.get("accessToken") == null) {
            if (strict) {
                throw DataSourceErrorFactory.fromMessage("The token answer holds no access token.");
            }
            throw DataSourceErrorFactory.fromMessage("No access token was returned: " + HttpRequest.errorMessage(text));
        }
        handler.storeTokens(context);
        // the answer of the token procedures is the tokens kept, under their output names
        values.clear();
        values.put("OAuthAccessToken", context.getSetting("OAuthAccessToken"));
        values.put("OAuthRefreshToken", context.getSetting("OAuthRefreshToken"));
        values.put("ExpiresIn", context.getSetting("ExpiresIn"));
    }
}
