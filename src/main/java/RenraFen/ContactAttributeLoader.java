/*
 * Turns attribute-definition records into AttributeBase column entries and appends them to the
 * inherited attributes list. initialize builds the paged request and caches the contacts-mode
 * flag, view id, read-only flag and user identity. process hands each record to addAttribute,
 * which reads that cached state, so initialize must run first. finish adds two related contact
 * columns for tables other than Contacts/Contact, then marks the store cache complete and clears
 * its pending and queued lists before the base finish runs.
 */
package RenraFen;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Loads Contact Attributes in to the {@code SchemaStore}.
 */

public class ContactAttributeLoader extends SchemaLoaderBase {
    
    
	/**
	 * True only when the table name equals "Contacts" ignoring case, and only set when remoteFetch
	 * is on. It picks "fullyqualifiedname" instead of "key" as the column name and turns off the
	 * parentid filter.
	 */
	private boolean contactsMode = false;
	private String userId;
    	private String userName;
    	/**
    	 * In non-contacts mode, addAttribute keeps only the records whose parentid matches this
    	 * value, ignoring case.
    	 */
    	private String viewId;
    	/**
    	 * True when the table type is VIEW. It makes every attribute read-only, whatever each
    	 * record says.
    	 */
    	private boolean readOnly = false;
	
	
	/**
	 * Method to initialize the related properties.
	 */
	@Override
	public void initialize() throws RecordException{
	    
		// The query asks for page 1 with a page size of 500, so a single request covers up to 500
		// definitions.
		if ( remoteFetch ){
			ArrayList<ParamPair> queryParams = new ArrayList<ParamPair>();
			queryParams.add(new ParamPair("$page", "1"));
			queryParams.add(new ParamPair("$pageSize", "500"));
	        
			requestUrl = baseUrl + "contacts/v1/attributeSetDefinitions" + ReadOnlyCheck.buildQuery(queryParams);
			itemsPath = "/json/items/attributes";
			contactsMode = StringUtils.equalsIgnoreCase("Contacts",tableName);
			viewId = tableInfo.getProperty("viewid");
		}
		
		// The user id and name are read even when remoteFetch is off. Each attribute built in
		// addAttribute is stamped with them.
		userId = credentials.getUserId();
       		userName = credentials.getUserName();	
		readOnly = tableInfo != null && StringUtils.equalsIgnoreCase(tableInfo.getType(), "VIEW");
	
	}
	     
	/**
	 * Method to Process every Attribute Information. 
	 */
	@Override
	public void process(Record param) throws RecordException
	{
		addAttribute(param);
	}
	
	
	/**
	 * Method to create Attribute Base object for SchemaStore.
	 */
	public void addAttribute(Record param) throws RecordException
	{
        // In non-contacts mode the raw name comes from "key", and "fullyqualifiedname" is kept
        // separately as the full name further down.
        String attrName = (!contactsMode) ? param.get("key") : param.get("fullyqualifiedname"); 
       
        // Records belonging to another parent are dropped here, before anything is built.
        if(!contactsMode && !StringUtils.equalsIgnoreCase(param.get("parentid"), viewId))    
            return;
       
        boolean isPKey = StringUtils.toBoolean(param.get("isPrimaryKey"), false);
       			
   		// The display name is the raw name when formatNames is off, formatName(name) when only
   		// formatNames is on, and escapeName(name) when both are on. The source name below always
   		// keeps the raw name.
   		AttributeBase attribute = new AttributeBase(formatNames ? !escapeNames ? formatName(attrName) : StringUtils.escapeName(attrName) : attrName);       	
        // The record datatype is lowercased before mapping, so "ShortNumber" becomes "shortnumber"
        // and then "short".
        attribute.setDataType(mapDataType(StringUtils.toLowerCase(param.get("datatype"))));
        attribute.setDescription(describe(attrName, param.get("description")));
        attribute.setPrimaryKey(isPKey);
        attribute.setHidden(StringUtils.toBoolean(param.get("ishidden"), false));
        
        attribute.setNullable(StringUtils.toBoolean(param.get("isNullable"), false)); 
                  
        // The column is read-only if the table is a view or if the record's isReadOnly flag is
        // true.
        attribute.setReadOnly(readOnly || StringUtils.toBoolean(param.get("isReadOnly"), false));
        attribute.setSourceName(attrName);
        if(!contactsMode)
        		attribute.setFullName(param.get("fullyqualifiedname"));
        
        // The SQL type derived from the mapped data type decides below whether "length" means
        // precision or length, and whether scale is kept.
        int type = TypeMapper.toSqlType(attribute.getDataType());  
        String length = param.get("length");

        // For numeric types a positive length becomes the precision, passed as text. For any other
        // type it becomes the length. A missing, unparsable or non-positive length parses to -1
        // and is ignored. For example, datatype "decimal" with length "18" gives precision "18".
        if(type == Types.SMALLINT || type == Types.BIGINT || type == Types.INTEGER || type == Types.DECIMAL 
        		|| type == Types.DOUBLE || type == Types.TINYINT)
        {
            if(StringUtils.toInt(length, -1) > 0) 
            		attribute.setPrecision(length);
        }
        else if(StringUtils.toInt(length, -1)  > 0) 
        		attribute.setLength(StringUtils.toInt(length, 0));
        
        // A missing or unparsable scale gives -1. A scale of 0 or more is kept only for DECIMAL,
        // TIME, TIMESTAMP, or DATE with a positive length. Otherwise it is dropped. A DECIMAL with
        // no scale gets "4", so "decimal" with length "18" and no scale ends up with precision 18
        // and scale 4.
        int scale = StringUtils.toInt(param.get("scale"), -1);
        
        if(scale >= 0)
        {
            if(type == Types.DECIMAL || type == Types.TIME || type == Types.TIMESTAMP 
            		|| (StringUtils.toInt(length, -1) > 0 && type == Types.DATE) )
            {    
            		attribute.setScale(StringUtils.intToText(scale));
            }
        } 
        else if(type == Types.DECIMAL) 
        {
            attribute.setScale("4");
        }
        
        // "Value" is set only when the default is non-empty. "IsDBGenerated" copies
        // isSystemDefined unchanged.
        Hashtable<String, String> attrProps = new Hashtable<String, String>();
        
        String defaultValue = param.get("defaultvalue");
        if(!StringUtils.isEmpty(defaultValue)) 
        		attrProps.put("Value", defaultValue);
        
        attrProps.put("other:filters", filterOperators(attribute.getDataType()));
        // Primary keys are never updateable. With isPrimaryKey "true" and isUpdateable "true", the
        // result is still the false text.
        attrProps.put("IsUpdateable", StringUtils.boolToText(!isPKey && StringUtils.toBoolean(param.get("isUpdateable"), false)));
        attrProps.put("IsDBGenerated", param.get("isSystemDefined"));
        
        attribute.setProperties(attrProps);
        
        attribute.setUserId( userId );
        attribute.setUserName( userName );

		attributes.add(attribute);
	}
	
