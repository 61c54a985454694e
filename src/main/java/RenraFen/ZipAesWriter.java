/*
 * Owns one ZipComponent, configured with fixed defaults at construction, and acts as its listener,
 * passing each event on to an optional client listener. compressString forwards to the component
 * and rethrows a CipherException as a RuntimeCryptoException. Each callback checks for a null
 * client listener, so events are dropped when none was given.
 */
package RenraFen;

/**
 * Wraps a zip component preset with fixed default properties and forwards
 * its events to an optional listener.
 */
public class ZipAesWriter implements ZipListener 
{
	//////////////////////////////////////////////////////////////////////////////
	private ZipComponent m_zip = null;
	private ZipListener m_clientListener = null;
	//////////////////////////////////////////////////////////////////////////////
	public ZipAesWriter()
	{
		// Chains to the two-argument constructor with no listener and no owner.
		this(null);
	}
	public ZipAesWriter( ZipListener listener )
	{
		this( listener, null );
	}
	/**
	 * @param listener receives the forwarded events; may be null
	 * @param ownerOfInstance owner handed to the zip component; this instance is used when null
	 */
	public ZipAesWriter( ZipListener listener, Object ownerOfInstance )
	{
		m_clientListener = listener;
				
		try
		{
			// The writer registers itself as the component's listener, so events reach the
			// forwarding methods below; it also serves as owner when none is passed.
			m_zip = new ZipComponent( this, ((ownerOfInstance==null)?this:ownerOfInstance) );
			// Raised while the defaults are applied and lowered again at the end of the
			// constructor.
			m_zip.initializing = true;
			
			// now set all defaults for this classes properties:
			m_zip.setAppend( false );
			m_zip.setInMemory( false );
			m_zip.setFileContentsCompression( 0 );
			m_zip.setOptimizeCompression( false );
			m_zip.setArchiveFileNamePostfix( "zip" );
			m_zip.setDeflateMode( false );
			m_zip.setEncryptionAlgorithm( "AES128" );
			m_zip.setPassword( "" );
			m_zip.setKeyBytes( new byte[0] );
			m_zip.setVerificationPassword( "" );
			m_zip.setVerificationKeyBytes( new byte[0] );
			m_zip.setLargeFileSupport( false );
			m_zip.setHmacAlgorithm( "SHA256" );
		}
		catch( CipherException excPtn )
		{
			// ignored
		}
		
		// Cleared outside the try, so the flag is lowered even when a setter throws partway
		// through the defaults.
		m_zip.initializing = false;
	}
	public String compressString(String text) {
        String returnValue = null;

        try {
            returnValue = m_zip.compressString(text);
        } catch (CipherException encryptException) {
            // Rethrown as an unchecked exception, so callers of compressString need no throws
            // clause.
            throw new RuntimeCryptoException(encryptException);
        }

        return returnValue;
    }
	@Override
	public void onStatus(int messageStage, String fileOrMemPath)
	{
		// With no client listener the event is dropped; the same check guards each forwarding
		// method below.
		if( m_clientListener != null )
		{
			m_clientListener.onStatus( messageStage, fileOrMemPath );
		}
	}
	@Override
	public void onEntry(String base, String filePath, String absolutePath, String[] info)
	{
		if( m_clientListener != null )
		{
			m_clientListener.onEntry( base, filePath, absolutePath, info );
		}
	}
	@Override
	public void onProgress(long position, int currentNumber, int maxNumber, boolean[] responder)
	{
		if( m_clientListener != null )
		{
			m_clientListener.onProgress( position, currentNumber, maxNumber, responder );
		}
	}
	@Override
	public void onHeader(String inputStream, String field, String value)
	{
		if( m_clientListener != null )
		{
			m_clientListener.onHeader( inputStream, field, value );
		}
	}
	@Override
	public void onMessage(String pattern, String messageType, String messageText, String messageId)
	{
		if( m_clientListener != null )
		{
			m_clientListener.onMessage( pattern, messageType, messageText, messageId );
		}
	}
	@Override
	public void onLog(String inputPath)
	{
		if( m_clientListener != null )
		{
			m_clientListener.onLog( inputPath );
		}
	}
	@Override
	public void onConnection(String host, String path, int options)
	{
		if( m_clientListener != null )
		{
			m_clientListener.onConnection( host, path, options );
		}
	}
}
