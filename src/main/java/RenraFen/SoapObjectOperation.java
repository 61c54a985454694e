package RenraFen;

import java.util.ArrayList;
import java.util.Vector;

public abstract class SoapObjectOperation extends ExtractorBase implements RowHandler {

	private static final String[] RESULT_FIELDS = {"RequestID", "ResultDetailXML", "StatusCode", "StatusMessage", "ConversationID", "OverallStatusCode", "CreatedDate"};
	protected String objectType = null;
	protected String requestType = null;
	protected ArrayList<Record> objects = new ArrayList<Record>();
	protected Vector<Record> retrievedRows = new Vector<Record>();
	protected ArrayList<String> pendingRequestIds = new ArrayList<String>();
	protected boolean updateAdd = false;
	protected boolean asyncMode = false;

	protected String primaryKey;
	protected String[] primaryKeyFields;

	@Override	protected void configure(RecordBuilder extractor) throws RecordException
	{
		super.configure(extractor);

		objectType = (dataExtension) ? "DataExtensionObject" : this.defaultObjectType;
		requestType = resolveOperationName();
		asyncMode = FieldDefinitions.supportsAsync(context.getStatement());

		primaryKey = config.getString("other:PrimaryKey");
		primaryKeyFields = StringUtils.split(primaryKey, ",");

		params.put("ObjectType", objectType);
		params.put("requesttype", requestType);
	}

	protected void execute(RowHandler handler) throws RecordException
	{
		sendRequests(handler);

		if(asyncMode)
			retrieveResults();
		else
		{
			ResultLogger.log(client, objects.size());
			ResultLogger.log(client, objects);
		}
	}

	@Override
	public void handleRow(Record row) throws RecordException
	{
		if(asyncMode)
			handleResponse(row);
		else
		{
		    Record	object = Records.create();
			String		status = StringUtils.defaultIfEmpty(row.get("_responseStatus"), "").toLowerCase();

			if(status.equals("error"))
				throw ActivityErrors.withArgs(new String[]{"exception.code", status}, buildErrorMessage(row));

			for(String field : row.keys())
			{
			    if(!field.contains("object_"))
			        continue;

				object.put(StringUtils.replace(field, "object_", ""), row.get(field));
			}

			onObjectRetrieved(object);
			objects.add(object);
		}
	}

	public void onObjectRetrieved(Record row) throws RecordException
	{
	}

	private String resolveOperationName() throws RecordException
	{
		ActionType opType = context.getOperationType();

		if(opType == ActionType.INSERT) return "Create";
		else if(opType == ActionType.UPDATE || opType == ActionType.UPSERT) return "Update";
		else if(opType == ActionType.DELETE) return "Delete";
		else
			throw ActivityErrors.fromMessage("Performed query is invalid.");
	}

	protected void sendRequests(RowHandler handler) throws RecordException
	{
		DataReader				reader;
		FieldMapping 			fieldMapping;

		if(asyncMode)
		{
			try {
				reader = dataSources.open(TableRef.of(FieldDefinitions.tableOf(context.getStatement())).getName());
				fieldMapping = new FieldMapping(reader, context, filter, options);
			}
			catch(Exception ex) {
				throw DataSourceErrorFactory.wrap(ex);
			}
		}
		else
		{
			reader = new TableDataReader(context.getStatement());
			fieldMapping = new FieldMapping(reader, ((TableDataReader)reader).getSchema(), ((TableDataReader)reader).getSchema(), context.getStatement().getTableRef(),
					this.filter, this.options, false);
			((TableDataReader)reader).setFilter(filter);
		}

		while((rowLimit == 0 || rowLimit > 0) && reader != null && reader.next())
		{
			XmlPathBuilder 		requestBuilder = newRequestBody(requestType);
			int				 	objectIndex = 0;

			// at most 200 objects are sent per request
			do
			{
				String objectPath = requestType + "Request/Objects[" + (objectIndex++) + "]";
				PropertyWriter.writeObjectType(requestBuilder, objectPath, objectType);

				if(dataExtension)
					writeUpdateProperties(reader, fieldMapping.columnNames, fieldMapping.fieldSpecs, reader.getOverrides(), requestBuilder, objectPath);
				else
					writeRetrieveProperties(reader, fieldMapping.columnNames, fieldMapping.fieldSpecs, requestBuilder, objectPath);

			}while((rowLimit == 0 || objectIndex < rowLimit) && objectIndex < 200 && reader.next());

			params.put("SoapBody", requestBuilder.toString());
			client.send(new SoapRequestHandler(), params, handler);
		}
	}

