package RenraFen;

/**
 * <p>Iterates over request parameters and stores the non-empty
 * values in a <code>JsonBuilder</code>.</p>
 */
public class JsonParamCollector
{
    private Record request = null;
    /**
     * This stays null with the one-argument constructor, so the repeated-field methods need the
     * two-argument one.
     */
    private OpConnection source = null;
    private JsonBuilder jsonData = null;
    /**
     * Set when the current row contributes at least one value. It is reset before each row.
     */
    private boolean foundData = false;

    /**
     * <p>Private default constructor.  Not available for use.</p>
     */
    private JsonParamCollector()
    {
    }

    /**
     * <p>Instantiates a new object based on the passed request
     * parameters. Initializes the <code>JsonBuilder</code> for use.
     *
     * @param requestParams The request parameters
     */
    public JsonParamCollector(Record requestParams)
    {
        request = requestParams;
        jsonData = new JsonBuilder();
    }

    /**
     * <p>Instantiates a new object based on the passed request
     * parameters. Initializes the <code>JsonBuilder</code> for use. Provides
     * a connection to the data records.</p>
     *
     * @param requestParams The request parameters
     * @param recordSet The data records
     */
    public JsonParamCollector(Record requestParams, OpConnection recordSet)
    {
        request = requestParams;
        jsonData = new JsonBuilder();
        source = recordSet;
    }

    /**
     * <p>Stores the values of the named request parameters under the
     * "/json/" path.</p>
     *
     * @param gatheredNames An array of parameter names to evaluate
     *
     * @throws RecordException If the operation fails
     */
    public void addFields(String[] gatheredNames)
        throws RecordException
    {
        // The default path already ends in a slash, because names are appended directly to it.
        addFieldsForElement(gatheredNames, null, "/json/", null, null, null);
    }

    /**
     * <p>Stores the values of the named request parameters under the
     * passed path.</p>
     *
     * @param gatheredNames An array of parameter names to evaluate
     * @param path The path for the tag
     *
     * @throws RecordException If the operation fails
     */
    public void addFieldsWithPrefix(String[] gatheredNames, String path)
        throws RecordException
    {
        addFieldsForElement(gatheredNames, null, path, null, null, null);
    }

    /**
     * <p>Iterates over a list of tag names and saves related
     * values using the passed in tag lengths.</p>
     *
     * @param gatheredNames List of tag names
     * @param tagLengths List of lengths
     *
     * @throws RecordException If the operation fails
     */
    public void addFieldsWithLengths(String[] gatheredNames, int[] tagLengths)
        throws RecordException
    {
        addFieldsForElement(gatheredNames, tagLengths, "/json/", null, null, null);
    }

    /**
     * <p>Iterates over a list of tag names and stores the related
     * values using the passed in list of tag lengths and aliases.</p>
     *
     * @param gatheredNames List of tag names
     * @param tagLengths List of tag lengths
     * @param tagAliases List of tag aliases
     *
     * @throws RecordException If the operation fails
     */
    public void addFieldsWithAliases(String[] gatheredNames, int[] tagLengths, String[] tagAliases)
        throws RecordException
    {
        addFieldsForElement(gatheredNames, tagLengths, "/json/", tagAliases, null, null);
    }

    /**
     * <p>Adds fields for each element of the specified collection.
     * Values are stored under an indexed path in a <code>JsonBuilder</code>.</p>
     *
     * @param collectionName The name of the collection
     * @param gatheredNames List of tag names
     * @param tagLengths List of tag lengths
     * @param path The path for the collection name
     *
     * @throws RecordException If the operation fails
     */
    public void addRepeatedFields(String collectionName, String[] gatheredNames, int[] tagLengths, String path)
        throws RecordException
    {
        addRepeatedFieldsWithAliases(collectionName, gatheredNames, tagLengths, path, null);
    }

    /**
     * <p>Iterates over the elements of the collection and stores the related
     * values in a <code>JsonBuilder</code> using the passed in lengths
     * and aliases.</p>
     *
     * @param collectionName The name of the collection
     * @param gatheredNames List of element names
     * @param tagLengths List of tag lengths
     * @param path The path for the tag names
     * @param tagAliases List of tag aliases
     *
     * @throws RecordException If the operation fails
     */
    public void addRepeatedFieldsWithAliases(String collectionName, String[] gatheredNames, int[] tagLengths, String path, String[] tagAliases)
        throws RecordException
    {
        try
        {
            // Rows are closed after the loop completes.
            Record[] elements = source.getRows(collectionName);
            int index = 0;
            for (Record element : elements)
            {
                // The index advances only for rows that added something, so empty rows leave no
                // gaps. For rows A (filled), B (all empty) and C (filled), A gets index 0 and C
                // gets index 1.
                foundData = false;
                addFieldsForElement(gatheredNames, tagLengths, path, tagAliases, StringUtils.intToString( index ), element);
                if (foundData)
                {
                    index++;
                }
            }
            source.closeRows(collectionName);
        }
        catch (Exception rex)
        {
            // Every exception, including RecordException, is rewrapped through
            // DataSourceErrorFactory.
            throw DataSourceErrorFactory.wrap((Throwable) rex);
        }
    }

    /**
     * <p>Gets the stored JSON data.</p>
     *
     * @return The JSON data
     */
    public String getResult()
    {
        // Returns the built document, which is empty if no field had a value.
        return jsonData.toString();
    }

    /**
     * <p>Reads the values from the passed in element, or from the request
     * when it is null, and adds them to the <code>JsonBuilder</code>.</p>
     *
     * @param gatheredNames List of tag names
     * @param tagLengths List of tag lengths
     * @param path The path for the tag
     * @param tagAliases List of tag aliases
     * @param index The index location of the element
     * @param element The element to evaluate
     *
     * @throws RecordException If the operation fails
     */
    private void addFieldsForElement(String[] gatheredNames, int[] tagLengths, String path, String[] tagAliases, String index, Record element)
        throws RecordException
    {
        // When non-null, tagLengths and tagAliases must be at least as long as gatheredNames,
        // since they share the index i.
        for (int i = 0; i < gatheredNames.length; i++)
        {
            String data = (element != null) ? element.getValue(gatheredNames[i]) : request.getValue(gatheredNames[i]);
            // Null or empty values are skipped completely and produce no tag.
            if (!StringUtils.isNullOrEmpty(data))
            {
                String tag = path;
                if (element != null)
                {
                    foundData = true;
                    // Only row values get an indexed path. Request values are written at the plain
                    // path.
                    tag = StringUtils.appendIndex(path, index);
                }
                if (tagAliases != null)
                {
                    // The alias is inserted before the name, not instead of it. Path "/json/",
                    // alias "a/" and name "id" give "/json/a/id".
                    tag += tagAliases[i];
                }
                tag += gatheredNames[i];
                // A missing lengths array falls back to the default length for every field.
                int fieldLength = (tagLengths != null) ? tagLengths[i] : ParamTypes.DEFAULT_LENGTH;
                jsonData.add(tag, data, fieldLength);
            }
        }
    }
}
