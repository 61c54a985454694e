/*
 * Holds fixed lookup tables that classify field names: which fields are restricted per object,
 * which are key, read-only or system fields, which relation type a field maps to, and which fields
 * get a forced default value. The constructor fills every table once through initialize, and the
 * public methods only read them, so each answer depends only on the hard-coded entries. Most
 * lookups compare the given string exactly against lowercase entries, so callers must pass names
 * already in that form. Only resolveRelationType normalizes its input before looking it up.
 */
package RenraFen;

import java.util.HashMap;
import java.util.HashSet;

public class FieldFilter {
    /*
     * restricted fields per object name
     */
    private final HashMap<String, HashSet<String>> restrictedProperties = new HashMap<>();
    /*
     * key fields
     */
    private final HashSet<String> keyFields = new HashSet<>();
    /*
     * read only fields
     */
    private final HashSet<String> readOnlyFields = new HashSet<>();
    /*
     * system fields
     */
    private final HashSet<String> systemFields = new HashSet<>();
    /*
     * relation type names by field
     */
    private final HashMap<String, String> relationTypes = new HashMap<>();
    /*
    ** default value for fields
    **
     */
    private final HashMap<String, String> defaultValues = new HashMap<>();

    public FieldFilter() {
        initialize();
    }

    /**
     * The order of these calls does not matter, since each init method fills a separate table.
     */
    private void initialize() {
        this.initRestrictedProperties();
        this.initKeyFields();
        this.initReadOnlyFields();
        this.initSystemFields();
        this.initRelationTypes();
        this.initDefaultValues();
    }

    private void initDefaultValues(){
        defaultValues.put("list.type", "2000");
        defaultValues.put("unsubevent.list.type", "2000");
    }

    private void initRestrictedProperties() {
        HashSet<String> restrictedFields = new HashSet<>();
        restrictedFields.add("parentaccount.parentid");
        restrictedFields.add("parentaccount.customerkey");
        restrictedFields.add("parentaccount.accounttype");
        restrictedFields.add("masterunsubscribebehavior");
        restrictedFields.add("roles");
        restrictedFields.add("subscriberfilter");
        restrictedProperties.put("businessunit", restrictedFields);

        // A fresh HashSet is made before each put so every object name owns its own set; reusing
        // the previous set would merge the restrictions of different objects.
        restrictedFields = new HashSet<String>();
        restrictedFields.add("dataretentionperiod");
        restrictedProperties.put("dataextension", restrictedFields);

        restrictedFields = new HashSet<String>();
        restrictedFields.add("deliveryprofile.customerkey");
        restrictedFields.add("deliveryprofile.headercontentarea.id");
        restrictedFields.add("deliveryprofile.footercontentarea.id");
        restrictedFields.add("sendwindowopen");
        restrictedFields.add("sendwindowcloses");
        restrictedFields.add("senddefinitionlist");
        restrictedFields.add("deliveryprofile.costumerkey");
        restrictedProperties.put("emailsenddefinition", restrictedFields);

        restrictedFields = new HashSet<String>();
        restrictedFields.add("owner.id");
        restrictedProperties.put("filterdefinition", restrictedFields);

        restrictedFields = new HashSet<String>();
        restrictedFields.add("dataretentionperiodunitofmeasure");
        restrictedProperties.put("senderprofile", restrictedFields);
    }

    private void initKeyFields() {
        keyFields.add("customerkey");
        keyFields.add("client.id");
        keyFields.add("sendclassification.customerkey");
        keyFields.add("subscriber.id");
        keyFields.add("email.id");
    }

    /**
     * id, objectid, createddate and modifieddate are listed both here and as system fields, so
     * those four answer true to both isReadOnlyField and isSystemField.
     */
    private void initReadOnlyFields() {
        readOnlyFields.add("createddate");
        readOnlyFields.add("listclassification");
        readOnlyFields.add("autoforwardtoname");
        readOnlyFields.add("autoforwardtoemailaddress");
        readOnlyFields.add("id");
        readOnlyFields.add("objectid");
        readOnlyFields.add("modifieddate");
    }

    private void initSystemFields() {
        systemFields.add("id");
        systemFields.add("objectid");
        systemFields.add("createddate");
        systemFields.add("modifieddate");
    }

