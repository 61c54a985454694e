package RenraFen;

// Op of the stored procedure GetOAuthAuthorizationURL: the auth server's v2/authorize URL for the code grant (no call is made).
public class OAuthAuthorizationUrlCommand implements RequestHandler {

    @Override
    public void execute(RecordBuilder recordBuilder) throws RecordException {
        Record inputRow = recordBuilder.getInput();
        Record settings = recordBuilder.getSettings();
        String callbackUrl = StringUtils.coalesce(inputRow.get("CallbackUrl"), settings.get("CallbackURL"));
        String scope = StringUtils.coalesce(inputRow.get("Scope"), settings.get("Scope"));
        StringBuilder url = new StringBuilder(authBaseUrl(recordBuilder)).append("v2/authorize?response_type=code");
        url.append("&client_id=").append(encode(settings.get("OAuthClientId")));
        if (!StringUtils.isNullOrEmpty(callbackUrl)) {
            url.append("&redirect_uri=").append(encode(callbackUrl));
        }
        if (!StringUtils.isNullOrEmpty(scope)) {
            url.append("&scope=").append(encode(scope));
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("State"))) {
            url.append("&state=").append(encode(inputRow.get("State")));
        }
        recordBuilder.setOutput("URL", url.toString());
        recordBuilder.commitRow();
    }

    // https://{SubDomain}.auth.marketingcloudapis.com/, or CustomOAuthSubDomain in place of the domain.
    static String authBaseUrl(RecordBuilder recordBuilder) throws RecordException {
        return MarketingCloudUpsertCommand.buildBaseUrl(recordBuilder.getSettings(), recordBuilder.getParams(), true);
    }

    private static String encode(String value) throws RecordException {
        try {
            return java.net.URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw DataSourceErrorFactory.fromException(e);
        }
    }
}
