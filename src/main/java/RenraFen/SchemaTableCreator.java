/*
 * Emits one result row for each fixed view name, giving its primary key, catalog, schema and table
 * type, but only when the read-only check passes. handle builds the list, and addTableDefinition
 * formats each name, extends its key and commits the row, so rows come out in the order they are
 * added. One more view is listed when the isCreateSchema setting is true, and that key is then
 * removed from the configuration parameters.
 */
package RenraFen;

/** Lists the views of the schema together with their primary keys. */
public class SchemaTableCreator extends ExtractorBase implements RequestHandler {

	@Override
	public void handle(RecordBuilder recordBuilder)
			throws RecordException {

		// When the check fails, nothing is initialized and no rows are emitted.
		if (!ReadOnlyCheck.isEnabled(recordBuilder)) {
			return;
		}
		initialize(recordBuilder);
		StringUtils.copyParams(recordBuilder.getParameters(), params, false);

		Record configParams = ReadOnlyCheck.getConfigParams(recordBuilder);

		// Each builder call names a view and its comma-separated key columns; the order of these
		// calls is the order of the rows.
		addTableDefinition(new TableDefinition.Builder("Automation").primaryKey("ObjectID").build());
		addTableDefinition(new TableDefinition.Builder("BounceEvent").primaryKey("ID,ObjectID").build());
		addTableDefinition(new TableDefinition.Builder("ClickEvent").primaryKey("ID,ObjectID").build());
		addTableDefinition(new TableDefinition.Builder("DataExtensionField").primaryKey("ObjectID").build());
		addTableDefinition(new TableDefinition.Builder("DataExtensionTemplate").primaryKey("ObjectID").build());
		addTableDefinition(new TableDefinition.Builder("DataFolder").primaryKey("ID").build());
		// This empty primary key stays empty, because addTableDefinition adds Client_Id only to
		// keys that are not empty.
		addTableDefinition(new TableDefinition.Builder("DoubleOptInMOKeyword").primaryKey("").build());
		addTableDefinition(new TableDefinition.Builder("FileTriggerTypeLastPull").primaryKey("ObjectID").build());
		addTableDefinition(new TableDefinition.Builder("ForwardedEmailEvent").primaryKey("ID,ObjectID").build());
		addTableDefinition(new TableDefinition.Builder("ForwardedEmailOptInEvent").primaryKey("ID,ObjectID").build());
		addTableDefinition(new TableDefinition.Builder("HelpMOKeyword").primaryKey("").build());
		addTableDefinition(new TableDefinition.Builder("ImportResultsSummary").primaryKey("ObjectID").build());
		addTableDefinition(new TableDefinition.Builder("LinkSend").primaryKey("ID").build());
		addTableDefinition(new TableDefinition.Builder("ListSend").primaryKey("SendID").build());
		addTableDefinition(new TableDefinition.Builder("ListSubscriber").primaryKey("ID").build());
		addTableDefinition(new TableDefinition.Builder("MessagingVendorKind").primaryKey("ID").build());
		addTableDefinition(new TableDefinition.Builder("NotSentEvent").primaryKey("SendID").build());
		addTableDefinition(new TableDefinition.Builder("OpenEvent").primaryKey("ID,ObjectID").build());
		addTableDefinition(new TableDefinition.Builder("PrivateIP").primaryKey("ID").build());
		addTableDefinition(new TableDefinition.Builder("Publication").primaryKey("ID").build());
		addTableDefinition(new TableDefinition.Builder("PublicKeyManagement").primaryKey("ID").build());
		addTableDefinition(new TableDefinition.Builder("PublicationSubscriber").primaryKey("").build());
		addTableDefinition(new TableDefinition.Builder("ResultItem").primaryKey("").build());
		addTableDefinition(new TableDefinition.Builder("ResultMessage").primaryKey("").build());
		addTableDefinition(new TableDefinition.Builder("SendEmailMOKeyword").primaryKey("ObjectID").build());
		addTableDefinition(new TableDefinition.Builder("SendSMSMOKeyword").primaryKey("ObjectID").build());
		addTableDefinition(new TableDefinition.Builder("SendSummary").primaryKey("ID").build());
		addTableDefinition(new TableDefinition.Builder("SentEvent").primaryKey("SendID").build());
		addTableDefinition(new TableDefinition.Builder("SMSMTEvent").primaryKey("ObjectID").build());
		addTableDefinition(new TableDefinition.Builder("SMSSharedKeyword").primaryKey("").build());
		addTableDefinition(new TableDefinition.Builder("SMSTriggeredSendDefinition").primaryKey("ObjectID").build());
		addTableDefinition(new TableDefinition.Builder("SubscriberList").primaryKey("ID").build());
		addTableDefinition(new TableDefinition.Builder("SubscriberSendResult").primaryKey("ID").build());
		addTableDefinition(new TableDefinition.Builder("SubscriberStatusEvent").primaryKey("ObjectID").build());
		addTableDefinition(new TableDefinition.Builder("SuppressionListContext").primaryKey("ObjectID").build());
		addTableDefinition(new TableDefinition.Builder("SurveyEvent").primaryKey("ID").build());
		addTableDefinition(new TableDefinition.Builder("Template").primaryKey("ID").build());
		addTableDefinition(new TableDefinition.Builder("TimeZone").primaryKey("ID").build());
		addTableDefinition(new TableDefinition.Builder("TriggeredSendSummary").primaryKey("ObjectID").build());
		addTableDefinition(new TableDefinition.Builder("UnsubEvent").primaryKey("ID").build());
		addTableDefinition(new TableDefinition.Builder("UnsubscribeFromSMSPublicationMOKeyword").primaryKey("").build());
		// The setting is read as text and parsed by toBoolean, with false as the fallback value.
		String isCreateSchema = ReadOnlyCheck.getValue(ReadOnlyCheck.getSettings(recordBuilder),
				"isCreateSchema");
		if (StringUtils.toBoolean(isCreateSchema, false)) {
			addTableDefinition(new TableDefinition.Builder("MobileConnectSendSMSActivity").primaryKey("ID").build());
			// The key is removed only when it was true; a false value stays in configParams.
			configParams.remove("isCreateSchema");
		}
	}