    private void initRelationTypes() {
        relationTypes.put("parentaccount", "Account");
        relationTypes.put("languagelocale", "Locale");
        relationTypes.put("parentfolder", "DataFolder");
        relationTypes.put("primarysmsaddress", "SMSAddress");
        relationTypes.put("automatedemail", "Email");
        relationTypes.put("schedule", "ScheduleDefinition");
        relationTypes.put("defaultpublication", "List");
        relationTypes.put("notification", "AsyncResponse");
        relationTypes.put("definition", "SuppressionListDefinition");
        relationTypes.put("headercontent", "ContentArea");
        relationTypes.put("headercontentarea", "ContentArea");
        relationTypes.put("footercontentarea", "ContentArea");
        relationTypes.put("content", "ContentArea");
        relationTypes.put("defaultsendclassification", "SendClassification");
        relationTypes.put("retrievefiletransferlocation", "FileTransferLocation");
        relationTypes.put("sendabledataextensionfield", "DataExtensionField");
        relationTypes.put("dateformattinglocale", "Locale");
        relationTypes.put("destinationobject", "APIObject");
        relationTypes.put("replymanagementruleset", "APIObject");
        relationTypes.put("datasource", "APIObject");
        relationTypes.put("privatedomain", "APIObject");
        relationTypes.put("nextmokeyword", "APIObject");
        relationTypes.put("anonymousruleset", "APIObject");
        relationTypes.put("responderconversationruleset", "APIObject");
        relationTypes.put("initiatorconversationruleset", "APIObject");
        relationTypes.put("autoforwardtriggeredsend", "TriggeredSendDefinition");
        relationTypes.put("autoreplytriggeredsend", "TriggeredSendDefinition");
        relationTypes.put("triggeredsend", "TriggeredSendDefinition");
        relationTypes.put("dataextensiontarget", "InteractionBaseObject");
        relationTypes.put("multiuseviolationtriggeredsend", "TriggeredSendDefinition");
        relationTypes.put("conversationexpirationtriggeredsend", "TriggeredSendDefinition");
        relationTypes.put("initiatorconversationforwardtriggeredsend", "TriggeredSendDefinition");
        relationTypes.put("initiatorconversationacktriggeredsend", "TriggeredSendDefinition");
        relationTypes.put("responderconversationforwardtriggeredsend", "TriggeredSendDefinition");
        relationTypes.put("responderconversationacktriggeredsend", "TriggeredSendDefinition");
        relationTypes.put("anonymousforwardtriggeredsend", "TriggeredSendDefinition");
        relationTypes.put("anonymousacktriggeredsend", "TriggeredSendDefinition");
    }

    /**
     * The containsKey check runs before get, so an unknown object name returns false instead of
     * reaching a null set; for example ("dataextension", "dataretentionperiod") gives true and
     * ("dataextension", "roles") gives false.
     */
    public boolean isRestrictedProperty(String objectName, String field) {
        if (restrictedProperties.containsKey(objectName) == false) {
            return false;
        }

        return restrictedProperties.get(objectName).contains(field);
    }

    /**
     * Exact match only: "CustomerKey" returns false here because no normalization is applied.
     */
    public boolean isKeyField(String field) {
        return keyFields.contains(field);
    }

    public boolean isReadOnlyField(String field) {
        return readOnlyFields.contains(field);
    }

    public boolean isSystemField(String field) {
        return systemFields.contains(field);
    }

    /**
     * The lookup uses the normalized form of field, but a miss returns the original argument, not
     * the normalized one; "parentaccount" yields "Account", while an unknown name comes back
     * unchanged.
     */
    public String resolveRelationType(String field) {
        String temp = StringUtils.normalize(field);
        if(relationTypes.containsKey(temp)) {
            return relationTypes.get(temp);
        }
        else {
            return field;
        }
    }

    /**
     * When field has an entry, the stored default replaces the passed value even if that value is
     * non-null: getDefaultValue("list.type", "5") returns "2000". Any other field returns value
     * unchanged, including null.
     */
    public String getDefaultValue(String field, String value) {
        if(defaultValues.containsKey(field)) {
            return defaultValues.get(field);
        }
        else{
            return value;
        }
    }

}
