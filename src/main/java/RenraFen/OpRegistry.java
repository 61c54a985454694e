package RenraFen;

import java.util.Hashtable;

// The op registry: each op name a script calls (rsb:call/rsb:push op=...) and the class of package RenraFen doing its work.
public class OpRegistry {
    private static final String[][] OPS = {
        // REST schema
        {"salesforcemarketingcloudrestadoSelect", "PagedTableHandler"},
        {"salesforcemarketingcloudrestadoInsert", "AssetPostRequest"},
        {"salesforcemarketingcloudrestadoUpdate", "AssetPostRequest"},
        {"salesforcemarketingcloudrestadoDelete", "ContactLookupRequest"},
        {"salesforcemarketingcloudrestadoExecuteOperation", "OperationDispatcher"},
        {"salesforcemarketingcloudrestadoListTables", "RestMetadataOps"},
        {"salesforcemarketingcloudrestadoListViews", "RestMetadataOps"},
        {"salesforcemarketingcloudrestadoListColumns", "RestMetadataOps"},
        {"salesforcemarketingcloudrestadoTestConnection", "TestConnectionOp"},
        // SOAP schema
        {"salesforcemarketingcloudadoSelect", "PageRetriever"},
        {"salesforcemarketingcloudadoInsert", "SoapCreateOperation"},
        {"salesforcemarketingcloudadoUpdate", "SoapUpdateOperation"},
        {"salesforcemarketingcloudadoDelete", "SoapDeleteOperation"},
        {"salesforcemarketingcloudadoExecuteOperation", "TriggeredSendActivity"},
        {"salesforcemarketingcloudadoListTables", "DataExtensionCatalog"},
        {"salesforcemarketingcloudadoListViews", "SchemaTableCreator"},
        {"salesforcemarketingcloudadoCreateSchema", "SchemaFileWriter"},
        {"salesforcemarketingcloudadoListColumns", "TableFieldExtractor"},
        {"salesforcemarketingcloudadoTestConnection", "TestConnectionOp"},
        // both schemas
        {"coreListIndexes", "IndexMetadataQuery"},
        {"coreClearMetadataCache", "ClearMetadataCacheOp"},
        {"coreInstallLicense", "InstallLicenseOp"},
    };

    private static final Hashtable<String, String> classes = new Hashtable<String, String>();

    static {
        for (String[] op : OPS) {
            classes.put(op[0].toLowerCase(), op[1]);
        }
    }

    // The class name registered for an op, or null.
    public static String getClassName(String op) {
        return op == null ? null : classes.get(op.toLowerCase());
    }

    // A new handler for the op; a clear error when the op is unknown or its class is not in this build.
    public static RequestHandler create(String op) throws RecordException {
        String className = getClassName(op);
        if (className == null) {
            throw new RecordException(op, "The op '" + op + "' is not known to the op registry.");
        }
        Class<?> type;
        try {
            type = Class.forName("RenraFen." + className);
        } catch (ClassNotFoundException e) {
            throw new RecordException(op, "The op '" + op + "' is not available in this build: its class "
                    + className + " is not built yet.");
        }
        if (!RequestHandler.class.isAssignableFrom(type) || java.lang.reflect.Modifier.isAbstract(type.getModifiers())) {
            throw new RecordException(op, "The op '" + op + "' cannot run: its class " + className
                    + " is not a runnable RequestHandler yet.");
        }
        try {
            return (RequestHandler) type.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RecordException(op, "The op '" + op + "' could not be created: " + e);
        }
    }
}
