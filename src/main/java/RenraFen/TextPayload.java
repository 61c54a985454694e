/*
 * Reads one decoder record: a string, then bytes only if present; otherwise bytes stays null.
 */
package RenraFen;

class TextPayload {
    public String text = "";
    public byte[] bytes = null;

    public void readFrom(DerDecoder reader) {
        reader.beginRecord();
        text = reader.readString();
        if (reader.hasBytes()) {
            bytes = reader.readBytes();
        }
        reader.endRecord();
    }
}