	private void writeUpdateProperties(DataReader reader, String[] columnNames, ColumnInfo[] fieldSpecs, String[] overrideNames, XmlPathBuilder requestBuilder, String parentPath) throws RecordException
	{
		int		  indexedIndex = 0;
		int		  unindexedIndex = 0;

		for(int i=0; i<columnNames.length; i++)
		{
			String 	field = "";

			if(reader.hasValue(i))
				field = reader.getValue(i);

			String 	name = StringUtils.defaultIfEmpty(fieldSpecs[i].getAttribute("other:internalname"), fieldSpecs[i].getName());

			if(((updateAdd || context.getOperationType() == ActionType.DELETE) && fieldSpecs[i].isWritable()) ||
					(overrideNames != null && overrideNames[i] != null))
			{
				PropertyWriter.writeIndexedProperty(requestBuilder, parentPath, name, field, indexedIndex++);
			}
			else
			{
				PropertyWriter.writeUnindexedProperty(requestBuilder, parentPath, name, field, unindexedIndex++);
			}
		}

		PropertyWriter.writeEmptyProperty(requestBuilder, parentPath, config.getString("other:customerkey"));
	}

	private void writeRetrieveProperties(DataReader reader, String[] columnNames, ColumnInfo[] fieldSpecs, XmlPathBuilder requestBuilder, String parentPath) throws RecordException
	{
		boolean					contains_Client_Id = false;
		boolean 				contains_PartnerKey = false;
		boolean 				contains_ObjectId = false;
		ArrayList<PropertyValue>	fields = new ArrayList<>();

		for(int i=0; i<columnNames.length; i++)
		{
			if(!contains_Client_Id && StringUtils.equalsIgnoreCase(columnNames[i], "Client_Id"))
				contains_Client_Id = true;

			if(!contains_PartnerKey && StringUtils.equalsIgnoreCase(columnNames[i], "PartnerKey"))
				contains_PartnerKey = true;

			if(!contains_ObjectId && StringUtils.equalsIgnoreCase(columnNames[i], "ObjectID"))
				contains_ObjectId = true;

			PropertyValue	item = new PropertyValue();
			item.setValue(reader.getValue(reader.columnIndex(columnNames[i])));
			item.setDescriptor(fieldSpecs[i]);

			fields.add(item);
		}

		if(!(context.getStatement() instanceof ProfileStatement))
		{
			if(!contains_PartnerKey)
				PropertyWriter.writeProperty(requestBuilder, parentPath, "PartnerKey", null);

			if(!contains_ObjectId)
				PropertyWriter.writeProperty(requestBuilder, parentPath, "ObjectID", null);
		}

		if(!contains_Client_Id)
			PropertyWriter.writeProperty(requestBuilder, parentPath, "Client/ID", ClientIdResolver.forRequest(client, params).getId());

		fieldWriter.writeProperties(requestBuilder, fields, parentPath);
	}

	protected void retrieveResults() throws RecordException
	{
		if(!waitForResults && pendingRequestIds.size() > 0)
			return;

		fetchPendingResults();
		setupFieldMapping();
	}

