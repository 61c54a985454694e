package RenraFen;

/**
 * <p>This is a callback forwarder that creates an archive entry stream
 * which reports its callbacks to this object. It then routes the
 * callbacks to the listener that is passed in to the constructor.</p>
 */
public class CallbackForwarder implements CallbackListener
{
    private ArchiveEntryStream _engine = null;
    private CallbackListener _listener = null;

    /**
     * <p>Default constructor.</p>
     */
    public CallbackForwarder()
    {
        this(null);
    }

    /**
     * <p>Constructor that accepts a listener.</p>
     *
     * @param listener The listener that will respond to callbacks
     */
    public CallbackForwarder(CallbackListener listener)
    {
        this(listener, null);
    }

    /**
     * <p>Constructor that accepts a listener and another object that is
     * passed to the stream; when it is null this forwarder is passed instead.</p>
     *
     * @param listener The listener that will respond to callbacks
     * @param other The other object passed to the stream
     */
    public CallbackForwarder(CallbackListener listener,
                             Object other)
    {
        _listener = listener;

        try
        {
            // The stream reports its callbacks to this forwarder. The second argument falls back
            // to this forwarder when other is null.
            ArchiveEntryStream arcaStream = new ArchiveEntryStream(this, other == null ? this : other);
            _engine = arcaStream;
            // The initializing flag stays set only while the stream is configured and is cleared
            // after the try block.
            arcaStream.initializing = true;
            arcaStream.setStrictMode(false);
            ((BaseProcessor) arcaStream).setInput("");
            arcaStream.setOutput("");
        }
        catch (CipherException ex)
        {
            // ignored
        }

        // _engine is assigned before any configuration call, so a CipherException from
        // setStrictMode, setInput or setOutput still leaves the flag cleared.
        _engine.initializing = false;
    }

    /**
     * <p>Processes the passed string of data.</p>
     *
     * @param data The data to be decoded
     *
     * @return The decoded portion of the data string
     */
    public String process(String data)
    {
        try
        {
            // The checked CipherException is rethrown unchecked, so callers of process declare
            // nothing.
            return _engine.decode(data);
        }
        catch (CipherException ex)
        {
            throw new RuntimeCryptoException(ex);
        }
    }

    @Override
    public void onCallback(int callbackType,
                              boolean[] isRichText)
    {
        // With no listener, for example after the default constructor, callbacks are dropped
        // silently. The same rule applies to every callback below.
        if (_listener != null)
        {
            _listener.onCallback(callbackType, isRichText);
        }
    }

    @Override
    public void onIdentifier(int ID)
    {
        if (_listener != null)
        {
            _listener.onIdentifier(ID);
        }
    }

    @Override
    public void onTextData(String textPayload,
                                     int contentType,
                                     int dataLength,
                                     String tags,
                                     boolean[] isRichText)
    {
        if (_listener != null)
        {
            _listener.onTextData(textPayload, contentType, dataLength, tags, isRichText);
        }
    }

    @Override
    public void onContents(String[] contents,
                                     boolean[] isRichText)
    {
        if (_listener != null)
        {
            _listener.onContents(contents, isRichText);
        }
    }

    @Override
    public void onAttachment(byte[] myContent,
                                    String attName,
                                    long time,
                                    int ID)
    {
        if (_listener != null)
        {
            _listener.onAttachment(myContent, attName, time, ID);
        }
    }
}
