/*
 * Returns the 1-based position of the first match of a LIKE-style pattern in a string, or 0 when
 * nothing matches. It returns null when the pattern is null or empty or the value is null. A
 * leading or trailing '%' sets the anchoring, '_' matches any character and bracket classes pass
 * through, while every other character is matched literally.
 */
package RenraFen;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The PatIndex function to see the matched postion in a string for wild card.
 *
 */
public class PatIndexFunction extends BaseOperator
{
    public PatIndexFunction()
	{
        super("PATINDEX", 4, 1, 2);			
	}
    /**
	 * @see BaseOperator
	 */
	@Override
	public Object evaluate(EvalContext context, Object[] params) throws Exception
	{
		// Validate parameters.
        validateParameters(params); 
        
        Pattern p;
        StringBuffer regExp = new StringBuffer();
        
        if(!isNull(params[0]) && converter.asString(params[0], (String) null).length() > 0)
        {
        	String pattern = converter.asString(params[0], (String) null);
        	
        	boolean prependId = false;
        	boolean postpendId= false;
        	if(pattern.startsWith("%"))
        	{
        		prependId=true;
        	}
        	if(pattern.endsWith("%"))
        	{
        		postpendId=true;
        	}
        	        	        	
        	// With '%' at both ends the match may fall anywhere. A leading '%' alone anchors the
        	// match to the end with "$", and a trailing '%' alone anchors it to the start with
        	// "^". A pattern with neither returns 0 without matching.
        	if(prependId && postpendId)
        	{
        		pattern = pattern.substring(1, pattern.length() - 1);       		
        	}
        	else if(prependId && !postpendId)
        	{
        		pattern = pattern.substring(1);
        		pattern = pattern + "$";
        	}	
        	else if(!prependId && postpendId)
        	{
        		pattern = pattern.substring(0, pattern.length() - 1);
        		pattern = "^" + pattern;
        	}       
        	else
        	{
        		return 0;
        	}
        	
        	//Pattern is to right now to support only % and _
        	for(int i = 0; i < pattern.length(); i++)
        	{
        		char  query = pattern.charAt(i);
        		if(query == '_')
        		{
        			regExp.append(".");
        		}
        		else if(query == '[' && pattern.indexOf(']', i + 1) > i + 1)
        		{
        			// a [...] or [^...] character class goes on as a regex class
        			int end = pattern.indexOf(']', i + 1);
        			regExp.append(pattern, i, end + 1);
        			i = end;
        		}
        		else if((i == 0 && query == '^' && !prependId) || (i == pattern.length() - 1 && query == '$' && !postpendId))
        		{
        			regExp.append(query);
        		}
        		else
        		{
        			regExp.append(Pattern.quote(String.valueOf(query)));
        		}
        	}
        	p = Pattern.compile(regExp.toString());
        	String value = converter.asString(params[1], (String) null);
        	if (value == null)
        	{
        		return null;
        	}
        	Matcher m = p.matcher(value);
        	if (m.find()) 
            {
                // Shifts the 0-based start to 1-based: "%lo" on "hello" matches at 3 and returns
                // 4.
                return (m.start()+1);
            }

        }
        else
        {
        	return null;
        }
		
		return 0;
	}
}
