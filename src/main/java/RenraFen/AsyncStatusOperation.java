package RenraFen;

import java.util.ArrayList;

public class AsyncStatusOperation implements RequestHandler {
	private final String baseUrl;

	/**
	 * Creates a new AsyncStatusOperation with a base URL.
	 * 
	 * @param aBaseUrl The base URL.
	 */
	public AsyncStatusOperation(String aBaseUrl) {
		baseUrl = aBaseUrl;
	}
	
	@Override
	public String getDescription() {
		return null;
	}

	/**
	 * Requests the status of an asynchronous data extension job.
	 * 
	 * @param xsfRecord The request parameters.
	 */
	@Override
	public void execute(RecordBuilder xsfRecord) throws RecordException {
		Record requestParams = xsfRecord.getParams();
		StringUtils.copyParams(xsfRecord.getSource(), requestParams, false);
		// The source values are copied in first, so buildUrl sees a requestid taken from either
		// the source or the params.
		requestParams.setValue("url",buildUrl(requestParams));
		requestParams.setValue("requesttype", "get");
		setStatusPaths(requestParams);
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setEnabled(true);
		xsfRecord.run(httpRequest, requestParams);
		httpRequest.setError(null);
	}

	/**
	 * Builds the URL for the async status request.
	 * 
	 * @param requestParams The request parameters.
	 */
	private String buildUrl(Record requestParams) throws RecordException {
		ArrayList<ParamPair> urlVars = new ArrayList<ParamPair>();
   		urlVars.add(new ParamPair("requestid", requestParams.getValue("requestid")));

    	String[] urlGroups = new String[1];
	    urlGroups[0] = baseUrl+"data/v1/async/{requestid}/status";
	    // baseUrl is joined without a separator, so it must end with its own slash. The
	    // {requestid} placeholder is filled from urlVars.
	    return ReadOnlyCheck.expandTemplate(urlVars, urlGroups, true, true);
	}

	/**
	 * Sets the paths for the resulting JSON document.
	 * 
	 * @param requestParams The request parameters.
	 */
	private void setStatusPaths(Record requestParams) throws RecordException{
		// Each status element becomes a repeated row. Error text and code are read only from the
		// first resultMessages entry.
		requestParams.addValue("repeatelementxpath", "/json/status");
		requestParams.setValue("errormessagepath","/json/resultMessages[0]/message");
		requestParams.setValue("errorcodepath","/json/resultMessages[0]/resultCode");
	}
}
