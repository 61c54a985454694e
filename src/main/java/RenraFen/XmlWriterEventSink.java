package RenraFen;

// Listener of an XML formatter's error reports
interface XmlWriterEventSink {
    void onError(int code, String text);
}