	private void fetchPendingResults() throws RecordException
	{
		XmlPathBuilder	builder = new XmlPathBuilder();
		builder.setXmlDeclaration(false);

		for(int i=0; i<RESULT_FIELDS.length; i++)
			builder.addXPath("/Properties[" + i + "]", RESULT_FIELDS[i]);

		params.put("SelectedFields", builder.toString());
		params.put("requesttype", "Retrieve");
		params.put("ObjectType", "ResultMessage");

		ArrayList<String>		processedRequests = new ArrayList<>();
		while(pendingRequestIds.size() > 0)
		{
			for(String requestId : pendingRequestIds)
				if(retrieveByRequestId(requestId))
					processedRequests.add(requestId);

			for(String requestId : processedRequests)
				pendingRequestIds.remove(requestId);

			processedRequests.clear();
		}
	}

	private void setupFieldMapping() throws RecordException
	{
		ArrayList<String>		primaryKeys = new ArrayList<>();

		for(String key : this.primaryKeyFields)
			if(!StringUtils.isBlank(key))
				primaryKeys.add(key);

		ColumnInfo[] fields = new ColumnInfo[4 + primaryKeys.size()];

		int index = 0;
		fields[index++] = new ColumnInfo("SuccessMessage", "SuccessMessage");

		for(String key : primaryKeys)
			fields[index++] = new ColumnInfo(key, key);

		fields[index++] = new ColumnInfo("RequestId", "RequestId");
		fields[index++] = new ColumnInfo("ConversationId", "ConversationId");
		fields[index] = new ColumnInfo("OrdinalId", "OrdinalId");

		FieldDefinitions.bind(fields, dataSources, retrievedRows);
	}

	protected void handleResponse(Record row) throws RecordException
	{
		if(asyncEnabled && waitForResults)
		{
			String requestId = row.get("_requestid");
			if(!StringUtils.isBlank(requestId) && !pendingRequestIds.contains(requestId))
				pendingRequestIds.add(requestId);
		}
		else
			retrievedRows.add(toResultRow(row));
	}

	private Record toResultRow(Record row) throws RecordException
	{
		return buildResultRow(row, -1);
	}

	private Record buildResultRow(Record row, int index) throws RecordException
	{
		Record	resultRow = Records.create();
		addStatusFields(resultRow, row);

		if(index != -1)
			addResultDetails(resultRow, row.get("resultdetailxml"), index);
		else
			resultRow.put("id", StringUtils.defaultIfEmpty(row.get("object_id"), row.get("newid")));

		resultRow.put("requestid", row.get("_requestid"));
		resultRow.put("conversationid", row.get("conversationid"));
		resultRow.put("ordinalid", row.get("ordinalid"));

		return resultRow;
	}

	private void addResultDetails(Record resultRow, String resultXml, int row) throws RecordException
	{
		if(StringUtils.isBlank(resultXml))
		{
			resultRow.put("id", "-1");
			return;
		}

		XmlValueReader reader = new XmlValueReader();
		String basePrefix = buildResultPrefix();
		addRetrieveFields(reader, basePrefix);

		if(reader.load(resultXml))
			populateRow(resultRow, reader, basePrefix, row);
	}

	private String buildResultPrefix()
	{
		return ((dataExtension) ? "DataExtension" : "") + requestType;
	}

	private void addRetrieveFields(XmlValueReader reader, String basePrefix)
	{
		for(String field : this.primaryKeyFields)
		{
			String fieldName = mapFieldName(field);
			reader.addPath("/" + basePrefix + "Result/Object/" + fieldName);
		}
	}

	private void populateRow(Record resultRow, XmlValueReader reader, String basePrefix, int row) throws RecordException
	{
		for(String field : this.primaryKeyFields)
			resultRow.put(field, readFieldValue(reader, basePrefix, field, row));
	}

	private String mapFieldName(String field)
	{
		return StringUtils.equalsIgnoreCase(field, "Client_Id") ? "Client/ID" : field;
	}

