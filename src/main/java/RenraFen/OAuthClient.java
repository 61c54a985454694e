/*
 * Obtains an OAuth token by POSTing a JSON body to the access_token_url setting, then saves the
 * returned values into the context settings. requestToken picks a legacy camelCase body or a
 * client_credentials body from UseLegacyAuthentication. It keeps that choice in a field that
 * storeTokens reads to pick the response keys, so requestToken must run first on the same
 * instance.
 */
package RenraFen;

import java.util.ArrayList;

public class OAuthClient implements Activity, RequestHandler
{

	/**
	 * Set only by requestToken and false until then.
	 */
	private boolean useLegacyAuth;

	@Override
	public String getAuthScheme()
	{
		return null;
	}

	@Override
	public void requestToken(RecordBuilder context) throws RecordException
	{
		Record ps = context.getRequestParams();

		StringUtils.copyParams(context.getConnectionProps(), ps, false);

		// Error responses are located through these JSON paths.
		StringUtils.setErrorPaths(ps, new String[]
			{
					"/json/message", "/json/documentation"
		}, new String[]
			{ "/json/errorcode" });

		// A missing or unreadable value counts as false.
		useLegacyAuth = StringUtils.toBoolean(ps.get("UseLegacyAuthentication"), false);

		JsonBuilder jsonObj = new JsonBuilder();

		if (useLegacyAuth)
		{
			jsonObj.put("/json/clientId", ps.get("client_id"), ParamTypes.STRING);
			jsonObj.put("/json/clientSecret", ps.get("client_secret"), ParamTypes.STRING);
			jsonObj.put("/json/accessType", "online", ParamTypes.STRING);
			// scope is added only when its setting is non-empty, and AccountId only when present,
			// sent as a number.
			if (!StringUtils.isNullOrEmpty(context.getSetting("scope")))
			{
				jsonObj.put("/json/scope", context.getSetting("scope"), ParamTypes.STRING);
			}
		}
		else
		{
			jsonObj.put("/json/grant_type", "client_credentials", ParamTypes.STRING);
			jsonObj.put("/json/client_id", ps.get("client_id"), ParamTypes.STRING);
			jsonObj.put("/json/client_secret", ps.get("client_secret"), ParamTypes.STRING);
			if (!StringUtils.isNullOrEmpty(context.getSetting("scope")))
			{
				jsonObj.put("/json/scope", context.getSetting("scope"), ParamTypes.STRING);
			}
			if (!StringUtils.isNullOrEmpty(ps.get("AccountId")))
			{
				jsonObj.put("/json/account_id", ps.get("AccountId"),
						ParamTypes.NUMBER);
			}
		}

		String jsonReq = jsonObj.toString();

		HttpRequestSettings req =
				new HttpRequestSettings(ps, ReadOnlyCheck.forContext(context));
		req.setUrl(context.getSetting("access_token_url"));
		req.setContentType("application/json");
		req.setPost(true);
		req.setJsonResponse(true);
		// fields masked when the exchange is logged
		if (useLegacyAuth)
		{
			// Masked key names follow each body format: the legacy form masks clientSecret in the
			// request and accessToken in the response.
			req.getMaskedRequestKeys().add("clientSecret");
			req.getMaskedResponseKeys().add("accessToken");
		}
		else
		{
			req.getMaskedRequestKeys().add("access_token");
			req.getMaskedRequestKeys().add("client_secret");
			req.getMaskedResponseKeys().add("access_token");
		}

		StringResponse resp = new StringResponse();

		HttpCall ht = new HttpCall(req);
		try
		{
			ht.setRequestBody(jsonReq);
			ht.setResponseHandler(resp);
			ht.execute();

			String token = resp.getText();

			TokenResponseParser at = new TokenResponseParser(context);
			at.setHandler(this);
			at.setStrict(false);
			// Parsing is not strict, and results are reported back to this object as handler.
			at.parse(token);
		}
		finally
		{
			// The HTTP call is closed even when the request or the parse throws.
			ht.close();
		}
	}

	@Override
	public void storeTokens(RecordBuilder context) throws RecordException
	{
		Record ps = context.getResponseParams();

		if (useLegacyAuth)
		{
			context.setSetting("OAuthAccessToken", ps.get("accessToken"));
			// Both token settings are filled from the same access token field.
			context.setSetting("OAuthRefreshToken", ps.get("accessToken"));
			context.setSetting("ExpiresIn", ps.get("expiresIn"));
		}
		else
		{
			context.setSetting("OAuthAccessToken", ps.get("access_token"));
			context.setSetting("OAuthRefreshToken", ps.get("access_token"));
			context.setSetting("ExpiresIn", ps.get("expires_in"));
		}

		// Settings are saved only after all three values are set.
		context.saveSettings();
	}

	@Override
	public void onWarnings(ArrayList<Record> ps) throws RecordException
	{
	}
}
