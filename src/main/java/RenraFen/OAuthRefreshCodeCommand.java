package RenraFen;

// Op of the stored procedure RefreshOAuthAccessToken with the code grant: trades the refresh token for new tokens.
public class OAuthRefreshCodeCommand extends OAuthAccessCodeCommand {

    @Override
    protected void addGrant(Record inputRow, Record settings, JsonBuilder body) throws RecordException {
        String refreshToken = StringUtils.coalesce(inputRow.get("OAuthRefreshToken"), settings.get("OAuthRefreshToken"));
        if (StringUtils.isNullOrEmpty(refreshToken)) {
            throw ActivityErrors.inputMissing("The required {0} input is missing.", "OAuthRefreshToken");
        }
        body.put("/json/grant_type", "refresh_token", ParamTypes.STRING);
        body.put("/json/refresh_token", refreshToken, ParamTypes.STRING);
    }
}
