/*
 * Builds and runs a POST request, choosing a page, channel or asset id from the context's nodes
 * when no payload is preset. initialize fills the URL, method, insert flag and request body from
 * requestBuilder. process runs initialize first, then hands the rows and itself to executeRows.
 * processRecord turns each input row into a result record. addResults either captures an asset Id
 * or writes the row to recordBuilder. assetId is shared state: configure reads it, and it is set
 * only by addResults.
 */
package RenraFen;

import java.util.Hashtable;

public class AssetPostRequest extends ApiRequest
{
	private String assetId;
	private NodeList<JsonNode> results;
	private boolean isInsert = false;

	//#######################################################################################
	// C O N F I G U R E
	//#######################################################################################

	@Override
	public void configure(RecordBuilder output) throws RecordException
	{
		super.configure(output);

		// Extraction runs only when a context exists and no payload was preset; a preset payload
		// leaves the request body untouched.
		if ((context != null) && (payload == null)) {
			results = context.getNodes();

			// The flags are tested in order and only the first true one applies, so a request that
			// is both Facebook and asset uses PageId.
			if (isFacebookMessenger) {
				addIdFromResult("PageId");
			}
			else if (isLineMessenger) {
				addIdFromResult("ChannelId");
			}
			else if (isAsset) {
				// assetId is only assigned in addResults, so it is null here unless addResults ran
				// on an asset row beforehand.
				MarketingCloudUpsertCommand.buildFilteredBodyFor(this.status, "Id", assetId);
			}
		} 
	}

	/**
	 * Scans the context nodes for a case-insensitive name match and stops at the first hit; with
	 * no match nothing is added.
	 */
	private void addIdFromResult(String name) throws RecordException
	{
		for (JsonNode rn : results) {
			if (StringUtils.equalsIgnoreCase(rn.name, name)) {
				// A null node value is sent as an empty string, so the field is still present in
				// the body.
				String value = StringUtils.coalesce(rn.value, "");
				MarketingCloudUpsertCommand.buildFilteredBodyFor(this.status, name, value);
				break;
			}
		}
	}

	//#######################################################################################
	// F I N D   N O D E
	//#######################################################################################

	@Override
	public QueryNode findNode(QueryCriteria criteria)
	{
		// The parent lookup wins; the fallback below only applies when it finds nothing.
		QueryNode node = super.findNode(criteria);
		if (node != null) {
			return node;
		}
		// fall back to the session root for activity nodes
		if (criteria.getNode() instanceof ExecStatement) {
			return criteria.getNode();
		}

		return null;
	}

	//#######################################################################################
	// P R E P A R E   F O R   R U N
	//#######################################################################################

	@Override
	public void initialize() throws RecordException
	{
		// The builder must prepare first, since the path and method read on the next lines come
		// from that preparation.
		requestBuilder.prepareRequest();
		url = baseUrl + requestBuilder.getPath();
		requestMethod = requestBuilder.getMethod();
		// isInsert is fixed here and later decides which row list process uses and how contact
		// rows are handled.
		isInsert = (context.getAction() == ActionType.INSERT);

		String xpathSingle = commandProperties.get("XPathSingle");
		// A non-null XPathSingle property takes precedence over the xpath already set.
		xpath = StringUtils.coalesce(xpathSingle, xpath);
		// cache is the same object as options, so the contact columns land in options.
		PropertyRegistry cache = options;
		cache.add(getContactColumns());

		if (payload == null) {
			// The type name is added to the builder's column table before either body builder
			// runs.
			if (StringUtils.equalsIgnoreCase(table, "Assets")) {
				addTypeName();
			}

			String postData = null;
			if (requestBuilder.isBodyWrapped()) {
				postData = buildFilteredBody(requestBuilder.getUpdateFields());
			}
			else {
				postData = buildRequestBody();
			}
			// For callbacks or subscriptions the body is wrapped in square brackets, so a body X
			// is sent as [X].
			if (requestBuilder.isCallbacks() || requestBuilder.isSubscriptions()) {
				postData = "[" + postData + "]";
			}
			// Storing the payload makes later calls skip body building, and configure skips id
			// extraction too.
			payload = postData;
		}
	}

	//#######################################################################################
	// B U I L D   R E Q U E S T   F O R   R O W
	//#######################################################################################

	@Override
	public void process(DataReader results) throws RecordException
	{
		// initialize runs first so isInsert and payload are set before rows are executed.
		initialize();
		if (isContacts) {
			// Contact inserts take their rows from the context; every other case reuses the
			// accumulated super.results.
			executeRows(results, this, (isInsert ? context.getRows() : super.results));
		}
		else {
			executeRows(results, this, super.results);
		}
	}

	//#######################################################################################
	// P R O C E S S   R O W   D A T A
	//#######################################################################################

	@Override
	public void processRecord(Record row) throws RecordException
	{
		Record record = Records.create();

		if (isContacts) {
			// The contact columns are added again for each row before the result is applied.
			options.add(getContactColumns());

			applyContactResult(record, row, isInsert);
		}
		else {
			copyResultStatus(record, row);
		}

		// Every processed row adds exactly one record to super.results, whichever branch built it.
		super.results.add(record);
	}

	//#######################################################################################
	// F I N I S H   R O W
	//#######################################################################################

	@Override
	public void addResults(Record row) throws RecordException
	{
		// An asset row only records its Id for configure and writes no output row.
		if (isAsset) {
			assetId = row.get("Id");
			return;
		}
		if (isContacts) {
			setContactStatus(row, isInsert);
		}
		else {
			// Non-contact rows report an affected-row count of 1 before the row data is added.
			recordBuilder.put("@affectedrows", "1");
			recordBuilder.nextRow();
		}

		recordBuilder.getCurrentRow().add(row.getKey(), row.getValue());
		recordBuilder.nextRow();
	}

	//#######################################################################################
	// A D D   T Y P E N A M E
	//#######################################################################################

	private void addTypeName() throws RecordException
	{
		// The table is the builder's own, so an entry added here is seen by later body building.
		Hashtable<String,FieldValue> props = requestBuilder.getColumns();
		boolean hasTypeName = props.containsKey("typename");
		
		// A name is added only when a typeid exists and no typename was given; a typename supplied
		// by the caller is kept.
		if (props.containsKey("typeid") && !hasTypeName) {
			String tid   =props.get("typeid").getValue();
			String tname = lookupAssetTypeName(tid);
			FieldValue np = new FieldValue();
			ColumnInfo       nc = options.get("TypeName");
			np.setName("typename");
			np.setColumn(nc);
			np.setValue(tname);
			np.setPath("/json/assettype/name");
			// It is stored under the lowercase key that the check above looks for, so repeated
			// calls add it only once.
			props.put("typename", np);
		}
	}
}
