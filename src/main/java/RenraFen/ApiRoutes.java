/*
 * Holds static lookup tables that describe, for each kind of REST object, which relative paths
 * serve each operation, which HTTP verb an update uses, whether the type is batched or
 * journey-related, and which field names are listed for it. fromName turns an object name into an
 * ObjectType after lower-casing it, and that type is the key into every table. The tables stay
 * null until initAll runs. It fills all five while holding one shared lock, and each init method
 * builds its table only while that table is still null, so later calls leave the existing tables
 * in place. A type with no entry in a table has no key there, so Hashtable.get returns null for
 * it.
 */
package RenraFen;

import java.util.Hashtable;

public class ApiRoutes {
    /**
     * Single monitor for table construction. initAll and every init method synchronize on it, and
     * Java monitors are reentrant, so the nested synchronized blocks reached from initAll never
     * wait on the lock their own thread already holds.
     */
    public static final Object lock = new Object();

    // Operation type keys used in the route tables.
    public static String opSelect = "SELECT";
    /**
     * These strings are the second-level keys inside each routes entry. Hashtable compares keys
     * with equals, so a lookup must use these exact upper-case values.
     */
    public static String opSelectSingle = "SELECT_SINGLE";
    public static String opInsert = "INSERT";
    public static String opUpdate = "UPDATE";
    public static String opDelete = "DELETE";
    public static String opUpsert = "UPSERT";

    /**
     * The seventeen kinds of object that key every table. fromName maps sixteen spellings onto
     * them and sends any other name to CONTACTS.
     */
    public static enum ObjectType {
        ASSETS, CATEGORIES, EVENT_DEFINITIONS, JOURNEYS, JOURNEY_ACTIVITIES,
        JOURNEY_AUDIT_LOGS, FACEBOOK_MESSENGER_PROPERTIES, LINE_MESSENGER_PROPERTIES,
        CONTACTS, CAMPAIGNS, CAMPAIGN_ASSETS, CALLBACKS, SUBSCRIPTIONS,
        JOURNEY_HISTORY, SEND_DEFINITIONS, TRANSACTIONAL_MESSAGES, MOBILE_PUSH
    }

    // Nested map: ObjectType -> OperationType -> REST path(s)
    public static Hashtable<ObjectType, Hashtable<String, String[]>> routes;
    // ObjectType -> HTTP update method
    public static Hashtable<ObjectType, String> updateMethods;
    // ObjectType -> batch flag
    public static Hashtable<ObjectType, Boolean> batchFlags;
    // ObjectType -> journey flag
    public static Hashtable<ObjectType, Boolean> journeyFlags;
    // ObjectType -> field whitelist
    public static Hashtable<ObjectType, Hashtable<String, Boolean>> fieldWhitelists;

    /**
     * Initializes all route tables.
     */
    public static void initAll() {
        // With the lock held across all five calls, a second initAll call waits until every table
        // is built. No init method reads another's table, so the order of the calls carries no
        // dependency.
        synchronized (lock) {
            initRoutes();
            initUpdateMethods();
            initBatchFlags();
            initJourneyFlags();
            initFieldWhitelists();
        }
    }

    /**
     * Lower-cases the name and compares it with sixteen fixed spellings that have no separators.
     * For example, "JourneyActivities" becomes "journeyactivities" and yields JOURNEY_ACTIVITIES.
     * Any other string, including "contacts" itself or a hyphenated "journey-activities", falls
     * through to CONTACTS instead of failing.
     */
    public static ObjectType fromName(String name) {
        name = StringUtils.toLowerCase(name);
        if (name.equals("assets")) {
            return ObjectType.ASSETS;
        }
        else if (name.equals("categories")) {
            return ObjectType.CATEGORIES;
        }
        else if (name.equals("eventdefinitions")) {
            return ObjectType.EVENT_DEFINITIONS;
        }
        else if (name.equals("journeys")) {
            return ObjectType.JOURNEYS;
        }
        else if (name.equals("journeyactivities")) {
            return ObjectType.JOURNEY_ACTIVITIES;
        }
        else if (name.equals("journeyauditlogs")) {
            return ObjectType.JOURNEY_AUDIT_LOGS;
        }
        else if (name.equals("facebookmessengerproperties")) {
            return ObjectType.FACEBOOK_MESSENGER_PROPERTIES;
        }
        else if (name.equals("linemessengerproperties")) {
            return ObjectType.LINE_MESSENGER_PROPERTIES;
        }
        else if (name.equals("campaigns")) {
            return ObjectType.CAMPAIGNS;
        }
        else if (name.equals("campaignassets")) {
            return ObjectType.CAMPAIGN_ASSETS;
        }
        else if (name.equals("callbacks")) {
            return ObjectType.CALLBACKS;
        }
        else if (name.equals("subscriptions")) {
            return ObjectType.SUBSCRIPTIONS;
        }
        else if (name.equals("journeyhistory")) {
            return ObjectType.JOURNEY_HISTORY;
        }
        else if (name.equals("senddefinitions")) {
            return ObjectType.SEND_DEFINITIONS;
        }
        else if (name.equals("transactionalmessages")) {
            return ObjectType.TRANSACTIONAL_MESSAGES;
        }
        else if (name.equals("mobileapplications")) {
            // The spelling differs from the constant here: "mobileapplications" selects
            // MOBILE_PUSH.
            return ObjectType.MOBILE_PUSH;
        }
        else {
            return ObjectType.CONTACTS;
        }
    }

