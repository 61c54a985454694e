/*
 * SPLIT(text, delimiter, n) returns the nth token of text, split on the first character of the
 * delimiter. It returns null when any argument is null or the delimiter is empty.
 */
package RenraFen;

/**
 * This Java class extends {@link AbstractFunction} and returns
 * specified token of a delimited string text.
 * 
 */
public class SplitFunction extends BaseOperator {
    public SplitFunction()
    {
        super("SPLIT", 12, 3, 3);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Object evaluate(EvalContext context, Object[] data)
            throws Exception
    {
        validateArgs(data);
        if (isNull(data[0]) || isNull(data[1]) || isNull(data[2]))
            return null;
        String temp = SplitFunction.converter.asString(data[0], (String)null);
        String delim = SplitFunction.converter.asString(data[1], (String)null);
        if (StringUtils.isEmpty(delim)) return null;
        int nth = SplitFunction.converter.asInt(data[2], 1);
        String[] parts = StringUtils.split(temp, delim.charAt(0));
        // Positive n counts from 1, and negative n counts from the end. For "a,b,c" with ",", 2
        // gives index 1 ("b"), -1 gives index 2 ("c"), and 0 gives index -1, which is null. Any
        // index out of range returns null.
        nth = nth < 0 ? parts.length + nth : nth - 1;
        return (nth < 0 || nth >= parts.length ? null : 
            parts[nth]);
    }

}
