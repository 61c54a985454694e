package RenraFen;

/**
 * Requests a single item from the asset content endpoint.
 */
public class AssetEndpointConfig extends RestEndpointConfig
{
	@Override
	public void configure()
	{
		// Asks for page 1 with a page size of 1, so at most one asset is returned.
		requestUrl = baseUrl + "asset/v1/content/assets?$page=1&$pagesize=1";
		resultRoot = "/json";
	}
}
