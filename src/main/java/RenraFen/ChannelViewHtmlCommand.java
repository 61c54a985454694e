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
		Utils.applySettings(context.getSettings(), record, false);

		String channelViewId = record.get("AssetId");
		String channelCode = record.get("ViewName");


		downloadPath = Utils.defaultIfNull(record.get("DownloadPath"), "");
		base64Encoded = Utils.equalsIgnoreCase(record.get("Encoding"), "BASE64");

		if (context.getObject("stream:FileStream") != null)
			record.set("AddStreamtoSettings", "true");

		thumbnail = Utils.toBoolean(record.get("Thumbnail"), false);
		boolean includeHeaderFooter = Utils.toBoolean(record.get("IncludeHeaderFooter"), false);
		boolean includeDesignContent = Utils.toBoolean(record.get("IncludeDesignContent"), false);

		ArrayList<QueryParameter> uriParams = new ArrayList<QueryParameter>();

		uriParams.add(new QueryParameter("thumbnail", Utils.booleanToString(thumbnail)));
		uriParams.add(new QueryParameter("includeHeaderFooter", Utils.booleanToString(includeHeaderFooter)));
		uriParams.add(new QueryParameter("includeDesignContent", Utils.booleanToString(includeDesignContent)));

		if (channelViewId != null && channelCode != null) {
			String baseUrl = record.get("BaseUrl");
			String urlAppend = Utils.format("{0}asset/v1/content/assets/{1}/channelviews/html",
					new String[] { baseUrl, channelViewId });

			String url = urlAppend + QueryStrings.build(uriParams);

			record.set("url", url);
			record.set("requesttype", "get");

			if (thumbnail) {
				record.set("DoNotParseResponse", "true");
				record.set("ParseResponse", "false");
			} else {
				record.set("repeatelementxpath", "/json");
			}

			context.submit(new HttpRequest(), record, this);
		} else {
			throw RecordErrors.create("One of the required inputs {0} is missing.", "(Id, ViewName)");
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
			content = Utils.unescape(Utils.replace(record.get("response"), "\"", ""));
			record.remove("response");

		} else {
			content = record.get("Compiled");
		}

		if (!Utils.isNullOrEmpty(downloadPath)) {
			final ConnectionHolder connectionHolder = (ConnectionHolder)context.getObject("connection");
			connectionHolder.requestAccess("diskio", "GetChannelViewHtml");
			
			DiskIo.write(context, content, downloadPath, 2);
			record.set("compiled", (String) null);

		} else {
			record.set("Compiled", base64Encoded ? Utils.encodeBase64(content) : content);
		}
		record.set("Success", "True");

		context.complete();
	}

}
