package RenraFen;

import java.util.Hashtable;

public class AssetPostRequest extends ApiRequest
{
	private String assetId;
	private NodeList<ResultNode> results;
	private boolean isInsert = false;

	//#######################################################################################
	// C O N F I G U R E
	//#######################################################################################

	@Override
	public void configure(RecordBuilder output) throws RecordException
	{
		super.configure(output);

		if ((context != null) && (rootNode == null)) {
			results = context.getNodes().getAll();

			if (isPage) {
				addIdFromResult("PageId");
			}
			else if (isChannel) {
				addIdFromResult("ChannelId");
			}
			else if (isAsset) {
				MarketingCloudUpsertCommand.buildFilteredBodyFor(this.output, "Id", assetId);
			}
		} 
	}

	private void addIdFromResult(String name) throws RecordException
	{
		for (ResultNode rn : results) {
			if (StringUtils.equals(rn.getName(), name)) {
				String value = rn.getValueNode().getChild().getText("");
				MarketingCloudUpsertCommand.buildFilteredBodyFor(this.output, name, value);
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
		QueryNode node = super.findNode(criteria);
		if (node != null) {
			return node;
		}
		// fall back to the session root for activity nodes
		if (criteria.getNode() instanceof ActivityNode) {
			return criteria.getSession().getRoot();
		}

		return null;
	}

	//#######################################################################################
	// P R E P A R E   F O R   R U N
	//#######################################################################################

	@Override
	public void prepare() throws RecordException
	{
		request.prepareRequest();
		url = baseUrl + request.getEndpoint();
		httpMethod = ((TableRequest)request).getMethod();
		isInsert = (context.getAction() == ActionType.INSERT);

		String xpathSingle = queryParams.get("XPathSingle");
		xpath = StringUtils.firstNonEmpty(xpathSingle, xpath);
		Cache cache = environment.getSession().getCache();
		cache.add(getContactColumns());

		if (rootNode == null) {
			if (StringUtils.equals(objectType, "Assets")) {
				addTypeName();
			}

			String postData = null;
			if (((TableRequest)request).isBodyWrapped()) {
				postData = buildBodyFromColumns(((TableRequest)request).getUpdateFields());
			}
			else {
				postData = buildRequestBody();
			}
			if (((TableRequest)request).isCallbacks() || ((TableRequest)request).isSubscriptions()) {
				postData = "[" + postData + "]";
			}
			queryParams.put("postdata", postData);
		}
	}

	//#######################################################################################
	// B U I L D   R E Q U E S T   F O R   R O W
	//#######################################################################################

	@Override
	public void process(DataReader results) throws RecordException
	{
		prepare();
		if (isContacts) {
			addRows(results, this, (isInsert ? context.getRows() : context.getSimpleRows()));
		}
		else {
			addRows(results, this, resultRows);
		}
	}

	//#######################################################################################
	// P R O C E S S   R O W   D A T A
	//#######################################################################################

	@Override
	public void processRow(Record row) throws RecordException
	{
		Record record = Records.create();

		if (isContacts) {
			resultValue = getContactColumns();

			applyContactResult(record, row, isInsert);
		}
		else {
			copyResultStatus(record, row);
		}

		resultRows.add(record);
	}

	//#######################################################################################
	// F I N I S H   R O W
	//#######################################################################################

	@Override
	public void finishRow(Record row) throws RecordException
	{
		if (isAsset) {
			assetId = row.get("Id");
			return;
		}
		if (isContacts) {
			setContactStatus(row, isInsert);
		}
		else {
			output.put("@affectedrows", "1");
			output.nextRow();
		}

		output.getCurrentRow().add(row.getName());
		output.getCurrentRow().add(row.getValue());
		output.nextRow();
	}

	//#######################################################################################
	// A D D   T Y P E N A M E
	//#######################################################################################

	private void addTypeName() throws RecordException
	{
		Hashtable<String,RequestProperty> props = request.getProperties();
		boolean hasTypeName = props.containsKey("typename");
		
		if (props.containsKey("typeid") && !hasTypeName) {
			String tid   =props.get("typeid").getValue();
			String tname = lookupAssetTypeName(tid);
			RequestProperty np = new RequestProperty();
			Column           nc = columns.get("TypeName");
			np.setName("typename");
			np.setColumn(nc);
			np.setValue(tname);
			np.setPath("/json/assettype/name");
			props.put("typename", np);
		}
	}
}
