package RenraFen;

class TextPayload {
    public String text = "";
    public byte[] bytes = null;

    public void readFrom(ByteReader reader) {
        reader.beginRecord();
        text = reader.readString();
        if (reader.hasBytes()) {
            bytes = reader.readBytes();
        }
        reader.endRecord();
    }
}
