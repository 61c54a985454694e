package RenraFen;

import java.util.ArrayList;

public class EmailMessageActivity extends MarketingCloudUpsertCommand implements Activity, RequestHandler {
   /**
    * Assigned by execute from the record's connection holder; appendRecipients queries through it.
    */
   private OpConnection connection;

   public void execute(RecordBuilder record) throws RecordException {
      Record params = record.getInputParams();
      this.connectionHolder = (ConnectionHolder)record.getAttribute("connection");
      this.connection = this.connectionHolder.getConnection();
      // BaseUrl is joined with no separator, so it must end with a slash for the path to form
      // correctly.
      String url = params.get("BaseUrl") + "messaging/v1/email/messages";
      // The response handler exists before the send, so the reply is routed back to handleResponse
      // on this object.
      HttpRequest request = new HttpRequest(record, this.createResponseHandler(record));
      request.prepare(this.buildMessageJson(params), url);
      request.send("post");
   }

   /**
    * An empty errorcode counts as success. A non-empty message is copied to errormessage;
    * otherwise errormessage is set to null. finish then closes the record.
    */
   public void handleResponse(RecordBuilder record) throws RecordException {
      Record output = record.getOutputParams();
      output.set("status", StringUtils.isEmpty(output.get("errorcode")) ? "success" : "failed");
      output.set("errormessage", !StringUtils.isEmpty(output.get("message")) ? output.get("message") : null);
      record.finish();
   }

   public void onWarnings(ArrayList<Record> rows) {
   }

   public String getResultKey() {
      return null;
   }

   /**
    * The recipients array is always added. The top-level attributes are added only when the
    * Attributes parameter is non-empty.
    */
   private String buildMessageJson(Record params) throws RecordException {
      JsonBuilder json = new JsonBuilder();
      if (!StringUtils.isEmpty(params.get("definitionKey"))) {
         json.add("/json/definitionKey", params.get("DefinitionKey"), ParamTypes.STRING);
      }

      this.appendRecipients(json, params);
      if (!StringUtils.isEmpty(params.get("Attributes"))) {
         this.appendAttributes(params.get("Attributes"), json);
      }

      return json.toString();
   }

   /**
    * Runs the RecipientAggregate parameter as a query on the connection and turns each row into
    * one JSON object. Only the non-empty columns are added: contactKey, to and messageKey, plus
    * any RecipientAttributes.
    */
   private void appendRecipients(JsonBuilder json, Record params) throws RecordException {
      StringBuilder recipients = new StringBuilder("[");

      try {
         DataReader reader = DataQuery.open(this.connection, params.get("RecipientAggregate"), "", "", false, true);

         while(reader.next()) {
            JsonBuilder recipient = new JsonBuilder();
            if (!StringUtils.isEmpty(reader.getString(reader.getColumnIndex("RecipientContactKey")))) {
               recipient.add("/json/contactKey", reader.getString(reader.getColumnIndex("RecipientContactKey")), ParamTypes.STRING);
            }

            if (!StringUtils.isEmpty(reader.getString(reader.getColumnIndex("RecipientTo")))) {
               recipient.add("/json/to", reader.getString(reader.getColumnIndex("RecipientTo")), ParamTypes.STRING);
            }

            if (!StringUtils.isEmpty(reader.getString(reader.getColumnIndex("RecipientMessageKey")))) {
               recipient.add("/json/messageKey", reader.getString(reader.getColumnIndex("RecipientMessageKey")), ParamTypes.STRING);
            }

            if (!StringUtils.isEmpty(reader.getString(reader.getColumnIndex("RecipientAttributes")))) {
               this.appendAttributes(reader.getString(reader.getColumnIndex("RecipientAttributes")), recipient);
            }

            // Each object is followed by a comma; for example, two rows give "[{a},{b}," before
            // the last comma becomes "]".
            recipients.append(recipient.toString()).append(",");
         }

         // the trailing comma closes the array
         int lastComma = recipients.lastIndexOf(",");
         // With no rows there is no comma, so lastIndexOf gives -1 and replace throws; the catch
         // below wraps that like any other failure.
         recipients.replace(lastComma, lastComma + 1, "]");
         json.addRaw("/json/recipients", recipients.toString());
      } catch (Exception e) {
         // Any failure in the query, the row reads or the JSON assembly is rewrapped through
         // DataSourceErrorFactory and rethrown.
         throw DataSourceErrorFactory.wrap((Throwable)e);
      }
   }

   /**
    * First treats the text as a table or aggregate name and adds the JSON built from its result.
    * Only the "not recognized as a valid table name or aggregate" error triggers the fallback to
    * parsing pairs; other errors propagate.
    */
   private void appendAttributes(String attributes, JsonBuilder json) throws RecordException {
      try {
         json.add("/json/recipient/attributes", this.buildJsonFromResult(attributes), ParamTypes.JSON);
      } catch (RecordException e) {
         if (!StringUtils.contains(StringUtils.getMessage(e), "not recognized as a valid table name or aggregate", true)) {
            throw e;
         }

         // not a table or aggregate: parse "name:value;name:value" pairs
         String[] pairs = StringUtils.split(attributes, ";");
         String[] items = pairs;
         int count = pairs.length;

         for(int index = 0; index < count; ++index) {
            String pair = items[index];
            // Splits at the first colon; for example, "color: red" gives the name "color" and the
            // trimmed value "red". A pair with no colon makes indexOf return -1, and substring
            // then throws.
            String name = pair.substring(0, pair.indexOf(58));
            String value = StringUtils.trim(pair.substring(pair.indexOf(58) + 1));
            json.add("/json/recipient/attributes/" + name, value, ParamTypes.STRING);
         }
      }

   }

   /**
    * Sets up the reader to treat /json/responses as an array, map /json/requestId to the requestid
    * output, and call back this object; initialize runs after these settings.
    */
   private ResponseReader createResponseHandler(RecordBuilder record) throws RecordException {
      ResponseReader handler = new ResponseReader(record, false);
      handler.setHandler(this);
      handler.arrayPaths.add("/json/responses");
      handler.fieldMappings.put("/json/requestId", "requestid");
      handler.initialize();
      return handler;
   }
}