    /**
     * Builds the two-level routes map. Each inner table maps an operation key to an array of
     * relative paths, written without a leading slash and with brace placeholders such as {id} or
     * {campaignId}.
     */
    private static void initRoutes() {
        if (routes == null) {
            synchronized (lock) {
                routes = new Hashtable();
                Hashtable assets = new Hashtable();
                assets.put(opSelect, new String[]{"asset/v1/content/assets/query"});
                assets.put(opSelectSingle, new String[]{"asset/v1/content/assets/{id}"});
                assets.put(opInsert, new String[]{"asset/v1/content/assets"});
                assets.put(opDelete, new String[]{"asset/v1/content/assets/{id}"});
                assets.put(opUpdate, new String[]{"asset/v1/content/assets/{id}"});
                routes.put(ObjectType.ASSETS, assets);

                Hashtable categories = new Hashtable();
                categories.put(opSelect, new String[]{"asset/v1/content/categories"});
                categories.put(opSelectSingle, new String[]{"asset/v1/content/categories/{id}"});
                categories.put(opInsert, new String[]{"asset/v1/content/categories"});
                categories.put(opDelete, new String[]{"asset/v1/content/categories/{id}"});
                categories.put(opUpdate, new String[]{"asset/v1/content/categories/{id}"});
                routes.put(ObjectType.CATEGORIES, categories);

                Hashtable eventDefinitions = new Hashtable();
                eventDefinitions.put(opSelect, new String[]{"interaction/v1/eventDefinitions"});
                eventDefinitions.put(opSelectSingle, new String[]{"interaction/v1/eventDefinitions/{id}"});
                eventDefinitions.put(opInsert, new String[]{"interaction/v1/eventDefinitions"});
                eventDefinitions.put(opDelete, new String[]{"interaction/v1/eventDefinitions/{id}"});
                eventDefinitions.put(opUpdate, new String[]{"interaction/v1/eventDefinitions/{id}"});
                routes.put(ObjectType.EVENT_DEFINITIONS, eventDefinitions);

                Hashtable journeys = new Hashtable();
                journeys.put(opSelect, new String[]{"interaction/v1/interactions"});
                journeys.put(opSelectSingle, new String[]{"interaction/v1/interactions/{id}"});
                journeys.put(opInsert, new String[]{"interaction/v1/interactions"});
                journeys.put(opDelete, new String[]{"interaction/v1/interactions/{id}"});
                // Unlike the selectSingle and delete paths, the journey update path has no {id},
                // so the journey to update is not named in the path.
                journeys.put(opUpdate, new String[]{"interaction/v1/interactions"});
                routes.put(ObjectType.JOURNEYS, journeys);

                Hashtable journeyActivities = new Hashtable();
                // Journey activities reuse the journey interaction paths but have no SELECT key.
                // selectSingle is keyed by {JourneyId}, and update and delete both go to the bare
                // collection path.
                journeyActivities.put(opSelectSingle, new String[]{"interaction/v1/interactions/{JourneyId}"});
                journeyActivities.put(opInsert, new String[]{"interaction/v1/interactions"});
                journeyActivities.put(opUpdate, new String[]{"interaction/v1/interactions"});
                journeyActivities.put(opDelete, new String[]{"interaction/v1/interactions"});
                routes.put(ObjectType.JOURNEY_ACTIVITIES, journeyActivities);

                Hashtable journeyAuditLogs = new Hashtable();
                // Operations an object does not support have no key in its inner table.
                // JOURNEY_AUDIT_LOGS and TRANSACTIONAL_MESSAGES have only a select route, and
                // MOBILE_PUSH has only select routes.
                journeyAuditLogs.put(opSelect, new String[]{"interaction/v1/interactions/{JourneyId}/audit/{Action}"});
                routes.put(ObjectType.JOURNEY_AUDIT_LOGS, journeyAuditLogs);

                Hashtable facebookMessenger = new Hashtable();
                facebookMessenger.put(opSelect, new String[]{"ott/v1/registration/messenger"});
                facebookMessenger.put(opSelectSingle, new String[]{"ott/v1/registration/messenger/{pageId}"});
                // Both messenger property types insert through the same ott/v1/registration path.
                // They differ only in their select paths, which are keyed by {pageId} and
                // {channelId} respectively.
                facebookMessenger.put(opInsert, new String[]{"ott/v1/registration"});
                routes.put(ObjectType.FACEBOOK_MESSENGER_PROPERTIES, facebookMessenger);

                Hashtable line = new Hashtable();
                line.put(opSelect, new String[]{"ott/v1/registration/line"});
                line.put(opSelectSingle, new String[]{"ott/v1/registration/line/{channelId}"});
                line.put(opInsert, new String[]{"ott/v1/registration"});
                routes.put(ObjectType.LINE_MESSENGER_PROPERTIES, line);

                Hashtable contacts = new Hashtable();
                // Contacts are selected through an attribute search path, and insert, update and
                // upsert share one path. CONTACTS is the only type with an UPSERT key, and its
                // delete targets an action path, not an {id} path.
                contacts.put(opSelect, new String[]{"contacts/v1/attributes/search"});
                contacts.put(opInsert, new String[]{"contacts/v1/contacts"});
                contacts.put(opUpdate, new String[]{"contacts/v1/contacts"});
                contacts.put(opUpsert, new String[]{"contacts/v1/contacts"});
                contacts.put(opDelete, new String[]{"contacts/v1/contacts/actions/delete"});
                routes.put(ObjectType.CONTACTS, contacts);

                Hashtable campaigns = new Hashtable();
                campaigns.put(opSelect, new String[]{"hub/v1/campaigns"});
                campaigns.put(opSelectSingle, new String[]{"hub/v1/campaigns/{id}"});
                campaigns.put(opInsert, new String[]{"hub/v1/campaigns"});
                campaigns.put(opUpdate, new String[]{"hub/v1/campaigns/{id}"});
                campaigns.put(opDelete, new String[]{"hub/v1/campaigns/{id}"});
                routes.put(ObjectType.CAMPAIGNS, campaigns);

                Hashtable campaignAssets = new Hashtable();
                // Every campaign asset path is nested under {campaignId}, and single-asset paths
                // add {id}. There is no UPDATE key for this type.
                campaignAssets.put(opSelect, new String[]{"hub/v1/campaigns/{campaignId}/assets"});
                campaignAssets.put(opSelectSingle, new String[]{"hub/v1/campaigns/{campaignId}/assets/{id}"});
                campaignAssets.put(opInsert, new String[]{"hub/v1/campaigns/{campaignId}/assets"});
                campaignAssets.put(opDelete, new String[]{"hub/v1/campaigns/{campaignId}/assets/{id}"});
                routes.put(ObjectType.CAMPAIGN_ASSETS, campaignAssets);

                Hashtable callbacks = new Hashtable();
                callbacks.put(opSelect, new String[]{"platform/v1/ens-callbacks"});
                callbacks.put(opSelectSingle, new String[]{"platform/v1/ens-callbacks/{callbackId}"});
                callbacks.put(opInsert, new String[]{"platform/v1/ens-callbacks"});
                callbacks.put(opUpdate, new String[]{"platform/v1/ens-callbacks"});
                callbacks.put(opDelete, new String[]{"platform/v1/ens-callbacks/{callbackId}"});
                routes.put(ObjectType.CALLBACKS, callbacks);

                Hashtable subscriptions = new Hashtable();
                subscriptions.put(opSelect, new String[]{"platform/v1/ens-subscriptions-by-cb/{callbackId}"});
                // This is the only entry that holds two paths; every other array holds one. The
                // second path, keyed by callback, is the same as the SUBSCRIPTIONS select path.
                subscriptions.put(opSelectSingle, new String[]{"platform/v1/ens-subscriptions/{subscriptionId}", "platform/v1/ens-subscriptions-by-cb/{callbackId}"});
                subscriptions.put(opInsert, new String[]{"platform/v1/ens-subscriptions"});
                subscriptions.put(opUpdate, new String[]{"platform/v1/ens-subscriptions"});
                subscriptions.put(opDelete, new String[]{"platform/v1/ens-subscriptions/{subscriptionId}"});
                routes.put(ObjectType.SUBSCRIPTIONS, subscriptions);

                Hashtable sendDefinitions = new Hashtable();
                sendDefinitions.put(opSelect, new String[]{"messaging/v1/email/definitions"});
                sendDefinitions.put(opSelectSingle, new String[]{"messaging/v1/email/definitions/{definitionKey}"});
                sendDefinitions.put(opInsert, new String[]{"messaging/v1/email/definitions"});
                sendDefinitions.put(opUpdate, new String[]{"messaging/v1/email/definitions/{definitionKey}"});
                sendDefinitions.put(opDelete, new String[]{"messaging/v1/email/definitions/{definitionKey}"});
                routes.put(ObjectType.SEND_DEFINITIONS, sendDefinitions);

                Hashtable transactionalMessages = new Hashtable();
                transactionalMessages.put(opSelect, new String[]{"messaging/v1/email/messages"});
                routes.put(ObjectType.TRANSACTIONAL_MESSAGES, transactionalMessages);

                Hashtable mobilePush = new Hashtable();
                mobilePush.put(opSelect, new String[]{"push/v1/application"});
                mobilePush.put(opSelectSingle, new String[]{"push/v1/application/{applicationId}"});
                // JOURNEY_HISTORY is returned by fromName but gets no routes entry, so routes.get
                // returns null for it.
                routes.put(ObjectType.MOBILE_PUSH, mobilePush);
            }
        }
    }

