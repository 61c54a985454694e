/*
 * Wraps a CryptoEngine that is set up once in the constructor and reports events back to this
 * adapter. The adapter forwards each status, data and result event to an optional listener.
 * transform runs a string through the engine and rethrows CipherException as
 * RuntimeCryptoException.
 */
package RenraFen;

/**
 * Provides Crypto facility.
 */
public class EngineAdapter implements ProtocolListener
{
	private CryptoEngine engine = null;
	private ProtocolListener listener = null;

	/** Constructor */
	public EngineAdapter()
	{
		this(null);
	}

	/** Constructor */
	public EngineAdapter(ProtocolListener listener)
	{
		this(listener, null);
	}

	/** Constructor */
	public EngineAdapter(ProtocolListener listener, Object cookie)
	{
		this.listener = listener;
		try
		{
			// Without a cookie the adapter itself is passed as the cookie.
			engine = new CryptoEngine(this, (cookie != null ? cookie : this));
			// The setup calls run while configuring is true, and the flag is cleared after the try
			// block.
			engine.configuring = true;
			engine.setStrict(false);
			engine.setMode(0);
			engine.setKey("");
		}
		catch (CipherException ce)
		{
		}
		engine.configuring = false;
	}

	public String transform(String s)
	{
		try
		{
			return engine.process(s);
		}
		catch (CipherException ce)
		{
			throw new RuntimeCryptoException(ce);
		}
	}

	@Override
	public void onStatus(int code, String msg)
	{
		// Without a listener each event is dropped.
		if (listener != null)
		{
			listener.onStatus(code, msg);
		}
	}

	@Override
	public void onData(byte[] data)
	{
		if (listener != null)
		{
			listener.onData(data);
		}
	}

	@Override
	public void onResult(int type, String digest, int size,
			String iv, String cookie, String salt,
			int iterations)
	{
		if (listener != null)
		{
			listener.onResult(type, digest, size, iv, cookie, salt, iterations);
		}
	}
};
