/*
 * Declares setters through which a payload's flags, status code and reason, raw bytes, fields and
 * name are handed over, most of them tied to key, path or digest strings.
 */
package RenraFen;

public interface PayloadWriter {

    void setFlags(String key, String digest, boolean[] fin);

    void setCode(int code, String reason);

    void setBytes(String path, byte[] bytes);

    void setFields(String key, String path, String value, String digest);

    void setFieldsBytes(String key, String path, String digest, byte[] fields);

    void setAll(byte[] fields, String path, String digest, String value, boolean[] fin);

    void setName(String name);
}
