/*
 * Builds a GET request for an asset's salutations from the AssetId and BaseUrl inputs and hands
 * the row to an HttpRequest handler; it fails when AssetId is missing.
 */
package RenraFen;

public class AssetSalutationsLoader implements RequestHandler {

    @Override
    public void handle(RecordBuilder recordBuilder) throws RecordException {
        Record inputRow = recordBuilder.getInput();
        StringUtils.copyParams(recordBuilder.getParameters(), inputRow, false);

        String assetId = inputRow.get("AssetId");

        if (assetId == null) {
            throw ActivityErrors.create("The required {0} input is missing.", "AssetId");
        }
        String baseUrl = inputRow.get("BaseUrl");
        // BaseUrl is joined with no separator, so for AssetId 42 the url is BaseUrl followed by
        // asset/v1/content/assets/42/salutations.
        inputRow.set("url", StringUtils.format("{0}asset/v1/content/assets/{1}/salutations", new String[] {baseUrl, assetId}));
        inputRow.set("requesttype", "get");
        inputRow.set("repeatelementxpath", "/json");
        recordBuilder.dispatch(new HttpRequest(), inputRow);
    }

    @Override
    public String getDescription() {
        return null;
    }

}
