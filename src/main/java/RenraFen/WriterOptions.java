package RenraFen;

// Settings of a WriterBase (minimal version; the streams helper owns this class; the JSON functions use none).
public class WriterOptions {
}
