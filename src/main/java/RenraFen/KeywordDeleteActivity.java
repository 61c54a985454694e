/*
 * Deletes an SMS keyword through a REST call. execute builds the endpoint from the input record,
 * sends an HTTP DELETE and registers this object as a handler for the reply. handleResponse then
 * reduces the output to its status.
 */
package RenraFen;

import java.util.ArrayList;

/**
 * Execution implementation for the keyword delete activity
 *
 */
public class KeywordDeleteActivity implements Activity, RequestHandler
{
 
    ///////////////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Deletes the specified keyword
     *
     *
     * @param context The RecordBuilder
     *
     * @throws RecordException
     *         Thrown in the event of an unrecoverable activity exception
     */
    @Override
    public void execute(RecordBuilder context) throws RecordException
	{
        String endpoint = buildUrl(context);
        
        // Create the request
        HttpRequest request = new HttpRequest(context);
        
        request.setUrl(endpoint);
        
        request.handlers.add(this);
        
        request.send("delete");
    }

    private String buildUrl(RecordBuilder context) throws RecordException
    {
        // Get the endpoint record
        Record record = context.getInput();

        // There are three candidate paths: by keyword id, by keyword and long code, or by keyword,
        // short code and country code. expandTemplate receives all three together with the
        // supplied values.
        String[] keywordTemplates = new String[]{
                "sms/v1/keyword/{keywordId}",
                "sms/v1/keyword/{keyword}/{longCode}",
                "sms/v1/keyword/{keyword}/{shortCode}/{countryCode}"};

        // Create the field source
        FieldSet fieldSource =
                FieldDefinitions.loadFieldSet(context, null, "rest", "DeleteKeyword");

        ArrayList<ParamPair> keywordFields = new ArrayList<ParamPair>();

        for (ColumnInfo field : fieldSource.getFields())
        {
            // Only fields of kind 1 in the DeleteKeyword field set are taken, and only when the
            // input has a non-empty value for them.
            if (field.getKind() == 1)
            {
                String value = record.get(field.getName());
                if (!StringUtils.isEmpty(value))
                {
                    keywordFields.add(new ParamPair(field.getName(), value));
                }
            }
        }

        // The expanded path is appended directly to the BaseUrl input, with no separator added
        // between them.
        return record.get("BaseUrl") +
                ReadOnlyCheck.expandTemplate(keywordFields, keywordTemplates);
    }

    @Override
    public void handleResponse(RecordBuilder context) throws RecordException
    {
        // The status is read before the output is cleared and then written back, so it is the only
        // value left.
        String status = context.getOutput().get("status");
        context.getOutput().getFields().clear();
        context.getOutput().getItems().clear();
        context.getOutput().set("status", status);
        context.complete();
    }

    @Override
    public void onWarnings(ArrayList<Record> records) throws RecordException
	{
		//NOOP
	}

	@Override
	public String getBatchName()
	{
		//NOOP
		return null;
	}
}
