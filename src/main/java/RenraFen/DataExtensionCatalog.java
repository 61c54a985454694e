/*
 * Builds a table listing for the connection. A fixed set of standard object tables with their
 * capabilities and keys comes first, and then, optionally, one row per data extension fetched
 * through paged SOAP Retrieve requests. execute reads connection properties and loads the user and
 * parent client ids. Depending on whether the user is the parent client, it collects shared folder
 * ids and data extensions for all accounts, for the own account, or both. Shared folder ids
 * gathered by collectSharedFolders are consulted by containsId during the all-accounts pass, so
 * folders are gathered before that pass. Every row goes through addTableRow into the shared
 * tableRows record.
 */
package RenraFen;

import java.util.ArrayList;

public class DataExtensionCatalog extends ExtractorBase implements
      RequestHandler {

   /**
    * Ids of folders whose content type is shared_dataextension. A data extension whose category is
    * one of these is listed even when another client owns it.
    */
   private final ArrayList<String> allowedIds = new ArrayList<>();
   /**
    * When true, data extensions of every client are listed, not only the parent client's or those
    * in shared folders.
    */
   private boolean showChildDataExtensions = false;
   /**
    * When true, each parent-client data extension is listed a second time under its name with "_"
    * and the client id appended.
    */
   private boolean includeDuplicates = false;
   /**
    * Filled by loadFolderInfo. Equality of the two ids decides which retrieve passes run.
    */
   private String userId = null;
   private String parentClientId = null;

   @Override
   public void execute(RecordBuilder context) throws RecordException {
      // When the check fails, no rows at all are added.
      if (!ReadOnlyCheck.isAllowed(context)) {
         return;
      }

      // Parameters are copied into requestParams, and every later request reuses that same map, so
      // keys put by one request stay in place for the next one unless overwritten.
      initialize(context);
      StringUtils.copyParameters(context.getParameters(), requestParams, false);

      // Standard tables are added first, in this fixed order. Their flags differ per table; for
      // example, QueryDefinition is not updateable, and Send is neither updateable nor deletable.
      addTableRow((new TableDefinition.Builder("Account").queryable(true).updateable(true).deletable(true).insertable(true)
            .primaryKey("ID").build()));
      addTableRow((new TableDefinition.Builder("AccountUser").queryable(true).updateable(true).deletable(false)
            .insertable(true).primaryKey("ID").build()));
      addTableRow((new TableDefinition.Builder("BusinessUnit").queryable(true).updateable(true).deletable(false)
            .insertable(false).primaryKey("ID").build()));
      addTableRow((new TableDefinition.Builder("ContentArea").queryable(true).updateable(true).deletable(true).insertable(true)
            .primaryKey("ID").build()));
      addTableRow((new TableDefinition.Builder("DataExtension").queryable(true).updateable(true).deletable(true).insertable(true)
            .primaryKey("ObjectId").build()));
      addTableRow((new TableDefinition.Builder("Email").queryable(true).updateable(true).deletable(true).insertable(true)
            .primaryKey("ID").build()));
      addTableRow((new TableDefinition.Builder("EmailSendDefinition").queryable(true).updateable(true).deletable(true)
            .insertable(true).primaryKey("ObjectID").build()));
      addTableRow((new TableDefinition.Builder("FileTrigger").queryable(true).updateable(true).deletable(false).insertable(true)
            .primaryKey("ObjectID").build()));
      addTableRow((new TableDefinition.Builder("FilterDefinition").queryable(true).updateable(true).deletable(true)
            .insertable(false).primaryKey("ObjectID").build()));
      addTableRow((new TableDefinition.Builder("ImportDefinition").queryable(true).updateable(true).deletable(true)
            .insertable(false).primaryKey("ObjectID").build()));
      addTableRow((new TableDefinition.Builder("List").queryable(true).updateable(true).deletable(true).insertable(true).upsertable(true)
            .primaryKey("ID").build()));
      addTableRow((new TableDefinition.Builder("Portfolio").queryable(true).updateable(true).deletable(true).insertable(true)
            .primaryKey("ObjectID").build()));
      addTableRow((new TableDefinition.Builder("ProgramManifestTemplate").queryable(true).updateable(true)
            .deletable(false).insertable(false).primaryKey("ObjectID").build()));
      addTableRow((new TableDefinition.Builder("QueryDefinition").queryable(true).updateable(false).deletable(true)
            .insertable(false).primaryKey("ObjectID").build()));
      addTableRow((new TableDefinition.Builder("ReplyMailManagementConfiguration").queryable(true)
            .updateable(true).deletable(false).insertable(true).primaryKey("ID").build()));
      addTableRow((new TableDefinition.Builder("Role").queryable(true).updateable(true).deletable(true).insertable(true).upsertable(true)
            .primaryKey("ObjectID").build()));
      addTableRow((new TableDefinition.Builder("Send").queryable(true).updateable(false).deletable(false).insertable(true)
            .upsertable(true).primaryKey("ID").build()));
      addTableRow((new TableDefinition.Builder("SenderProfile").queryable(true).updateable(true).deletable(true).insertable(true)
            .primaryKey("ObjectID").build()));
      addTableRow((new TableDefinition.Builder("SendClassification").queryable(true).updateable(false).deletable(true)
            .insertable(true).primaryKey("ObjectId").build()));
      addTableRow((new TableDefinition.Builder("SMSTriggeredSend").queryable(true).updateable(false).deletable(false)
            .insertable(true).primaryKey("ObjectID").build()));
      // Subscriber has a composite key. Since addTableRow appends ",Client_Id", its listed key
      // becomes "ID,SubscriberKey,Client_Id".
      addTableRow((new TableDefinition.Builder("Subscriber").queryable(true).updateable(true).deletable(true).insertable(true)
            .upsertable(true).primaryKey("ID,SubscriberKey").build()));
      addTableRow((new TableDefinition.Builder("SuppressionListDefinition").queryable(true).updateable(true)
            .deletable(true).insertable(true).primaryKey("ObjectID").build()));
      addTableRow((new TableDefinition.Builder("TriggeredSendDefinition").queryable(true).updateable(true)
            .deletable(true).insertable(true).primaryKey("ObjectID").build()));
      // Data extension listing is on unless listdataextensions parses as false. The other three
      // flags default to false.
      if (StringUtils.parseBoolean(connection.getProperty("listdataextensions"), true)) {
         showChildDataExtensions = StringUtils.parseBoolean(
               connection.getProperty("displaychilddataextensions"), false);
         includeDuplicates = StringUtils.parseBoolean(
               connection.getProperty("includeduplicatedataextensions"), false);
         boolean allAccounts = StringUtils.parseBoolean(connection.getProperty("queryallaccounts"),
               false);
         this.loadFolderInfo(context);
         // Without a parent client id, only the standard tables are listed.
         if (!StringUtils.isEmpty(parentClientId)) {
            // Example: when userId equals parentClientId, folders are gathered and only the
            // all-accounts pass runs. When the ids differ and queryallaccounts is off, only the
            // own-account pass runs. When they differ and it is on, both passes run.
            boolean isSharedFolder = StringUtils.textEquals(userId, parentClientId);
            if (isSharedFolder || allAccounts) {
               this.collectSharedFolders(context);
               this.collectDataExtensions(context, "true");
            }

            if (!isSharedFolder) {
               this.collectDataExtensions(context, "false");
            }
         }
      }
   }

   private void addTableRow(TableDefinition table)
         throws RecordException {
      // Names are kept as is unless transformTableNames is set. In that case normalizeTableNames
      // chooses normalizeName over sanitizeName.
      tableRows.setValue("TableName", this.transformTableNames ? (
            !this.normalizeTableNames ? StringUtils.sanitizeName(table.getName())
                  : StringUtils.normalizeName(table.getName())) : table.getName());
      tableRows.setValue("other:IsQueryable", StringUtils.booleanToString(table.isQueryable()));
      tableRows.setValue("IsUpdateable", StringUtils.booleanToString(table.isUpdateable()));
      tableRows.setValue("IsDeletable", StringUtils.booleanToString(table.isDeletable()));
      tableRows.setValue("IsInsertable", StringUtils.booleanToString(table.isInsertable()));
      tableRows.setValue("IsUpsertable", StringUtils.booleanToString(table.isUpsertable()));
      // Every key gets ",Client_Id" appended, so a data extension's empty key is listed as
      // ",Client_Id".
      tableRows.setValue("other:PrimaryKey", table.getPrimaryKey() + ",Client_Id");
      tableRows.setValue("other:isdataextension", StringUtils.booleanToString(table.isDataExtension()));
      tableRows.setValue("other:dataextensionrealname", table.getRealName());
      tableRows.setValue("other:customerkey", table.getCustomerKey());
      tableRows.setValue("other:clientid", table.getClientId());
      tableRows.setValue("IsStandardTable", StringUtils.booleanToString(table.isStandardTable()));
      tableRows.setValue("TableType", "TABLE");
      tableRows.setValue("SchemaName", this.schemaName);
      tableRows.setValue("CatalogName", this.catalogName);
      // Each call commits the values set above as exactly one row.
      tableRows.addRow();
   }

   private void collectDataExtensions(RecordBuilder context,
         String allAccounts)
         throws RecordException {
      // The status starts as "moredataavailable" so the loop runs at least once. The locator is
      // cleared so a locator left by an earlier paged request is not sent with the first page.
      String queryRequestId = null;
      String overallStatus = "moredataavailable";
      requestParams.put("QueryLocator", queryRequestId);
      this.connection.openSession();

      while (!StringUtils.isEmpty(overallStatus)
            && StringUtils.textEquals(overallStatus, "moredataavailable")) {
         // Later pages send the locator returned by the previous page. The first page puts the
         // full retrieve description: object type, selected fields, an empty filter and the
         // account scope.
         if (!StringUtils.isEmpty(queryRequestId)) {
            requestParams.put("QueryLocator", queryRequestId);
         } else {
            requestParams.put("ObjectType", "DataExtension");
            requestParams.put("SelectedFields",
                  "<Properties>Client.ID</Properties><Properties>CategoryID</Properties><Properties>Name</Properties><Properties>CustomerKey</Properties>");
            requestParams.put("CriteriaFilters", "");
            requestParams.put("QueryAllAccounts", allAccounts);
         }

         requestParams.put("requesttype", "Retrieve");
         // Both values are reset before each request. If a response has no records, the status
         // stays "OK" and the loop ends.
         queryRequestId = null;
         overallStatus = "OK";
         Record[] dataExtensions = context.runRequest(
               new SoapRequestHandler(), this.requestParams);
         // The column index of "name" is taken from the first record and used for all records of
         // the page.
         if (dataExtensions.length > 0) {
            int dataExtensionNameIndex = dataExtensions[0].getColumnIndex("name");

            for (int i = 0; i < dataExtensions.length; ++i) {
               Record dataExtensionParams = dataExtensions[i];
               // Locator and overall status are read from records until a non-empty request id is
               // found, normally the first record. A status other than "moredataavailable" ends
               // paging after this page.
               if (StringUtils.isEmpty(queryRequestId)) {
                  queryRequestId = dataExtensionParams.getValueAt("_requestid", 0);
                  overallStatus = dataExtensionParams.getValueAt("OverallStatus", 0);
               }

               String dataExtensionName = dataExtensionParams
                     .getColumnValue(dataExtensionNameIndex);
               String clientId = dataExtensionParams.getValue("client_id");
               boolean originalDataExtensionName = false;
               // Data extensions whose names start with an underscore are not listed.
               if (!StringUtils.startsWith(dataExtensionName, "_", true)) {
                  String deObjectId;
                  // Example: "Leads" owned by client 200 while the parent is 100 becomes
                  // "Leads_200". The parent's own "Leads" keeps its name and is marked as
                  // original.
                  if (!StringUtils.textEquals(parentClientId, clientId)) {
                     deObjectId = dataExtensionName + "_" + clientId;
                  } else {
                     deObjectId = dataExtensionName;
                     originalDataExtensionName = true;
                  }

                  String customerKey = dataExtensionParams
                        .getValue("customerkey");
                  // A data extension is listed if the parent client owns it, if child data
                  // extensions are shown, or if its category is one of the shared folders gathered
                  // earlier.
                  if (StringUtils.textEquals(clientId, parentClientId)
                        || showChildDataExtensions
                        || this.containsId(dataExtensionParams
                              .getValue("categoryid"))) {
                     this.addDataExtension(deObjectId, clientId,
                           customerKey);
                     // With duplicates enabled, the parent's "Leads" from the example above is
                     // listed again as "Leads_100".
                     if (includeDuplicates
                           && originalDataExtensionName) {
                        this.addDataExtension(
                              deObjectId + "_" + clientId,
                              clientId, customerKey);
                     }
                  }
               }
            }
         }
      }

   }

   /**
    * Registers a data extension as a fully writable, non-standard table named tablePrefix + "_" +
    * name, with an empty key. Its real name wraps the customer key in "DataExtensionObject[...]",
    * and the client id is kept for the row.
    */
   public void addDataExtension(String name, String clientid, String customerKey)
         throws RecordException {
      this
            .addTableRow((new TableDefinition.Builder(tablePrefix + "_" + name)).queryable(true)
                  .updateable(true).deletable(true).insertable(true).upsertable(true).primaryKey("")
                  .dataExtension(true).standardTable(false)
                  .realName("DataExtensionObject[" + customerKey + "]")
                  .customerKey(customerKey).clientId(clientid).build());
   }

   @Override
   public String getDescription() {
      return null;
   }

   /**
    * Reads the user and parent client ids through AccountInfo with the current request parameters.
    * This must run before either collect method, because both compare against parentClientId.
    */
   private void loadFolderInfo(RecordBuilder context)
         throws RecordException {
      AccountInfo permissions = AccountInfo.load(context, requestParams);
      userId = permissions.getUserId();
      parentClientId = permissions.getParentClientId();
   }

   /**
    * Pages through DataFolder records the same way collectDataExtensions does, but always across
    * all accounts and filtered to content type shared_dataextension, adding each folder id to
    * allowedIds.
    */
   private void collectSharedFolders(RecordBuilder context)
         throws RecordException {
      String queryRequestId = null;
      String overallStatus = "moredataavailable";
      requestParams.put("QueryLocator", queryRequestId);
      this.connection.openSession();

      while (!StringUtils.isEmpty(overallStatus)
            && StringUtils.textEquals(overallStatus, "moredataavailable")) {
         if (!StringUtils.isEmpty(queryRequestId)) {
            this.requestParams.put("QueryLocator", queryRequestId);
         } else {
            this.requestParams.put("ObjectType", "DataFolder");
            this.requestParams.put("SelectedFields",
                  "<Properties>ContentType</Properties><Properties>ID</Properties>");
            // The filter is sent as a raw XML fragment. It stays in requestParams until
            // collectDataExtensions overwrites CriteriaFilters with an empty string.
            this.requestParams
                  .put("CriteriaFilters",
                        "<ns1:Filter\n                     xmlns:ns1=\"http://exacttarget.com/wsdl/partnerAPI\" xsi:type=\"ns1:SimpleFilterPart\">\n                     <ns1:Property>ContentType</ns1:Property>\n                     <ns1:SimpleOperator>equals</ns1:SimpleOperator>\n                     <ns1:Value>shared_dataextension</ns1:Value>\n                </ns1:Filter>");
            this.requestParams.put("QueryAllAccounts", "true");
         }

         requestParams.put("requesttype", "Retrieve");
         queryRequestId = null;
         overallStatus = "OK";
         Record[] folders = context.runRequest(
               new SoapRequestHandler(), this.requestParams);

         for (int i = 0; i < folders.length; ++i) {
            Record folderParams = folders[i];
            if (StringUtils.isEmpty(queryRequestId)) {
               queryRequestId = folderParams.getValueAt("_requestid", 0);
               overallStatus = folderParams.getValueAt("OverallStatus", 0);
            }

            // Ids are appended without a duplicate check, which does not matter because containsId
            // only needs one match.
            this.allowedIds.add(folderParams.getValue("id"));
         }
      }

   }

   /**
    * Linear search using textEquals. It returns false when no shared folders were gathered.
    */
   private boolean containsId(String id) {
      for (String allowedId : this.allowedIds) {
         if (StringUtils.textEquals(allowedId, id)) {
            return true;
         }
      }

      return false;
   }
}
