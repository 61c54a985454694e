package RenraFen;

/**
 * Logging target that takes messages at several levels, keyed by source and name, with flush to
 * finish output.
 */
public interface MessageSink {
   void log(String message);

   void log(String source, String name, int code, String detail);

   void log(String source, String name, String detail);

   void info(String source, String name, String value, String detail);

   void warn(String source, String name, int code, String detail);

   void warn(String source, String name, String detail);

   void warn(String source, String name, String value, String detail);

   void error(String source, String message);

   void error(int code, String message);

   void error(int code, String source, int line, String name, String value, String detail, String context, int count);

   void debug(String source, String name, String detail);

   void flush();
}
