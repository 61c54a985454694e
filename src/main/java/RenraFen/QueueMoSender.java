/*
 * Sends a queueMO request. execute posts a JSON body, built from the input record's MobileNumbers,
 * Subscribers, ShortCode and MessageText fields, to BaseUrl plus the queueMO path. The response
 * reader maps the response's results into the output record. finish then keeps only that value.
 */
package RenraFen;

import java.util.ArrayList;
import java.util.Hashtable;

public class QueueMoSender implements Activity, RequestHandler {

	@Override
	public void execute(RecordBuilder ctx) throws RecordException {
		Record r = ctx.getInputRecord();
		String endpoint = r.get("BaseUrl") + "sms/v1/queueMO";

		HttpRequest req = new HttpRequest(ctx, buildRequest(ctx));
		req.send(buildBody(r), endpoint);
		// The body and endpoint are set first, and this call then sends them as a POST.
		req.send("post");
	}

	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public void finish(RecordBuilder ctx) throws RecordException {
		String results = ctx.getOutputRecord().get("results");

		ctx.getOutputRecord().getRows().clear();
		ctx.getOutputRecord().getColumns().clear();
		// Rows and columns are cleared first, then the saved value is put back, leaving it as the
		// only output.
		ctx.getOutputRecord().put("results", results);
		ctx.complete();
	}

	@Override
	public void onWarnings(ArrayList<Record> rows) throws RecordException {
	}

	private String buildBody(Record r) throws RecordException {
		JsonParamCollector request = new JsonParamCollector(r);

		request.addFieldsWithLengths(
			new String[] {"MobileNumbers", "Subscribers", "ShortCode", "MessageText"},
			new int[] {ParamTypes.NUMBER, ParamTypes.NUMBER, ParamTypes.STRING, ParamTypes.STRING});
		return request.getResult();
	}

	private ResponseReader buildRequest(RecordBuilder ctx) throws RecordException {
		ResponseReader handler = new ResponseReader(ctx, false);

		handler.options.setEnabled(true);
		handler.setActivity(this);

		Hashtable columns = new Hashtable();
		columns.put("/json/results", "Results");
		handler.options.setPathMap(columns);
		handler.prepare();
		return handler;
	}
}
