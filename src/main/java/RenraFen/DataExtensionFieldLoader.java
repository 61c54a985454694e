package RenraFen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

/**
 * Purpose: Retrieves fields for a business unit data extension table.
 */
public class DataExtensionFieldLoader implements DataExtensionSource, DataSourceCommand {
    /**
     * List of fields loaded from the definition source.
     */
    private final ArrayList<ColumnDefinition> fields = new ArrayList<>();
    /**
     * unique string names for all the db columns.
     */
    private final HashSet<String> addedColumnNames = new HashSet<>();

    /**
     * Framework connection context.
     */
    private final ConnectionHolder context;

    /**
     * Framework activity data retriever context.
     */
    private final RecordBuilder retriever;

    /**
     * The request object used to retrieve field information.
     */
    private final Record request;

    /**
     * Whether the record is a data extension field or Record.
     */
    private final boolean isDataExtensionFlag;

    /**
     * whether or not we want to include the CustomObjectKey field.
     */
    private final boolean includeCustomObjectKey;

    /**
     * The name of the field source from which we'll retrieve field definitions.
     */
    private final String name;

    /**
     * The namespace of the field source.
     */
    private final String namespace;

    /**
     * The type of field source from which we'll retrieve field definitions.
     */
    private final String tableName;

    /**
     * The comma-separated primary key fields.
     */
    private final String primaryKey;

    /**
     * The datasource type code.
     */
    private final int typeCode;

    /**
     * Whether the given record is from DataExtension table.
     */
    private boolean isDataExtension = false;

    /**
     * Whether they are requesting the PortFolio table.
     */
    private boolean isPortFolio = false;

    /**
     * Whether they are requesting the Send table.
     */
    private boolean isSend = false;

    /**
     * Whether they are requesting the SubscriberList table.
     */
    private boolean isSubscriberList = false;
    /**
     * Describe records for complex types referenced from this one, keyed by the lower-cased type name.
     */
    private final Hashtable<String, Record[]> describeCache = new Hashtable<>();
    /**
     * Does the source have a primary key field.
     */
    private final boolean hasPrimaryKey;

    /**
     * Whether or not this is a retrievable field definition from a 'View' table.
     */
    private final boolean isView;

    /**
     * Fieldfilter.
     */
    private final FieldFilter fieldFilter;

    /**
     * basename.
     */
    private final String baseName;

    /**
     * Creates a new DataExtensionFieldLoader using the specified framework SystemContext and dynamic column SPI Record.
     *
     * @param context framework database connection context.
     * @param request record used to retrieve field information.
     */
    DataExtensionFieldLoader(RecordBuilder retriever, Record request, TableEntry source, ConnectionHolder context, int typeCode, FieldFilter fieldFilter) throws RecordException {
        // Fields are filled only by loadColumns; until it runs, getFields returns an empty list.
        this.retriever = retriever;
        this.request = request;
        this.context = context;
        this.typeCode = typeCode;
        this.fieldFilter = fieldFilter;

        // The property decides between the two load paths: data extension columns, or Record
        // columns with filtering and pseudo fields.
        this.isDataExtensionFlag = StringUtils.toBoolean(source.getProperty("other:isdataextension"), false);
        this.includeCustomObjectKey = context.getBoolean("IncludeCustomObjectKey", false);
        this.name = source.getName();
        this.namespace = source.getNamespace();
        this.tableName = source.getTableName();
        // The normalized table name is the prefix for field filter lookups: restricted properties
        // by table, and default sizes under the key "base.column".
        this.baseName = StringUtils.normalize(this.tableName);

        this.primaryKey = source.getProperty("other:PrimaryKey");
        // PrimaryKey may list several columns separated by commas; isPrimaryKeyField matches a
        // column against each entry.
        this.hasPrimaryKey = !StringUtils.isEmpty(primaryKey);
        // For a VIEW source, every Record column is built hidden, marked as a system field and
        // never required on insert.
        this.isView = StringUtils.equalsIgnoreCase(source.getType(), "VIEW");
    }