    /**
     * Maps each type to the lower-case HTTP verb used for its updates: patch for assets,
     * campaigns, send definitions and contacts, and put for the other six. The ten types listed
     * are exactly the ten that have an UPDATE route.
     */
    private static void initUpdateMethods() {
        if (updateMethods == null) {
            synchronized (lock) {
                updateMethods = new Hashtable();
                updateMethods.put(ObjectType.ASSETS, "patch");
                updateMethods.put(ObjectType.CATEGORIES, "put");
                updateMethods.put(ObjectType.CAMPAIGNS, "patch");
                updateMethods.put(ObjectType.EVENT_DEFINITIONS, "put");
                updateMethods.put(ObjectType.JOURNEYS, "put");
                updateMethods.put(ObjectType.JOURNEY_ACTIVITIES, "put");
                updateMethods.put(ObjectType.CALLBACKS, "put");
                updateMethods.put(ObjectType.SUBSCRIPTIONS, "put");
                updateMethods.put(ObjectType.SEND_DEFINITIONS, "patch");
                updateMethods.put(ObjectType.CONTACTS, "patch");
            }
        }
    }

    /**
     * Only CATEGORIES, JOURNEYS and JOURNEY_ACTIVITIES are flagged. Every other type has no key,
     * so get returns null for it, not false.
     */
    private static void initBatchFlags() {
        if (batchFlags == null) {
            synchronized (lock) {
                batchFlags = new Hashtable();
                batchFlags.put(ObjectType.CATEGORIES, true);
                batchFlags.put(ObjectType.JOURNEYS, true);
                batchFlags.put(ObjectType.JOURNEY_ACTIVITIES, true);
            }
        }
    }

