package RenraFen;

import java.util.ArrayList;

/**
 * Fetches the results of an earlier async request by its requestid, mapping each result item and
 * the response's own paging members onto named elements.
 */
public class AsyncResultsHandler implements RequestHandler {

	private final String baseUrl;

	public AsyncResultsHandler(String baseUrl) { this.baseUrl = baseUrl; }

	@Override
	public String getTag() { return null; }

	@Override
	public void execute(RecordBuilder rb)
		throws RecordException {
		Record ps = rb.getParams();

		// Input values are copied into params first, so requestid from the input is available to
		// buildUrl.
		StringUtils.copyParams(rb.getInput(), ps, false);
		String url = buildUrl(ps);

		// This should be GET method
		ps.set("url", url);
		ps.set("requesttype", "get");

		// Add the elements for handling the result set. This sets the subrepeatelement, the elementname and the elementpath to extract from the JsonPath
		addResultElements(ps);
		
		// Execute the request. 
		HttpRequest req = new HttpRequest();
		req.setCaptureErrors(true);
		rb.send(req, ps);
		
		// Clear the stored exception after the request has run
		req.setError((Exception)null);
	}
	
	private String buildUrl(Record params) 
		throws RecordException {
		ArrayList<ParamPair> parms = new ArrayList<ParamPair>();
		parms.add(new ParamPair("requestid", params.get("requestid")));
		String[] formats = new String[] { baseUrl + "data/v1/async/{requestid}/results" };
		
		return ReadOnlyCheck.expandTemplate(parms, formats, true, true);
	}
	
	private void addResultElements(Record params) throws RecordException {
		// Paths and names are listed in matching order (items/errorCode with ErrorCode, and so
		// on). Keep both lists aligned when adding or removing one.
		params.add("subrepeatelement", "/json/items/");
		params.add("elementpath", "items/errorCode");
		params.add("elementpath", "items/message");
		params.add("elementpath", "items/status");
		params.add("elementname", "ErrorCode");
		params.add("elementname", "Message");
		params.add("elementname", "Status");
		// the answer's own members (outside items)
		params.add("elementpath", "/json/page");
		params.add("elementpath", "/json/pageSize");
		params.add("elementpath", "/json/count");
		params.add("elementpath", "/json/requestId");
		params.add("elementname", "Page");
		params.add("elementname", "PageSize");
		params.add("elementname", "Count");
		params.add("elementname", "RequestId");

		// Only the first resultMessages entry is read for the error message and code.
		params.set("errormessagepath", "/json/resultMessages[0]/message");
		params.set("errorcodepath", "/json/resultMessages[0]/resultCode");
	}
}
