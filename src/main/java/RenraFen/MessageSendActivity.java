/*
 * Sends one message through a messageDefinitionSends endpoint and turns the reply into a
 * three-field result record. sendMessage checks that exactly one of the key or sendid parameters
 * is given. It then builds the URL, builds a JSON body from the operation's field definitions and
 * the input record, and posts it. The ResponseReader built here calls back into handleResponse.
 * The connection field is set in sendMessage and later read by appendContactAttributes, so the
 * body can only be built after that assignment.
 */
package RenraFen;

import java.util.ArrayList;

public class MessageSendActivity
    implements Activity, RequestHandler
{
    private JsonBuilder jsonBuilder = new JsonBuilder();
    private OpConnection connection;

    @Override
    public String getName()
    {
        return null;
    }


    @Override
    public void sendMessage(RecordBuilder context)
            throws RecordException
    {
        ColumnInfo[] definitions;
        HttpRequest httpRequest;

        // check required params
        String paramKey = context.getParameter("key");
        String paramSendid = context.getParameter("sendid");

        // not both
        if ( !StringUtils.isEmpty(paramKey) && !StringUtils.isEmpty(paramSendid))
            throw ActivityErrors.invalidParameter("Key or SendId can not be specify together.");

        // Together with the check above, this leaves exactly one identifier set when execution
        // continues.
        if ( StringUtils.isEmpty(paramKey) && StringUtils.isEmpty(paramSendid))
            throw ActivityErrors.missingParameter("Either Key or SendId is required.");

        // Stored on the instance because appendContactAttributes, reached from buildJsonBody,
        // opens its table query on this connection.
        this.connection = ((ConnectionHolder) context.getAttribute("connection")).getConnection();
        String operationName = context.getParameter("operationName");
        String baseUrl = context.getParameter("BaseUrl");

        // The path is concatenated straight onto BaseUrl with no separator, so BaseUrl must
        // already end with one. A key K gives .../messageDefinitionSends/key:K/send, while a send
        // id is inserted without the key: prefix.
        if ( !StringUtils.isEmpty(paramKey))
        {
            baseUrl += "messaging/v1/messageDefinitionSends/key:" + paramKey + "/send";
        } else if ( !StringUtils.isEmpty(paramSendid))
        {
            baseUrl += "messaging/v1/messageDefinitionSends/" + paramSendid + "/send";
        }

        definitions = ReadOnlyCheck.getFieldDefinitions(context, operationName);
        httpRequest = new HttpRequest(context,
                createResponseHandler(context));

        // body
        httpRequest.prepare(buildJsonBody(definitions, context.getInput()),
                baseUrl);

        // send
        httpRequest.send("post");
    }


    @Override
    public void handleResponse(RecordBuilder context)
            throws RecordException
    {
        Record p = context.getResultRecord();

        // The reply fields are read under lower-case names before the record is wiped.
        String hasErrors = p.get("haserrors");
        String messages = p.get("messages");
        String recipientSendId = p.get("recipientsendid");
        String messageErrorStatus = p.get("messageerrors_messageerrorstatus");

        // Clearing both names and values leaves only the three fields set below in the emitted
        // record.
        p.getFieldValues().clear();
        p.getFieldNames().clear();

        p.set("RecipientSendId", recipientSendId);
        // Only a case-insensitive False counts as success. Any other value, including a missing
        // one, reports the message error status instead of the messages.
        if (StringUtils.equalsIgnoreCase(hasErrors, "False"))
        {
            p.set("Success", "True");
            p.set("Messages", messages);
        } else
        {
            p.set("Success", "False");
            p.set("Messages", messageErrorStatus);
        }

        context.emit();
    }


    @Override
    public void onWarnings(ArrayList<Record> requests)
            throws RecordException
    {

    }


    private String buildJsonBody(ColumnInfo[] fds, Record p)
            throws RecordException
    {
        // A fresh builder per body keeps fields from an earlier send out of this one.
        jsonBuilder = new JsonBuilder();
        for (ColumnInfo fieldDefn : fds)
        {
            String fieldName = fieldDefn.getName();
            String fieldValue = p.get(fieldName);
            String apiFieldName = fieldDefn.getProperty("other:internalname");

            // Fields with no API name mapping or no value are left out of the JSON entirely.
            if ( StringUtils.isEmpty(apiFieldName) || StringUtils.isEmpty(fieldValue))
                continue;

            if (StringUtils.equalsIgnoreCase(fieldDefn.getName(), "SubscriberAttributes"))
            {
                // A value ending in #TEMP names a table whose rows are expanded into contact
                // attributes. Any other value is inserted as raw JSON under the field's API name.
                if (StringUtils.endsWith(fieldValue, "#TEMP", true))
                {
                    appendContactAttributes(p,
                            jsonBuilder, "SubscriberAttributes");
                } else
                {
                    jsonBuilder.put("/json/" + apiFieldName,
                            fieldValue,
                            ParamTypes.RAW_JSON);
                }
            } else
            {
                jsonBuilder.put("/json/" + apiFieldName,
                        fieldValue,
                        ParamTypes.TEXT);
            }
        }

        return jsonBuilder.toString();
    }


    private String appendContactAttributes(Record p,
                                           JsonBuilder jsonBuilder, String name)
            throws RecordException
    {
        DataReader reader = null;
        String key, value;

        // specify the input table name
        try {
            // The attribute value is passed as the table to read, and any failure while opening is
            // rewrapped as a data source error.
            reader = DataQuery.open(connection,
                    p.get(name),
                    "",
                    "",
                    false,
                    true);
        } catch (Exception e) {
            throw DataSourceErrorFactory.wrap((Throwable) e);
        }

        // Each column of each row becomes a text property keyed by the column name under
        // To/ContactAttributes/SubscriberAttributes. It is written into the builder shared with
        // buildJsonBody.
        while (reader.next()) {
            for (int i = 0; i < reader.getColumnNames().length; i++) {
                key = reader.getColumnNames()[i];
                value = reader.getString(
                        reader.getColumnIndex(reader.getColumnNames()[i]));

                jsonBuilder.put("/json/To/ContactAttributes/SubscriberAttributes/" + key, value, ParamTypes.TEXT);
            }
        }

        return jsonBuilder.toString();
    }


    private ResponseReader createResponseHandler(RecordBuilder context)
            throws RecordException
    {
        ResponseReader callbackHandler = new ResponseReader(context, false);

        // The handler is wired to this activity and given the /json/responses path before init, so
        // matching reply nodes reach handleResponse.
        callbackHandler.setHandler(this);
        callbackHandler.paths.add( "/json/responses");
        callbackHandler.init();

        return callbackHandler;
    }
}
