/*
 * Adapts a LineParser to an optional log listener. The parser reports its events to this object,
 * and each callback forwards them unchanged to the listener, dropping them when there is none.
 * Callers feed text through parse one line at a time.
 */
package RenraFen;

public class ParserAdapter
        implements ParserListener {

    private LineParser parser = null;
    private ParserLogListener listener = null;


    public ParserAdapter()
    {
        this(null);
    }


    public ParserAdapter(ParserLogListener listener)
    {
        this(listener, null);
    }


    /**
     * Both shorter constructors end here with null defaults. A null owner makes the adapter its
     * own owner when the parser is created.
     */
    public ParserAdapter(ParserLogListener listener, Object owner)
    {
        this.listener = listener;

        try {
            parser = new LineParser( this, ((owner == null) ? this : owner));
            // The three guards are switched off while the parser is marked as initializing, and
            // the flag is cleared afterwards.
            parser.initializing = true;

            parser.setGuardFields( false);
            parser.setGuardKeys( false);
            parser.setGuardValues( false);

        } catch( CipherException e) {
        }
        parser.initializing = false;
    }


    /**
     * Feed the line to the parser.
     */
    public String parse(String line)
    {
        try {
            // The checked CipherException is rethrown unchecked so callers of parse need no throws
            // clause. The parser's returned string is passed back as is.
            return parser.parseLine( line);
        } catch ( CipherException ex) {
            throw new RuntimeCryptoException( ex);
        }
    }


    /**
     * Re-routes the received logging data to the listener, if any.
     */
    @Override
    public void onNamedIndex(String db, String cn, int level, String msg)
    {
        // Every callback below uses the same null check, so an adapter built without a listener
        // parses silently.
        if ( listener != null) listener.logNamedIndex(db, cn, level, msg);
    }


    @Override
    public void onKeyValue(String key, String value, String comment)
    {
        if ( listener != null) listener.logKeyValue( key, value, comment);
    }


    @Override
    public void onStart()
    {
        if ( listener != null) listener.logStart();
    }


    @Override
    public void onDataNamedIndex(String db, String cn, int level, String msg)
    {
        if ( listener != null) listener.logDataNamedIndex( db, cn, level, msg);
    }


    @Override
    public void onErrorCode(int n, String message)
    {
        if ( listener != null) listener.logErrorCode( n, message);
    }


    @Override
    public void onPair(String key, String value)
    {
        if ( listener != null) listener.logPair( key, value);
    }


    @Override
    public void onQuad(String ns, String host, String db, String connectionName)
    {
        if ( listener != null) listener.logQuad( ns, host, db, connectionName);
    }


    @Override
    public void onTriple(String host, String db, String message)
    {
        if ( listener != null) listener.logTriple( host, db, message);
    }


    @Override
    public void onTripleKey(String key, String value, String comment)
    {
        if ( listener != null) listener.logTripleKey( key, value, comment);
    }


    @Override
    public void onText(String text)
    {
        if ( listener != null) listener.logText( text);
    }


    @Override
    public void onQuadKey(String connection, String network, String namespace, String database)
    {
        if ( listener != null) listener.logQuadKey( connection, network, namespace, database);
    }


    @Override
    public void onFull(int level, String ns, int code, String db, String host, String agent, String connectionId, int port)
    {
        if ( listener != null) listener.logFull( level, ns, code, db, host, agent, connectionId, port);
    }

}
