package RenraFen;

// Op of the stored procedures GetOAuthAccessToken and RefreshOAuthAccessToken with the code grant: POST v2/token, keeps and returns the tokens.
public class OAuthAccessCodeCommand implements RowHandler, RequestHandler {

    private RecordBuilder context;

    @Override
    public void execute(RecordBuilder recordBuilder) throws RecordException {
        context = recordBuilder;
        Record inputRow = recordBuilder.getInput();
        Record settings = recordBuilder.getSettings();
        JsonBuilder body = new JsonBuilder();
        addGrant(inputRow, settings, body);
        body.put("/json/client_id", settings.get("OAuthClientId"), ParamTypes.STRING);
        body.put("/json/client_secret", settings.get("OAuthClientSecret"), ParamTypes.STRING);
        String scope = StringUtils.coalesce(inputRow.get("Scope"), settings.get("Scope"));
        if (!StringUtils.isNullOrEmpty(scope)) {
            body.put("/json/scope", scope, ParamTypes.STRING);
        }
        // inputs named param:<name> go into the body as they are (e.g. account_id)
        for (String name : inputRow.getKeys("param:*")) {
            body.put("/json/" + name.substring(6), inputRow.get(name), ParamTypes.STRING);
        }
        inputRow.set("url", OAuthAuthorizationUrlCommand.authBaseUrl(recordBuilder) + "v2/token");
        inputRow.set("requesttype", "post");
        inputRow.set("Authorize", "false");
        inputRow.set("postdata", body.toString());
        inputRow.set("repeatelementxpath", "/json");
        inputRow.set("errormessagepath", "/json/error_description");
        recordBuilder.send(new HttpRequest(), inputRow, this);
    }

    // The code grant: the verifier from the authorization URL and the callback it was sent to.
    protected void addGrant(Record inputRow, Record settings, JsonBuilder body) throws RecordException {
        String verifier = StringUtils.coalesce(inputRow.get("Verifier"), settings.get("OAuthVerifier"));
        if (StringUtils.isNullOrEmpty(verifier)) {
            throw ActivityErrors.inputMissing("The required {0} input is missing.", "Verifier");
        }
        body.put("/json/grant_type", "authorization_code", ParamTypes.STRING);
        body.put("/json/code", verifier, ParamTypes.STRING);
        String callbackUrl = StringUtils.coalesce(inputRow.get("CallbackUrl"), settings.get("CallbackURL"));
        if (!StringUtils.isNullOrEmpty(callbackUrl)) {
            body.put("/json/redirect_uri", callbackUrl, ParamTypes.STRING);
        }
    }

    @Override
    public void handleRow(Record row) throws RecordException {
        String accessToken = row.get("access_token");
        String refreshToken = row.get("refresh_token");
        String expiresIn = row.get("expires_in");
        row.clear();
        row.set("OAuthAccessToken", accessToken);
        row.set("OAuthRefreshToken", refreshToken);
        row.set("ExpiresIn", expiresIn);
        context.setSetting("OAuthAccessToken", accessToken);
        context.setSetting("OAuthRefreshToken", refreshToken);
        context.setSetting("OAuthExpiresIn", expiresIn);
        context.saveSettings();
        context.complete();
    }
}