    private static void initJourneyFlags() {
        if (journeyFlags == null) {
            synchronized (lock) {
                journeyFlags = new Hashtable();
                // JOURNEY_ACTIVITIES is the only type given a journey flag.
                journeyFlags.put(ObjectType.JOURNEY_ACTIVITIES, true);
            }
        }
    }

    /**
     * Lists field names for four types, each mapped to true. Keys are matched exactly and are
     * lower-case for categories and journeys but camel-case for send definitions, so "parentid" is
     * found while "ParentId" is not.
     */
    private static void initFieldWhitelists() {
        if (fieldWhitelists == null) {
            synchronized (lock) {
                fieldWhitelists = new Hashtable();

                Hashtable categoryFields = new Hashtable();
                categoryFields.put("id", true);
                categoryFields.put("name", true);
                categoryFields.put("parentid", true);
                fieldWhitelists.put(ObjectType.CATEGORIES, categoryFields);

                Hashtable journeyFields = new Hashtable();
                journeyFields.put("key", true);
                journeyFields.put("name", true);
                journeyFields.put("workflowapiversion", true);
                journeyFields.put("version", true);
                journeyFields.put("modifieddate", true);
                fieldWhitelists.put(ObjectType.JOURNEYS, journeyFields);

                Hashtable journeyActivityFields = new Hashtable();
                journeyActivityFields.put("key", true);
                journeyActivityFields.put("name", true);
                journeyActivityFields.put("workflowapiversion", true);
                journeyActivityFields.put("version", true);
                journeyActivityFields.put("modifieddate", true);
                // Journey activities list the same five fields as journeys, plus "activities".
                journeyActivityFields.put("activities", true);
                fieldWhitelists.put(ObjectType.JOURNEY_ACTIVITIES, journeyActivityFields);

                Hashtable sendDefinitionFields = new Hashtable();
                sendDefinitionFields.put("definitionKey", true);
                sendDefinitionFields.put("name", true);
                sendDefinitionFields.put("contentCustomerKey", true);
                sendDefinitionFields.put("subscriptionsList", true);
                fieldWhitelists.put(ObjectType.SEND_DEFINITIONS, sendDefinitionFields);
            }
        }
    }
}