	/**
	 * Writes one row into resultRow and commits it. resultRow is reused for every table, so each
	 * call sets every field it uses before committing.
	 */
	private void addTableDefinition(
			TableDefinition table)
			throws RecordException {
		// row and resultRow are the same builder: the primary key is set through row and the other
		// fields through resultRow.
		RecordBuilder row = resultRow;
		String tableName = table.getName();
		// Names are changed only when formatNames is set: they are sanitized when sanitizeNames is
		// set and escaped otherwise.
		if (formatNames) {
			if (!sanitizeNames) {
				tableName = StringUtils.escapeName(tableName);
			} else {
				tableName = StringUtils.sanitizeName(tableName);
			}
		}
		resultRow.set("TableName", tableName);

		String tablePrimaryKey = table.getPrimaryKey();
		// a non-empty primary key also gets the client id column
		tablePrimaryKey += StringUtils.isNullOrEmpty(tablePrimaryKey) ? "" : ",Client_Id";
		// For example, ID,ObjectID is stored as ID,ObjectID,Client_Id, and ObjectID as
		// ObjectID,Client_Id.
		row.set("other:PrimaryKey", tablePrimaryKey);

		resultRow.set("CatalogName", catalogName);
		resultRow.set("SchemaName", schemaName);
		resultRow.set("TableType", "VIEW");// all these tables are views
		resultRow.set("IsStandardTable", StringUtils.toText(table.isStandardTable()));
		resultRow.commit();
	}

	@Override
	public String getDescription() {
		return null;
	}
}
