package RenraFen;

// Listener of a stream handler's output: each piece of text written, and the end of a document
interface OutputListener {
    void onOutput(int level, String text);

    void onFinished(int level);
}
