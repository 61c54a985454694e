/*
 * Runs one page of a Retrieve request. execute builds the request from the query, options and
 * metadata, and the executor calls handleRow back for each returned record. handleRow checks the
 * page status on the first record, turns attribute and property name/value pairs into plain
 * columns, and flushes each row. After the run, execute copies matched values in the first row's
 * result map under the declared field names.
 */
package RenraFen;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class PageRetriever extends ExtractorBase implements RowHandler, RequestHandler {

	private boolean headerHandled = false;
	private boolean dataExtension = false;

	private Vector<String> lastYearFields = new Vector<String>();

	protected HashMap resultMap = null;
	private Hashtable nameMapping = new Hashtable();
	private String clientId;

	
	@Override
	public void execute(RecordBuilder context) throws RecordException {

		prepare(context);

		// Metadata marking a data extension supplies the real object type and the client id.
		// Otherwise clientId stays null.
		if (metadata != null && StringUtils.toBoolean(metadata.getValue("other:isdataextension"), false) == true) {

			objectType = metadata.getValue("other:dataextensionrealname");
			dataExtension = true;
			clientId = metadata.getValue("other:clientid");
		} else {
			if (StringUtils.equalsIgnoreCase(objectType, "SubscriberStatusEvent") == true) {
				dataExtension = true;
			}
		}

		String selectedFields = query.getSelectedFields();
		int pageSize = StringUtils.toInt(options.getValue("pagesize"), 0);

		// A page size above 2500 is rejected. A page size of zero, or a missing option, adds no
		// batch-size element.
		if (pageSize > 2500) {
			throw ActivityErrors.create("Max page size supported by the driver is 2500.");
		}

		if (pageSize > 0) {
			selectedFields += "<Options><BatchSize>" + pageSize + "</BatchSize></Options>";
		}

		request.put("SelectedFields", selectedFields);
		// Only the part of the continuation value before the first '|' is sent. checkStatus
		// registers pages in the form request id, '|', time.
		if (!StringUtils.isBlank(executor.getValue("rows@next"))) {
			request.put("QueryLocator", StringUtils.split(executor.getValue("rows@next"), "|")[0]);
		} else {
			String filter = query.getCriteriaFilters();
			request.put("ObjectType", objectType);
			request.put("CriteriaFilters", filter);
			String businessUnit = query.getBusinessUnit();
			if (!StringUtils.isBlank(businessUnit)) {
				request.put("BusinessUnitIdentifier", businessUnit);
			} else {
				request.put("BusinessUnitIdentifier", clientId);
			}
		}
		request.put("RequestType", "Retrieve");

		collectLastYearFields();
		
		SoapRequestHandler ro = new SoapRequestHandler();
		
		executor.run(ro, request, this);

		// map result columns back to the field names
		if (resultMap != null) {
			for (ColumnInfo field : fields.getAll()) {
				// Dots in the internal name become underscores. For example, "Sub.Key" is looked
				// up first as "Sub_Key" in nameMapping and then as "sub_key" in the result map.
				String originalName = StringUtils.replace(field.getValue("other:internalname"), ".", "_");
				if (!StringUtils.isBlank(originalName)) {
					if (nameMapping.containsKey(originalName)) {
						resultMap.put(field.getName(), resultMap.get(nameMapping.get(originalName)));
					} else {
						if (resultMap.containsKey(originalName.toLowerCase())) {
							resultMap.put(field.getName(), resultMap.get(originalName.toLowerCase()));
						}
					}
				}
			}
		}
	}

	@Override
	public void handleRow(Record row) throws RecordException {
		checkStatus(row);
		// Only the first row's result map is kept, for the remapping done at the end of execute.
		if (resultMap == null) {
			resultMap = row.getResults();
		}

		for (String attrName : row.getKeys("attributes_*name")) {
			if (!StringUtils.isBlank(row.get(attrName))) {
				// String.replace swaps every "name" in the key, so the value of
				// "attributes_1_name" is mapped to "attributes_1_value".
				nameMapping.put(row.get(attrName), attrName.replace("name", "value"));
			}
		}

		for (String attrName : row.getKeys("partnerproperties_*name")) {
			if (!StringUtils.isBlank(row.get(attrName))) {
				row.put(row.get(attrName), row.get(attrName.replace("name", "value")));
			}
		}

		if (dataExtension == true) {

			for (String propName : row.getKeys("properties_property_*name")) {
				if (!StringUtils.isBlank(row.get(propName))) {
					row.put(row.get(propName), row.get(propName.replace("name", "value")));
				}
			}

		}

		for (String fieldName : lastYearFields) {

			// Fields listed by collectLastYearFields that hold exactly one value get a space and
			// the separator appended, unless the value already ends with the separator.
			if (row.getCount(fieldName) == 1) {
				String value = row.get(fieldName);

				value = (StringUtils.endsWith(value, separator, true) == true) ? value : value + " " + separator;

				row.put(fieldName, value);
			}
		}

		executor.flush();
	}

	private void collectLastYearFields() {
		for (ColumnInfo field : fields.getAll()) {
			if (field.getType() == 93) {
				String fieldName = field.getName().toLowerCase();
				lastYearFields.add(fieldName);
			}
		}

	}

	private void checkStatus(Record param) throws RecordException {
		// headerHandled makes only the first row this retriever sees check the status.
		if (headerHandled == false) {
			headerHandled = true;

			String overallStatus = StringUtils.defaultIfNull(param.get("OverallStatus"), "").toLowerCase();
			if (StringUtils.equalsIgnoreCase(overallStatus, "moredataavailable")) {
				PageProvider pageProvider = (PageProvider) executor.getService("pageprovider");
				pageProvider.addPage(param.get("_requestid") + "|" + StringUtils.now());
			} else if (StringUtils.equalsIgnoreCase(overallStatus, "error")) {
				throw ActivityErrors.createStatus(overallStatus);
			}
		}
	}

	@Override
	public String getDescription() {
		return "";
	}
	

}