	private String readFieldValue(XmlValueReader reader, String basePrefix, String field, int row)
	{
		String basePath = "/" + basePrefix + "Result/Object/";

		if(StringUtils.equalsIgnoreCase(field, "Client_Id"))
			return reader.getValue(basePath + "Client/ID", row);

		String value = reader.getValue(basePath + field, row);

		if(StringUtils.isBlank(value))
			value = reader.getValue(basePath + "New" + field, row);

		return value;
	}

	private boolean retrieveByRequestId(String requestId) throws RecordException
	{
		params.put("CriteriaFilters",
				StringUtils.format("<Filter xsi:type=\"ns1:SimpleFilterPart\" " +
						"xmlns:ns1=\"http://exacttarget.com/wsdl/partnerAPI\">" +
						"<Property>RequestID</Property><SimpleOperator>equals</SimpleOperator>" +
						"<Value>{0}</Value></Filter>", requestId));

		Record[] responses = client.call(new SoapRequestHandler(), params);

		if(hasValidResponse(responses))
		{
			addRows(responses);
			return true;
		}

		return false;
	}

	private boolean hasValidResponse(Record[] responses) throws RecordException
	{
		return responses.length > 0 &&
				(StringUtils.equalsIgnoreCase("ok", responses[0].get("_responseStatus")) ||
						StringUtils.equalsIgnoreCase("error", responses[0].get("_responseStatus")));
	}

	private void addRows(Record[] responses) throws RecordException
	{
		int index = 0;
		for(Record row : responses)
			retrievedRows.add(buildResultRow(row, index++));
	}

	private void addStatusFields(Record resultRow, Record row) throws RecordException
	{
		if(StringUtils.equalsIgnoreCase(row.get("_responseStatus"), "ok"))
			setSuccessStatus(resultRow, row);
		else
			setErrorStatus(resultRow, row);
	}

	protected XmlPathBuilder newRequestBody(String type) throws RecordException
	{
		XmlPathBuilder requestBuilder = new XmlPathBuilder();
		requestBuilder.setXmlDeclaration(false);
		requestBuilder.addXPath(type + "Request@xmlns", "http://exacttarget.com/wsdl/partnerAPI");

		if(asyncEnabled && asyncMode)
			addAsyncOptions(requestBuilder, type);

		if(updateAdd)
			addSaveOptions(requestBuilder, type);

		return requestBuilder;
	}

	private void addAsyncOptions(XmlPathBuilder builder, String type) throws RecordException
	{
		builder.addXPath(type + "Request/Options/RequestType", "Asynchronous");
		builder.addXPath(type + "Request/Options/ConversationID", StringUtils.generateId());
	}

	private void addSaveOptions(XmlPathBuilder builder, String type) throws RecordException
	{
		builder.addXPath(type + "Request/Options/SaveOptions/SaveOption/PropertyName", objectType);
		builder.addXPath(type + "Request/Options/SaveOptions/SaveOption/SaveAction", "UpdateAdd");
	}

	private void setSuccessStatus(Record row, Record response) throws RecordException
	{
		row.put("Success", "true");
		row.put("successmessage", response.get("StatusMessage"));
	}

	private void setErrorStatus(Record row, Record response) throws RecordException
	{
		row.put("Success", "false");
		row.put("ErrorStatusCode", response.get("_responseStatus"));
		row.put("ErrorMessage", response.get("StatusMessage"));
		row.put("ErrorDescription", buildErrorMessage(response));
	}

	protected String buildErrorMessage(Record response) throws RecordException
	{
		StringBuilder message = new StringBuilder();

		message.append(response.get("StatusMessage"));

		appendErrorPart(message, response.get("_responseErrorMessage"));
		appendErrorPart(message, response.get("_responseKeyErrorMessage"));
		appendErrorPart(message, response.get("_responseValueErrorMessage"));

		return message.toString();
	}

	protected void appendErrorPart(StringBuilder message, String part)
	{
		if(!StringUtils.isBlank(part))
			message.append(" ").append(part);
	}

}
