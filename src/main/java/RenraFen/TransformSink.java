package RenraFen;

// Receives what the processors of a transform pipe produce: text from processor `sequence`, and its end
interface TransformSink {
    void onText(int sequence, String text);

    void onCount(int sequence);
}
