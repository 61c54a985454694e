/*
 * Sends contact lookup requests built from mapped input rows. process maps each row into the
 * definition and runs one request per row. In aggregate mode it instead drains the rest of the
 * reader, joins all the lookup values with commas into the contact id or key column, and posts
 * once. addResults then emits one result row per collected value. A failed request adds a failure
 * row. When a request wrote nothing, a plain success row is added, and the definition is reset
 * after each request.
 */
package RenraFen;

import java.util.ArrayList;

public class ContactLookupRequest extends ApiRequest {

	/**
	 * In aggregate mode this collects every lookup value; nothing in this class clears it.
	 */
	private final ArrayList<String> contactValues = new ArrayList<String>();

	private String lookupKey;
	private boolean wroteRecord = false;

	@Override
	public void initialize() throws RecordException {
		definition.reset();		
		url = baseUrl + definition.getPath();
		requestSettings.setHeaders(requestHeaders);
		reportSuccess = true;
	}

	@Override
	public void configure(RecordBuilder builder) throws RecordException {
		super.configure(builder);
		// In aggregate mode the method becomes post, replacing whatever the base configuration
		// set.
		if (aggregate) requestMethod = "post";
	}

	@Override
	public void processRecord(Record record) throws RecordException {
		if (aggregate) {
			setContactStatus(record, false);
		} 
	}

	@Override
	public void addResults(Record record) throws RecordException {
		/**
		 * Add a result row for each aggregated contact value.
		 */
		if (aggregate) {
			Record resultRecord;

			// Decides whether each collected value goes to evaluateContactResult as the contact id
			// argument or as the key argument.
			final boolean isContact = StringUtils.equalsIgnoreCase(lookupKey, "Contact.Contact ID");

			for (String contactValue : contactValues) {
				resultRecord = Records.create();
				if (isContact)
					evaluateContactResult(resultRecord, record, false, contactValue, null);
				else
					evaluateContactResult(resultRecord, record, false, null, contactValue);
				results.add(resultRecord);
				// Setting this stops process from adding its plain success row for this request.
				wroteRecord = true;
			}
		}
	}

	@Override
	public void process(DataReader reader) throws RecordException {
		int xpathIndex;

		reportSuccess = true;
		FieldMapping mapping = new FieldMapping(reader, this.mappings, options, status);
    
		while (reader.next()) {
			status.clearError(); // clear any previous failure

			mapRowColumns(reader, mapping.columnNames, mapping.fieldSpecs);
      
			if (aggregate) {
				StringBuilder sb;
				sb = new StringBuilder();
				subjectId = getSubjectId(); // store the subjectId from the mapping
				/**
				 * Join the lookup values of the remaining rows into one
				 * comma-separated value.
				 */
				FieldValue field;
				// Uses the contact id column when the definition has it, and contact key
				// otherwise.
				lookupKey = definition.getColumns().containsKey("contact.contact id")?"contact.contact id":"contact.contact key";
				do {
					String value;
					// The first value comes from the column already mapped for this row. Later
					// rows are read from the reader by column index, each after a comma, so values
					// 7, 8 and 9 become 7,8,9 with three entries collected.
					if (sb.length() == 0) {
						field = definition.getColumns().get(lookupKey);
						value = field.getValue();
					} else {
						sb.append(',');
						xpathIndex = reader.getColumnIndex(lookupKey);
						value = reader.getString(xpathIndex);
					}
					sb.append(value);
					contactValues.add(value);										
				} while (reader.next());
				// The do-while has consumed the reader, so the outer loop ends after this single
				// request.
				field = definition.getColumns().get(lookupKey);
				field.setValue(sb.toString());
			}

			requestSettings.setUrl(baseUrl + definition.getPath());
			requestSettings.setBody(payload);
			requestSettings.setMethod(requestMethod);
			requestSettings.setHeaders(requestHeaders);

			try {
				execute(httpRequest, commandProperties, this, requestSettings);
			} catch (RecordException e) {
				Record e_record = Records.create();

				e_record.set("Success", "false");
				// Invalid-id errors get a fixed message; any other error uses the exception's own
				// message.
				final String message = ExceptionHelper.isInvalidId((Exception) e) ? "Invalid Id" : StringUtils.getMessage(e);
				e_record.set("ErrorMessage", message);
				results.add(e_record);
				wroteRecord = true;
			} finally {
				// This runs whether or not execute threw. A success row is added only if no row
				// was written and reportSuccess is still set.
				if (!wroteRecord && reportSuccess) {
					Record resultRecord = Records.create();
					resultRecord.set("Success", "true");
					results.add(resultRecord);
				}

				// Cleared so the next request starts with no row written.
				wroteRecord = false;

				definition.reset();
			}

		} // record loop

		// The request object is released once every row has been processed.
		httpRequest = null;
	}
}
