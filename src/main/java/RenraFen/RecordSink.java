package RenraFen;

/**
 * Output target for command results. The emit overloads take plain values, name/value pairs, codes
 * with messages, file entries and binary data; flush ends output.
 */
public interface RecordSink {
   void emit(String value);

   void emit(String name, long size, String type, String owner, String group, String permissions, String created, String modified, String path);

   void emit(int code, long size, int count, String message);

   void emit(String name, String value);

   void emit(String name, String value, String detail);

   void emit(String name, String type, String owner, String group, String path, long size);

   void emit(byte[] data, String name, String type, String path, boolean[] flags);

   void emit(String name, boolean[] flags);

   void emit(int code, String message);

   void emit(int code);

   void emit(String name, int code, String message);

   void flush(int code);

   void flush(String name, String value, String detail);
}
