/*
 * Downloads the file of one asset. execute copies the settings into the record, builds a GET
 * request to the asset file endpoint and sends it with this object as the row handler. handleRow
 * then strips double quotes from the response and either writes it to DownloadPath or returns it
 * as Content. handleRow reads the context and download path stored by execute, so execute must run
 * first.
 */
package RenraFen;

public class AssetFileDownloader implements RowHandler, RequestHandler {

    private String downloadPath;
    private RecordBuilder context;

    @Override
    public String getEndpointName() {
        return null;
    }

    @Override
    public void execute(RecordBuilder ra) throws RecordException {
        context = ra;
        Record r = context.getRecord();
        StringUtils.copy(context.getSettings(), r, false);
        String assetId = r.get("AssetId");
        downloadPath = StringUtils.defaultString(r.get("DownloadPath"), "");
        if (context.getItem("stream:FileStream") != null) {
            r.put("AddStreamtoSettings", "true");
        }
        if (assetId == null) {
            throw ActivityErrors.inputMissing("The required {0} input is missing.", "AssetId");
        }
        String baseUrl = r.get("BaseUrl");
        // BaseUrl is joined without a separator, so it must end with a slash.
        r.put("url", StringUtils.format("{0}asset/v1/content/assets/{1}/file", new String[]{baseUrl, assetId}));
        r.put("requesttype", "get");
        r.put("ParseResponse", "false");
        HttpRequest req = new HttpRequest();
        context.send(req, r, this);
    }

    @Override
    public void handleRow(Record row) throws RecordException {
        String response = row.get("response");
        String content = StringUtils.replace(response, "\"", "");
        row.remove("response");
        if (!StringUtils.isEmpty(content)) {
            if (!StringUtils.isEmpty(downloadPath)) {
                ConnectionHolder ch = (ConnectionHolder) context.getItem("connection");
                ch.requestAccess("diskio", "GetFileForAnAsset");
                byte[] data = StringUtils.toBytes(content);
                DiskIo.writeFile(context, data, downloadPath, 2);
                // When the content is saved to disk, Content is cleared; an empty response sets
                // Success to False and writes nothing.
                row.put("Content", (String) null);
            } else {
                row.put("Content", content);
            }
            row.put("Success", "True");
        } else {
            row.put("Success", "False");
        }
        context.finish();
    }
}
