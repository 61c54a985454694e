package RenraFen;

// Receives the messages (severity, text) of an XML writer
interface WriterTarget {
    void onMessage(int severity, String text);
}
