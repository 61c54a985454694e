package RenraFen;

/**
 * Listener that ignores most events and forwards status events to a delegate.
 * It also provides the encoding of query strings.
 */
public class UrlEncodingListener extends ListenerBase implements ComponentListener
{
    /**
     * Delegate that receives the status events.
     */    
    private StatusListener delegate;
    
    /**
     * Encodes the given query string.
     * @param queryString The query string which needs to be encoded.
     */
    public static String encodeForQuery(String queryString)throws CipherException
    {
        // A new encoder is made for every call, so the static method keeps no state between calls.
        QueryEncoder urlSafeBase64UTFEncode = new QueryEncoder(null, new Object());
        
    	urlSafeBase64UTFEncode.setInput(ByteUtils.toBytes(queryString));
        urlSafeBase64UTFEncode.setFormat(3);
        urlSafeBase64UTFEncode.setMode(2);
        // The escapes below act on the encoded text, not on the original query string.
        String encodedString = ByteUtils.fromBytes(urlSafeBase64UTFEncode.getOutput());
        
        // Escape '*' and a trailing '.', and turn "%20" back into a space unless it is at the end.
        StringBuffer sb = new StringBuffer();
        for(int z=0; z < encodedString.length(); z++)
        {
        	char tokenChar = encodedString.charAt(z);
        	if (tokenChar == '*') 
        	{
        		sb.append("%2a");
        	}
        	else if (z < encodedString.length()-3 && tokenChar == '%' && encodedString.charAt(z+1) == '2' && encodedString.charAt(z+2) == '0')
        	{
        		// Needs at least one character after "%20", e.g. "a%20b" becomes "a b" while
        		// "a%20" is kept.
        		sb.append(' ');
        		z += 2;
        	}
        	else if (z == encodedString.length()-1 && tokenChar == '.')
        	{
        		// Only a final '.' is escaped; dots earlier in the string stay as they are.
        		sb.append("%2E");
        	}
        	else
        	{
        		sb.append(tokenChar);
        	}
        }
        
        return sb.toString();
    }

    /**
     * we are implementing this so that listener doesn't get anything.
     */
    @Override
    public void onBegin( String inputPath )
    {}

    /**
     * we are implementing this so that listener doesn't get anything.
     */
    @Override
    public void onEnd( String inputPath )
    {}
    
    /**
     * we are implementing this so that listener doesn't get anything.
     */
    @Override
    public void onField( String inputStream, String field, String value, boolean hasValue )
    {}

    /**
     * we are implementing this so that listener doesn't get anything.
     */
    @Override
    public void onComment( String inputPath )
    {}
    
    /**
     * @see StatusListener   
     */
    @Override
    public void onStatus( int messageStage, String fileOrMemPath )
    {
        // Status events are dropped while no delegate is set; every other event is ignored.
        if( delegate != null )
        {
            delegate.onStatus( messageStage, fileOrMemPath );
        }
    }

    /**
     * we are implementing this so that listener doesn't get anything.
     */
    @Override
    public void onProperty( String field, String[] storageServerParams )
    {}
    
    /**
     * we are implementing this so that listener doesn't get anything.
     */
    @Override
    public void onText( String filePath )
    {}

    /**
     * we are implementing this so that listener doesn't get anything.
     */
    @Override
    public void onWarning( String messageText )
    {}

    /**
     * we are implementing this so that listener doesn't get anything.
     */
    @Override
    public void onError( String messageText )
    {}
    
    /**
     * we are implementing this so that listener doesn't get anything.
     */
    @Override
    public void onAttribute( String base, String filePath )
    {}

    /**
     * we are implementing this so that listener doesn't get anything.
     */
    @Override
    public void onElement( String storageServerName, String propertyName, String messageText, boolean flag )
    {}

    /**
     * we are implementing this so that listener doesn't get anything.
     */
    @Override
    public void onNamespace( String base, String filePath )
    {}
    
}