	/**
	 * Method to get attribute description
	 * @param attrName Attribute name
	 * @param description Attribute description
	 * @return Description
	 */
	
	private String describe(String attrName, String description)
	{
	    // The ContactID and ContactKey names get fixed descriptions, but only in the table
	    // "Contact". Their qualified forms "Contact.Contact ID" and "Contact.Contact Key" get them
	    // in any table. Every other name uses the record description, or an empty string if it has
	    // none.
	    if((StringUtils.equalsIgnoreCase(attrName, "ContactID") && StringUtils.equalsIgnoreCase(tableName, "Contact")) 
	            || StringUtils.equalsIgnoreCase(attrName, "Contact.Contact ID"))
	        return "The system defined identifier of the contact.";
	    else if ((StringUtils.equalsIgnoreCase(attrName, "ContactKey") && StringUtils.equalsIgnoreCase(tableName, "Contact"))
	            ||StringUtils.equalsIgnoreCase(attrName, "Contact.Contact Key"))
	        return "The user defined identifier of the contact.";
	    else 
	            return StringUtils.valueOrDefault(description, "");
	}
	
	/**
	 * Method to get the equivalent data type
	 * @param type Type String to be mapped
	 * @return equivalent data type
	 */
	private String mapDataType(String type)
	{
		// The mapping is shortnumber to short, longnumber to long, number to integer and date to
		// datetime. Boolean, decimal and datetime pass through unchanged, and any other name
		// becomes "string".
		switch(type)
	    {
            case "shortnumber" :  return "short";
            case "longnumber" : return "long";
            case "number": 	return "integer";
            case "boolean": 
            case "decimal": 
            case "datetime": return type;
            case "date": 	return "datetime";
        }
		return "string";
	}
	
	/**
	 * Method to get the filter operators supported by the data type
	 * @param type Column data type
	 * @return Filter operator supported by the data type
	 */
	private String filterOperators(String type)
	{
	    // Strings allow CONTAINS, booleans allow only equality and null tests, and ordered types
	    // add comparisons and IN. Any type not listed gets an empty operator list.
	    switch(StringUtils.toLowerCase(type))
	    {
	        case "string": 
	            return "=, !=, IS, IS_NOT, CONTAINS, IN";
	        case "boolean": 
	            return "=, !=, IS, IS_NOT";
	        case "decimal": 
	        case "datetime": 
	        case "date": 
	        case "integer": 
	        case "long": 
	            return "=, !=, IS, IS_NOT, >, >=, <, <=, IN";
	        default :
	            return "";
        }
	}
	
	

	@Override
	public void finish() throws RecordException
	{
		// tables other than Contacts get the related contact columns
		if (!StringUtils.arrayContains(new String[]{"Contacts","Contact"}, tableName, true )){
			addDefaultAttributes();
		}

		// The related columns are added first, then the cache is closed off, and only then does
		// the base finish run.
		store.getCache().setComplete(true);
        store.getCache().getPending().clear();
        store.getCache().getQueued().clear();

        super.finish();
	}

	private void addDefaultAttributes(){
		addRelatedAttribute("ContactID", "Contact.Contact ID", "The related Contact ID to the Attribute."); 
		addRelatedAttribute("ContactKey", "Contact.Contact Key", "The related Contact Key to the Attribute."); 
	}

	/**
	 * Applies the same name formatting as addAttribute. The column is always typed "string", and
	 * it is marked read-only through the IsReadOnly property rather than setReadOnly.
	 */
	private void addRelatedAttribute(String name, String column, String description){
		name = formatNames ? !escapeNames ? formatName(name) : StringUtils.escapeName(name) : name;
		AttributeBase attribute = new AttributeBase(false, name, "string", column, Boolean.valueOf(true), column, description); 
		attribute.setProperty("other:filters", filterOperators(attribute.getDataType()));
		attribute.setProperty("IsReadOnly", "true");
		
		attributes.add(attribute);
	}
}
