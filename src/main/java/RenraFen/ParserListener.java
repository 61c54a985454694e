package RenraFen;

// Events that the line parser component raises on ParserAdapter.
public interface ParserListener {
    void onNamedIndex(String db, String cn, int level, String msg);
    void onKeyValue(String key, String value, String comment);
    void onStart();
    void onDataNamedIndex(String db, String cn, int level, String msg);
    void onErrorCode(int n, String message);
    void onPair(String key, String value);
    void onQuad(String ns, String host, String db, String connectionName);
    void onTriple(String host, String db, String message);
    void onTripleKey(String key, String value, String comment);
    void onText(String text);
    void onQuadKey(String connection, String network, String namespace, String database);
    void onFull(int level, String ns, int code, String db, String host, String agent, String connectionId, int port);
}
