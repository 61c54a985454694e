package RenraFen;

import java.util.Hashtable;

/**
 * Error string management class.
 *
 */
public class ActivityErrors
        implements MessageProvider
{
    //--------------------------------------------------------------------------
    // Instance creation.
    //--------------------------------------------------------------------------

    /** The singleton instance */
    public static ActivityErrors instance = new ActivityErrors();

    //--------------------------------------------------------------------------
    // Constructor(s)
    //--------------------------------------------------------------------------

    /**
     * Singleton pattern implementation. Default constructor called once inline.
     */
    protected ActivityErrors()
    {
        // The table starts empty, and any ordinal without an entry is returned as its own message
        // text.
        messages = new Hashtable<String,String>();
    }

    //--------------------------------------------------------------------------
    // Overriding [MessageProvider] methods
    //--------------------------------------------------------------------------

    /**
     * Retrieves the message for the given ordinal from the hash table when
     * the category is the default one, otherwise returns the ordinal as is.
     *
     * @param category Category to ask for.
     * @param ordinal  Ordinal to ask for message.
     * @return Message String identified by category and ordinal.
     */
    @Override
    public String getMessage(String category,
                       String ordinal)
    {
        // The ordinal is the fallback. An unknown ordinal, or any category other than the default,
        // comes back unchanged, so literal text such as "The required {0} input is missing." works
        // as an ordinal.
        String message = ordinal;

        // The category must not be null, because equals is called on it.
        if (category.equals(MessageCategories.DEFAULT))
        {
            String hashMessage = messages.get(ordinal);
            // An empty stored message counts as absent, so the ordinal is kept.
            if (!StringUtils.isEmpty(hashMessage))
                message = hashMessage;
        }
        return message;
    }

    //--------------------------------------------------------------------------
    // Constants and Members
    //--------------------------------------------------------------------------

    /** Messages keyed by ordinal. */
    private Hashtable<String,String> messages = null;

    //--------------------------------------------------------------------------
    // Convenience
    //--------------------------------------------------------------------------

    /**
     * Convenience method for using default [ErrorInfo.Builder] usage in
     * this package...
     *
     * @param messageOrdinal An ordinal (name) of the message
     * @param args  Arguments if any
     * @return A constructed [ErrorInfo.Builder].
     */
    public static ErrorInfo.Builder builder(String messageOrdinal,
                                                   Object... args)
    {
        // Every builder takes this singleton as its message provider, so each ordinal is resolved
        // through getMessage.
        return new ErrorInfo.Builder().message(instance, messageOrdinal, args);
    }

    /**
     * Convenience method for using default [RecordException] usage in
     * this package...
     *
     * @param messageOrdinal   An ordinal (name) of the message
     * @param messageArguments Arguments if any
     * @return A constructed [RecordException].
     */
    public static RecordException error(String messageOrdinal,
                                                   Object... messageArguments)
    {
        return ErrorFactory.error(builder(messageOrdinal, messageArguments).build());
    }

    /**
     * Convenience method for using default [RecordException] usage in
     * this package...
     *
     * @param pair             A name and value pair to add
     * @param messageOrdinal   An ordinal (name) of the message
     * @param messageArguments Arguments if any
     * @return A constructed [RecordException].
     */
    public static RecordException errorWithPair(String[] pair,
                                                          String messageOrdinal,
                                                          Object... messageArguments)
    {
        // The pair must have at least two elements; only the first two are used as name and value.
        return ErrorFactory.error(builder(messageOrdinal, messageArguments)
                .pair(pair[0], pair[1])
                .build());
    }

    /**
     * Convenience method for using SQL error [RecordException] usage
     * in this package...
     *
     * @param messageOrdinal   An ordinal (name) of the message
     * @param messageArguments Arguments if any
     * @return A constructed [RecordException].
     */
    public static RecordException sqlError(String messageOrdinal,
                                                     Object... messageArguments)
    {
        // This differs from sqlWarning only in the factory method and the code value.
        return ErrorFactory.error(builder(messageOrdinal, messageArguments)
                .category(ErrorCategory.SQL)
                .code(393219)
                .build());
    }

    /**
     * Convenience method for using SQL warning [RecordException] usage
     * in this package...
     *
     * @param messageOrdinal   An ordinal (name) of the message
     * @param messageArguments Arguments if any
     * @return A constructed [RecordException].
     */
    public static RecordException sqlWarning(String messageOrdinal,
                                                       Object... messageArguments)
    {
        return ErrorFactory.warning(builder(messageOrdinal, messageArguments)
                .category(ErrorCategory.SQL)
                .code(393220)
                .build());
    }

    /**
     * Convenience method for using data source error [RecordException] usage
     * in this package...
     *
     * @param messageOrdinal   An ordinal (name) of the message
     * @param messageArguments Arguments if any
     * @return A constructed [RecordException].
     */
    public static RecordException dataSourceError(String messageOrdinal,
                                                            Object... messageArguments)
    {
        // This goes through ErrorFactory.dataError rather than error, with the data source
        // category.
        return ErrorFactory.dataError(builder(messageOrdinal, messageArguments)
                .category(ErrorCategory.DATA_SOURCE)
                .code(327683)
                .build());
    }

    /**
     * Convenience method for using meta data error [RecordException]
     * usage in this package...
     *
     * @param isFatal         <tt>true</tt> if the error is fatal
     * @param messageOrdinal  An ordinal (name) of the message
     * @param messageArgument One or more arguments if any
     * @return A constructed [RecordException].
     */
    public static RecordException metadataError(boolean isFatal,
                                                          String messageOrdinal,
                                                          Object... messageArgument)
    {
        // The fatal flag is set on the built exception, and that exception is the one returned.
        return ErrorFactory.error(builder(messageOrdinal, messageArgument)
                .category(ErrorCategory.METADATA)
                .build())
                .setFatal(isFatal);
    }

    // the names the ops call

    public static RecordException create(String messageOrdinal, Object... messageArguments)
    {
        // This is an alias of error, under the name the ops call.
        return error(messageOrdinal, messageArguments);
    }

    public static RecordException create(boolean isFatal, String messageOrdinal, Object... messageArguments)
    {
        // This is the same as error, with the fatal flag set afterwards.
        return error(messageOrdinal, messageArguments).setFatal(isFatal);
    }

    public static RecordException fromMessage(String message)
    {
        // The message is used as the ordinal with no arguments. It comes back unchanged unless the
        // table holds an entry under that exact text.
        return error(message);
    }

    // Refuses a record that lacks a value for one of the names: "The required {0} input is missing."
    public static void requireInputs(Record input, String... names) throws RecordException {
        // Names are checked in the order given, and the first missing one throws. The error
        // therefore names only the first. Null and empty values both count as missing.
        for (String name : names) {
            if (StringUtils.isNullOrEmpty(input.get(name))) {
                throw inputMissing("The required {0} input is missing.", name);
            }
        }
    }

    public static RecordException inputMissing(String messageOrdinal, Object... messageArguments)
    {
        // The exception.code pair (MissingInput here, MissingParameter and InvalidParameter below)
        // lets a catcher tell these errors apart without parsing the message.
        return errorWithPair(new String[] {"exception.code", "MissingInput"}, messageOrdinal, messageArguments);
    }

    public static RecordException missingParameter(String messageOrdinal, Object... messageArguments)
    {
        return errorWithPair(new String[] {"exception.code", "MissingParameter"}, messageOrdinal, messageArguments);
    }

    public static RecordException invalidParameter(String messageOrdinal, Object... messageArguments)
    {
        return errorWithPair(new String[] {"exception.code", "InvalidParameter"}, messageOrdinal, messageArguments);
    }

    public static RecordException withArgs(String[] pair, String message)
    {
        // This passes no message arguments, so any {0} in the message is left for the builder to
        // handle.
        return errorWithPair(pair, message);
    }

    /** The error for a SOAP OverallStatus other than OK. */
    public static RecordException createStatus(String overallStatus)
    {
        // The status fills {0} and is reported as a data source error.
        return dataSourceError("The request failed with status: {0}", overallStatus);
    }
}
