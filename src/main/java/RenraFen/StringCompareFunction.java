package RenraFen;

/**
 * STRING_COMPARE() function implementation 
 *  
 */
public class StringCompareFunction extends BaseOperator
{
  /**
   * Creates a new instance of the STRING_COMPARE() function
   */
  public StringCompareFunction()
  {
    super("STRING_COMPARE",
          4,
          2, 3);
  }
  
  /**
   * Performs the string comparison 
   * @param context The evaluation context which holds the values of the various parameters
   * @param params The parameter values for the operator
   * @return The result of the operation
   */
  @Override
  public Object evaluate(EvalContext context,
                         Object[] params)
    throws Exception
  {
    boolean ignoreCase = false;
    // The third argument is optional; when absent the comparison is case-sensitive.
    if (params.length > 2) 
    {
      ignoreCase = StringUtils.parseBoolean((String)params[2],
                                             false);
    }

    // If only 1 parameter is null, the null compares greater than the other value
    if (isNull(params[0]) && 
        !isNull(params[1]))
    {
      return 1;
    }
    else if (!isNull(params[0]) && 
             isNull(params[1]))
    {
      return -1;
    }
    // If both are null they will sort as equal
    else if (isNull(params[0]) &&
             isNull(params[1]))
    {
      return 0;
    }
    // Both values are non-null here and are compared as strings, so numbers compare by their text,
    // not their value.
    if (ignoreCase)
    {
      return StringUtils.compare(ValueConverter.asString(params[0],
                                                         ""),
                                 ValueConverter.asString(params[1],
                                                         ""),
                                 true);
    }
    return StringUtils.compare(ValueConverter.asString(params[0],
                                                       ""),
                               ValueConverter.asString(params[1],
                                                       ""),
                               false);
  }
}
