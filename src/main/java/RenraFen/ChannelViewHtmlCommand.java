/*
 * Fetches a channel view of a content asset. start copies the settings into the builder's record
 * and builds a GET URL from the asset id, the view name and three flags. It then submits an
 * HttpRequest with this object as the row handler. handleRow takes the content from the response
 * and either writes it to DownloadPath or puts it back into Compiled, optionally Base64-encoded.
 * It then marks Success and completes the builder. handleRow relies on the fields that start sets,
 * so start must run first.
 */
package RenraFen;

import java.util.ArrayList;

public class ChannelViewHtmlCommand implements RowHandler, RequestHandler {

	private String downloadPath;
	private boolean thumbnail;
	private boolean base64Encoded;

	private RecordBuilder context;

	@Override
	public void start(RecordBuilder builder) throws RecordException {
		context = builder;
		Record record = context.getRecord();
		// The inputs read below come from this record after the settings are copied into it.
		StringUtils.copy(context.getSettings(), record, false);

		String channelViewId = record.get("AssetId");
		String channelCode = record.get("ViewName");


		downloadPath = StringUtils.defaultIfNull(record.get("DownloadPath"), "");
		base64Encoded = StringUtils.equalsIgnoreCase(record.get("Encoding"), "BASE64");

		if (context.getObject("stream:FileStream") != null)
			record.set("AddStreamtoSettings", "true");

		thumbnail = StringUtils.toBoolean(record.get("Thumbnail"), false);
		boolean includeHeaderFooter = StringUtils.toBoolean(record.get("IncludeHeaderFooter"), false);
		boolean includeDesignContent = StringUtils.toBoolean(record.get("IncludeDesignContent"), false);

		ArrayList<ParamPair> uriParams = new ArrayList<ParamPair>();

		uriParams.add(new ParamPair("thumbnail", StringUtils.booleanToString(thumbnail)));
		uriParams.add(new ParamPair("includeHeaderFooter", StringUtils.booleanToString(includeHeaderFooter)));
		uriParams.add(new ParamPair("includeDesignContent", StringUtils.booleanToString(includeDesignContent)));

		if (channelViewId != null && channelCode != null) {
			String baseUrl = record.get("BaseUrl");
			// For example, BaseUrl X/ with id 42 and view web gives
			// X/asset/v1/content/assets/42/channelviews/web.
			String urlAppend = StringUtils.format("{0}asset/v1/content/assets/{1}/channelviews/{2}",
					new String[] { baseUrl, channelViewId, channelCode });

			// The three flags are always appended as query parameters, in the order they were
			// added.
			String url = urlAppend + ReadOnlyCheck.buildQuery(uriParams);

			record.set("url", url);
			record.set("requesttype", "get");

			// A thumbnail response is left unparsed so handleRow can read it from response.
			// Otherwise rows repeat at the /json element, and handleRow reads Compiled from them.
			if (thumbnail) {
				record.set("DoNotParseResponse", "true");
				record.set("ParseResponse", "false");
			} else {
				record.set("repeatelementxpath", "/json");
			}

			context.submit(new HttpRequest(), record, this);
		} else {
			// Both AssetId and ViewName must be present; otherwise nothing is submitted.
			throw ActivityErrors.create("One of the required inputs {0} is missing.", "(Id, ViewName)");
		}
	}
	
	@Override
	public String getName() {
		return null;
	}

	@Override
	public void handleRow(Record record) throws RecordException {

		String content = "";
		if (thumbnail) {
			// For a thumbnail, the raw response has its double quotes removed and is then
			// unescaped, and the response field is dropped from the row.
			content = StringUtils.unescape(StringUtils.replace(record.get("response"), "\"", ""));
			record.remove("response");

		} else {
			content = record.get("Compiled");
		}

		if (!StringUtils.isNullOrEmpty(downloadPath)) {
			final ConnectionHolder connectionHolder = (ConnectionHolder)context.getObject("connection");
			// Disk access is requested from the connection before anything is written to the path.
			connectionHolder.requestAccess("diskio", "GetChannelViewHtml");
			
			DiskIo.write(context, content, downloadPath, 2);
			// Once the content is on disk, the row carries a null compiled value instead of the
			// content.
			record.set("compiled", (String) null);

		} else {
			// Without a download path the content goes back into Compiled. It is Base64-encoded
			// when Encoding was BASE64, in any letter case.
			record.set("Compiled", base64Encoded ? StringUtils.encodeBase64(content) : content);
		}
		record.set("Success", "True");

		// Each handled row ends by completing the builder that start received.
		context.complete();
	}

}
