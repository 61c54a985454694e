package RenraFen;

import java.io.ByteArrayOutputStream;

// Sink of the content bytes that the CMS content decoders extract.
class ParseContext {
    private ByteArrayOutputStream content = new ByteArrayOutputStream();

    public void write(byte[] data, int offset, int length) {
        content.write(data, offset, length);
    }

    public byte[] toByteArray() {
        return content.toByteArray();
    }
}
