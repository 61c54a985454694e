package RenraFen;

// Listener of the line-parser events that ParserAdapter forwards.
public interface LogListener {
    void logNamedIndex(String db, String cn, int level, String msg);

    void logKeyValue(String key, String value, String comment);

    void logStart();

    void logDataNamedIndex(String db, String cn, int level, String msg);

    void logErrorCode(int n, String message);

    void logPair(String key, String value);

    void logQuad(String ns, String host, String db, String connectionName);

    void logTriple(String host, String db, String message);

    void logTripleKey(String key, String value, String comment);

    void logText(String text);

    void logQuadKey(String connection, String network, String namespace, String database);

    void logFull(int level, String ns, int code, String db, String host, String agent, String connectionId, int port);
}
