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
        		else
        		{
        			regExp.append(query);
        		}
        	}
        	p = Pattern.compile(regExp.toString());
        	Matcher m = p.matcher(converter.asString(params[1], (String) null));
        	if (m.find()) 
            {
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
