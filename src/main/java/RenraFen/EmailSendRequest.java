/*
 * Sends an email message request: execute builds a JSON body from the input record and POSTs it,
 * registering this object as a response handler. When a retry happens, onRetry resets the result
 * record but keeps its RequestId, then pushes it.
 */
package RenraFen;

import java.util.ArrayList;

public class EmailSendRequest extends MarketingCloudUpsertCommand implements Activity, RequestHandler {

	@Override
	public void execute(RecordBuilder rb) throws RecordException {
		final Record ps = rb.getInput();
		connection = (ConnectionHolder)rb.getProperty("connection");
		// BaseUrl is joined by plain concatenation, so it must already end with a separator. A
		// non-blank MessageKey "k1" gives ".../messaging/v1/email/messages/k1".
		String url = ps.get("BaseUrl") + "messaging/v1/email/messages";
		if (!StringUtils.isBlank(ps.get("MessageKey"))) {
			url += "/" + ps.get("MessageKey");
		}
		
		HttpRequest r = new HttpRequest(rb);
		r.setBody(buildBody(ps), url);
		r.handlers.add(this);
		r.send("post");
	}
	
	@Override
	public void onRetry(RecordBuilder rb) throws RecordException {
		// The RequestId is saved before the names and values are cleared, so the retried result
		// keeps only that one field.
		String currentRequestId = rb.getResult().get("RequestId");
		
		rb.getResult().getNames().clear();
		rb.getResult().getValues().clear();
		rb.getResult().set("RequestId", currentRequestId);
		
		rb.push();
	}

	@Override
	public String getTag() {
		return null;
	}

	@Override
	public void onWarnings(ArrayList<Record> ret) {
	}
	
	private String buildBody(Record ps) throws RecordException {
		JsonBuilder jb = new JsonBuilder();
		if (!StringUtils.isBlank(ps.get("definitionKey"))) {
			jb.put("/json/definitionKey", ps.get("DefinitionKey"), ParamTypes.STRING);
		}
		
		if (!StringUtils.isBlank(ps.get("RecipientContactKey"))) {
			jb.put("/json/recipient/contactKey", ps.get("RecipientContactKey"), ParamTypes.STRING);
		}

		if (!StringUtils.isBlank(ps.get("RecipientTo"))) {
			jb.put("/json/recipient/to", ps.get("RecipientTo"), ParamTypes.STRING);
		}
		
		// Attributes is first read as a reference to a result set. When that fails with an error
		// whose message contains "not recognized as a valid table name or aggregate" (checked
		// case-insensitively), the text is read instead as name:value pairs. Any other error is
		// rethrown.
		if (!StringUtils.isBlank(ps.get("Attributes"))) {
			try {
				jb.put("/json/recipient/attributes", buildJsonFromResult(ps.get("Attributes")), ParamTypes.OBJECT);
			} catch (RecordException re) {
				if (!StringUtils.contains(StringUtils.getMessage(re), "not recognized as a valid table name or aggregate", true))
					throw re;
				
				// Fall back to "name:value" pairs separated by ';'
				String[] attributes = StringUtils.split(ps.get("Attributes"), ";");
				for (String attr : attributes) {
					// The name is everything before the first ':' and the value is everything
					// after it, with the value trimmed. For example, "first:Ann;city: Oslo" sets
					// attributes/first = "Ann" and attributes/city = "Oslo".
					String name = attr.substring(0, attr.indexOf(':'));
					String value = StringUtils.trim(attr.substring(attr.indexOf(':') + 1));
					jb.put("/json/recipient/attributes/" + name, value, ParamTypes.STRING);
				}
			}
		}
		
		return jb.toString();
	}
}