    /**
     * Returns the loaded fields.
     *
     * @return the fields
     */
    public ArrayList<ColumnDefinition> getFields() {
        return fields;
    }

    /**
     * Returns whether the source has a primary key field.
     *
     * @return true when a primary key is defined
     */
    public boolean hasPrimaryKeyField() {
        return hasPrimaryKey;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public String getTypeName() {
        return StringUtils.typeNameOf(typeCode);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void execute(CommandParams params) throws Exception {
        FieldLoadTask task = new FieldLoadTask(context, new FieldLoadHandler(context, this));
        task.run(true);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void loadColumns() throws Exception {

        // Must run before addPortFolioField, which reads the flags it sets.
        classifyTable();

        // The connection is opened before the describe retrieve.
        context.open();

        SoapRequestHandler options = new SoapRequestHandler();
        Record[] records = retriever.retrieve(options, request);

        // An empty describe result fails the load, so a table never ends up with only the added
        // pseudo fields.
        if (records.length == 0) {
            throw ActivityErrors.create(false, "Unable to retrieve columns for table [{0}].", new Object[]{tableName});
        }
        // Real columns are built first, so CustomObjectKey gets a name that cannot clash with one
        // already taken.
        buildFields(records);

        if (isDataExtensionFlag) {
            // Add the CustomObjectKey field when requested.
            if (includeCustomObjectKey) {
                fields.add(new ColumnDefinition(name, namespace, tableName, StringUtils.uniqueName(addedColumnNames, "CustomObjectKey",
                        true), "_CustomObjectKey", "long", true, false, true));
            }

            // Add ClientId..
            if (!addedColumnNames.contains("clientid")) {
                // The check and the add both use the lower-case key, so ClientId is added at most
                // once.
                addedColumnNames.add("clientid");
                ColumnDefinition cField = new ColumnDefinition(name, namespace, tableName, "ClientId", "ClientId", "varchar", false,
                        true);
                cField.addProperty(new String[]{"other:isbusinessunitidentifier", "true"});
                fields.add(cField);
            }
        } else {
            // Adds a field only for the four tables recognised in classifyTable; other Record
            // tables get nothing extra.
            addPortFolioField();
        }
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public List<Record> getRecords() throws Exception {
        // No metadata load so we'll just return null.
        return null;
    }

    /**
     * Sets the table flags from the table name, unless the source is a data extension.
     */
    private void classifyTable() {
        // A data extension source leaves all four flags false. Names are compared ignoring case,
        // and the first match wins.
        if (!isDataExtensionFlag) {
            if (StringUtils.equalsIgnoreCase(tableName, "DataExtension")) {
                isDataExtension = true;
            } else if (StringUtils.equalsIgnoreCase(tableName, "PortFolio")) {
                isPortFolio = true;
            } else if (StringUtils.equalsIgnoreCase(tableName, "Send")) {
                isSend = true;
            } else if (StringUtils.equalsIgnoreCase(tableName, "SubscriberList")) {
                isSubscriberList = true;
            }
        }
    }

    /**
     * Builds columns for a DataExtension or Record.
     *
     * @param records the records holding the fields to import.
     * @throws RecordException when something breaks.
     */
    private void buildFields(Record[] records) throws RecordException {
        // createdDateExists is cleared by a qualifying ModifiedDate column, and lastNumericField
        // holds the CreatedDate datetime field. CreatedDate is flagged as the time check column
        // only when no ModifiedDate qualifies.
        boolean createdDateExists = true;
        ColumnDefinition lastNumericField = null;

        for (Record src : records) {
            String columnName = StringUtils.clean(src.getValue("name"));

            String scale = src.getValue("Scale");
            String maxSize = src.getValue("MaxLength");
            ColumnDefinition field;
            if (isDataExtensionFlag) { // DataExtension specific.
                String columnType = mapDataType(StringUtils.normalize(src.getValue("fieldtype")));
                if (StringUtils.equalsIgnoreCase(columnType, "decimal")) {
                    // A decimal with no scale or length defaults to scale 4 and length 38.
                    scale = StringUtils.defaultIfEmpty(scale, "4");
                    maxSize = StringUtils.defaultIfEmpty(maxSize, "38");
                }

                // The field name is made unique against earlier columns, and the source name stays
                // as described.
                field = new ColumnDefinition(name, namespace, tableName,
                        StringUtils.uniqueName(addedColumnNames, columnName, true), columnName, columnType,
                        StringUtils.toBoolean(src.getValue("isprimarykey"), false), scale, maxSize, false, false,
                        StringUtils.toBoolean(src.getValue("isrequired"), false), false);
            } else { // Record specific.
                // Make sure you don't show any restricted field
                String tmpKey = StringUtils.normalize(columnName);
                // Restricted columns are skipped before anything else, so they never affect the
                // time check column choice.
                if (fieldFilter.isRestrictedProperty(baseName, tmpKey)) {
                    continue;
                }

                // Remove dot notation
                String fieldName = columnName.replace(".", "_");
                // The dotted source name is kept for type resolution and the insert rule. For
                // example, "Client.Name" becomes field "Client_Name".
                String columnType = src.getValue("dataType");

                // This could be a complex field whose type needs to be looked up
                String resolvedType = resolveFieldType(columnType, columnName);
                boolean isUpdateable = StringUtils.toBoolean(src.getValue("IsUpdatable"),
                        false);
                boolean isDateColumn = StringUtils.equalsIgnoreCase(resolvedType, "datetime");
                boolean isNamedCreatedOn = StringUtils.equalsIgnoreCase(fieldName,
                        "ModifiedDate");
                boolean isRetrievableField = StringUtils.toBoolean(src.getValue("IsRetrievable"),
                        false);

                // Do definitions have a modified date that is retrievable or updatable?
                if (isNamedCreatedOn && isDateColumn && (isRetrievableField || isUpdateable)) {
                    // This check runs before the retrievable skip, so an updatable but
                    // non-retrievable ModifiedDate still counts.
                    createdDateExists = false;
                }

                if (!isRetrievableField) {
                    // we can't update anything if it's not retrievable!
                    continue;
                }

                String isCreatable = src.getValue("IsCreatable");
                // Read as (not read-only and updatable) or key field. Key fields are always
                // updatable.
                isUpdateable = !fieldFilter.isReadOnlyField(tmpKey) && isUpdateable || fieldFilter.isKeyField(tmpKey);

                String fieldLabel = src.getValue("label");
                String fieldDescription = (StringUtils.isEmpty(fieldLabel)) ? "" : "Label " +
                        fieldLabel +
                        " corresponds to this field.";

                // A field is hidden only when it is not updatable, not editable, and IsCreatable
                // is absent or false.
                boolean fieldIsHidden = !isUpdateable && !StringUtils.toBoolean(src.getValue("IsEditable"), false)
                        && (isCreatable == null || !StringUtils.parseBoolean(isCreatable, false));
                boolean isPrimary = isPrimaryKeyField(columnName, primaryKey);

                // The insert rule gets the mapped raw describe type, not resolvedType. The length
                // goes through the filter defaults keyed by "base.column".
                field = new ColumnDefinition(name, namespace, tableName, fieldName, columnName, resolvedType, isPrimary, scale,
                        fieldFilter.getDefaultValue(baseName + "." + tmpKey, maxSize), false, this.isView || fieldIsHidden,
                        !this.isView && isInsertRequired(src.getValue("isInsertRequired"), fieldIsHidden, mapDataType(columnType),
                                columnName), isUpdateable, isCreatable,
                        StringUtils.toBoolean(src.getValue("IsNullable"), true), !StringUtils.toBoolean(src.getValue("IsViewable"), true), fieldDescription, StringUtils.equalsIgnoreCase("ExtendedProperty",
                        src.getValue("xml:repeatelementname")),
                        this.isView || fieldFilter.isSystemField(tmpKey));

                // A datetime ModifiedDate is always flagged, whether or not it is retrievable.
                if (isDateColumn && isNamedCreatedOn) {
                    field.addProperty(new String[]{"IsTimeCheckColumn", "true"});
                }
                if (isDateColumn && StringUtils.equalsIgnoreCase(fieldName, "CreatedDate")) {
                    lastNumericField = field;
                }

                // The count comes from the value list, and index j reads the same item from each
                // parallel list. Each item adds four properties.
                int numPicklistItems = src.getCount("picklistitems_picklistitem_value");
                for (int j = 0; j < numPicklistItems; j++) {
                    field.addProperty(new String[]{"picklist_isactive", src.getValueAt("picklistitems_picklistitem_active", j)});
                    field.addProperty(new String[]{"picklist_isdefault", src.getValueAt("picklistitems_picklistitem_isdefaultvalue", j)});
                    field.addProperty(new String[]{"picklist_label", src.getValueAt("picklistitems_picklistitem_label", j)});
                    field.addProperty(new String[]{"picklist_value", src.getValueAt("picklistitems_picklistitem_value", j)});
                }

                // A string reported with size "0" gets a maximum length of 65535.
                if (StringUtils.equalsIgnoreCase(field.dataTypeName, "string") && StringUtils.equalsIgnoreCase(field.size, "0")) {
                    field.setMaxLength("65535");
                }
            }
            fields.add(field);
        }

        // With no CreatedDate datetime column, nothing is flagged here.
        if (createdDateExists && lastNumericField != null) {
            lastNumericField.addProperty(new String[]{"IsTimeCheckColumn", "true"});
        }
    }

    /**
     * Analyze field to determine column type including complex field support.
     *
     * @param columnType column type reported from describe call.
     * @param columnName column name reported from describe call.
     * @return non-null string containing columnType.
     * @throws RecordException when someting breaks.
     */
    private String resolveFieldType(String columnType, String columnName) throws RecordException {
        // Is this a complex field?  (i.e. Client.Name)
        if (columnName.contains(".") && !StringUtils.equalsIgnoreCase(columnName, "Client.ID") && !StringUtils.equalsIgnoreCase(columnName, "Client.ClientID1")) {
            // Client.ID and Client.ClientID1 keep their reported type. The last two segments give
            // the relation and the property. For "A.B.Name", the relation is resolved from "B" and
            // the property is "Name".
            String[] complexNameParts = StringUtils.split(columnName, ".");
            String relationType = this.fieldFilter.resolveRelationType(complexNameParts[complexNameParts.length - 2]);
            String property = complexNameParts[complexNameParts.length - 1];

            // Hard coded types appropriate for the objects we know
            if (SoapFieldTypes.fieldTypes.containsKey(relationType)) {
                // If the relation is known but the property is not listed, the reported type is
                // kept.
                Hashtable propertyTypes = SoapFieldTypes.fieldTypes.get(relationType);
                if (propertyTypes.containsKey(property)) {
                    columnType = (String) propertyTypes.get(property);
                }
            } else {
                // Executes the describe call for 2nd level deep  object to get type
                this.request.setValue("ObjectType", relationType);
                this.request.setValue("RequestType", "Describe");

                Record[] otherRecords;
                // The cache key is lower-cased, so each relation type is described once per loader
                // regardless of case.
                if (!this.describeCache.containsKey(relationType.toLowerCase())) {
                    SoapRequestHandler options = new SoapRequestHandler();
                    otherRecords = retriever.retrieve(options, this.request);
                    this.describeCache.put(relationType.toLowerCase(),
                            otherRecords);
                } else {
                    otherRecords = this.describeCache.get(relationType.toLowerCase());
                }

                // The last matching name wins. With no match, the reported type is kept.
                for (Record other : otherRecords) {
                    if (StringUtils.equalsIgnoreCase(property, other.getValue("name"))) {
                        columnType = other.getValue("datatype");
                    }
                }
            }
        }

        // These name overrides apply after the complex lookup and replace its result.
        if (StringUtils.equalsIgnoreCase(columnName, "UnsubscribedDate")) {
            columnType = "datetime";
        } else if (StringUtils.equalsIgnoreCase(columnName, "IsAction")) {
            columnType = "boolean";
        } else if (StringUtils.equalsIgnoreCase(columnName, "IsActive")) {
            columnType = "boolean";
        } else if (StringUtils.equalsIgnoreCase(columnName, "DataSource.ListName")) {
            columnType = "int";
        }
        // An unmapped type falls back to "string". For example, "int32" gives "integer" and "guid"
        // gives "string".
        return StringUtils.defaultIfEmpty(mapDataType(columnType), "string");
    }

    /**
     * Map manual field value.
     *
     * @param type the type
     * @return the mapped data type
     */
    private String mapDataType(String type) {
        // The first five types return the input unchanged, so their case is kept: "DateTime" stays
        // "DateTime". Unknown types return null.
        switch (StringUtils.lowerCase(type)) {
            case "boolean":
            case "decimal":
            case "double":
            case "int":
            case "datetime":
                return type;
            case "date":
                return isDataExtensionFlag ? "datetime" : "date";
            case "number":
            case "int32":
                return "integer";
            case "int64":
                return "long";
            case "string":
                return "string";
            default:
                // unspecified...
                return null;
        }
    }

    /**
     * Parse primary key definition to look for column string as one of the primary key fields.
     *
     * @param column     name to match.
     * @param primaryKey is the list of fields that make up the primary key.
     * @return is the column a primary key.
     */
    private boolean isPrimaryKeyField(String column, String primaryKey) {
        // For example, "Id,Name" makes column "Name" a key column.
        return StringUtils.arrayContains(StringUtils.split(primaryKey, ","), column, true);
    }

    /**
     * True when the business rules dictate the field must be supplied for a successful insert.
     *
     * @param uiValue    to check
     * @param isHidden   whether field is hidden for given field
     * @param columnType for field
     * @param fieldName  of field
     * @return true when the field is required on insert.
     * @throws RecordException when something bad happens
     */
    private boolean isInsertRequired(String uiValue, boolean isHidden, String columnType, String fieldName) throws
            RecordException {
        // Required only when flagged, visible, of a known non-boolean type, with no "Status" in
        // the name, and not CustomerKey or Client_ID. It is matched against the dotted source
        // name.
        return StringUtils.toBoolean(uiValue, false) && !isHidden && (columnType != null && !StringUtils.equalsIgnoreCase(columnType, "boolean")
                && !StringUtils.containsText(fieldName, "Status", true) && !StringUtils.arrayContains("CustomerKey,Client_ID".split(","), fieldName,
                true));
    }

    /**
     * Add pseudo fields for tagging objects that aren't just an identity field.
     */
    private void addPortFolioField() {
        // At most one pseudo field is added. The first flag that is set picks it.
        if (isDataExtension || isPortFolio || isSend || isSubscriberList) {
            String fieldName = "";
            String description = "";
            // Stays empty for PortFolio and SubscriberList, so no extra property is added.
            String[] otherProperties = new String[0];

            if (isDataExtension) {
                fieldName = "Fields";
                otherProperties = "other:isSpecialCase,true".split(",");
            } else if (isPortFolio) {
                fieldName = "Source.URN";
            } else if (isSend) {
                fieldName = "List.Id";
                // the lists a Send is created for: written, never a property a Send Retrieve returns
                otherProperties = "other:isSpecialCase,true".split(",");
            } else if (isSubscriberList) {
                fieldName = "List.CustomerKey";
            }
            // The field name has dots replaced while the source name keeps them. For example,
            // "List.Id" becomes "List_Id". The field is always a string.
            ColumnDefinition field = new ColumnDefinition(name, namespace, tableName, fieldName.replace(".", "_"), fieldName,
                    "string", false, true);
            field.addProperty(otherProperties);
            fields.add(field);
        }
    }
}
