package RenraFen;

import java.util.ArrayList;

public class ContactLookupRequest extends ApiRequest {

	private final ArrayList<String> contactValues = new ArrayList<String>();

	private String lookupKey;
	private boolean wroteRecord = false;

	@Override
	public void initialize() throws RecordException {
		definition.reset();		
		url = baseUrl + definition.getPath();
		request.setHeaders(((EntityDefinition) definition).getHeaders());
		reportSuccess = true;
	}

	@Override
	public void configure(RecordBuilder builder) throws RecordException {
		super.configure(builder);
		if (aggregate) method = "post";
	}

	@Override
	public void processRecord(Record record) throws RecordException {
		if (aggregate) {
			addRecord(record, false);
		} 
	}

	@Override
	public void addResults(Record record) throws RecordException {
		/**
		 * Add a result row for each aggregated contact value.
		 */
		if (aggregate) {
			Record resultRecord;

			final boolean isContact = Utils.equalsIgnoreCase(lookupKey, "Contact.Contact ID");

			for (String contactValue : contactValues) {
				resultRecord = Records.create();
				if (isContact)
					fillResult(resultRecord, record, false, contactValue, null);
				else
					fillResult(resultRecord, record, false, null, contactValue);
				results.add(resultRecord);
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

			readRow(reader, mapping.sourceFields, mapping.targetFields);
      
			if (aggregate) {
				StringBuilder sb;
				sb = new StringBuilder();
				subjectId = getSubjectId(); // store the subjectId from the mapping
				/**
				 * Join the lookup values of the remaining rows into one
				 * comma-separated value.
				 */
				FieldValue field;
				lookupKey = definition.getFields().containsKey("contact.contact id")?"contact.contact id":"contact.contact key";
				do {
					String value;
					if (sb.length() == 0) {
						field = (FieldValue) definition.getFields().get(lookupKey);
						value = field.getValue();
					} else {
						sb.append(',');
						xpathIndex = reader.indexOf(lookupKey);
						value = reader.getString(xpathIndex);
					}
					sb.append(value);
					contactValues.add(value);										
				} while (reader.next());
				field = (FieldValue) definition.getFields().get(lookupKey);
				field.setValue(sb.toString());
			}

			request.setUrl(baseUrl + definition.getSubmitPath());
			request.setPayload(payload);
			request.setMethod(method);
			request.setHeaders(((EntityDefinition) definition).getHeaders());

			try {
				execute(connection, settings, this, request);
			} catch (RecordException e) {
				Record e_record = Records.create();

				e_record.set("Success", "false");
				final String message = ErrorClassifier.isInvalidId((Exception) e) ? "Invalid Id" : Utils.getMessage(e);
				e_record.set("ErrorMessage", message);
				results.add(e_record);
			} finally {
				if (!wroteRecord && reportSuccess) {
					Record resultRecord = Records.create();
					resultRecord.set("Success", "true");
					results.add(resultRecord);
				}

				wroteRecord = false;

				((EntityDefinition) definition).clear();
			}

		} // record loop

		connection = null;
	}
}
