package RenraFen;

// Events of the encoder component
public interface ComponentListener {
    void onBegin(String path);

    void onEnd(String path);

    void onField(String stream, String field, String value, boolean hasValue);

    void onComment(String path);

    void onStatus(int stage, String path);

    void onProperty(String field, String[] parameters);

    void onText(String path);

    void onWarning(String text);

    void onError(String text);

    void onAttribute(String base, String path);

    void onElement(String server, String property, String text, boolean flag);

    void onNamespace(String base, String path);
}
