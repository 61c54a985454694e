package RenraFen;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.Stack;

// DER writer: constructed elements are opened, filled and closed; lengths are written on close.
class DerEncoder {
    private Stack<ByteArrayOutputStream> open = new Stack<ByteArrayOutputStream>();
    private Stack<Integer> tags = new Stack<Integer>();

    public DerEncoder() {
        open.push(new ByteArrayOutputStream());
    }

    public void startSequence(int tag) {
        tags.push(tag);
        open.push(new ByteArrayOutputStream());
    }

    public void endSequence() {
        byte[] body = open.pop().toByteArray();
        writeElement(tags.pop(), body);
    }

    public void writeSequenceStart() {
        startSequence(0x30);
    }

    public void writeSequenceEnd() {
        endSequence();
    }

    public void beginStruct() {
        startSequence(0x30);
    }

    public void endStruct() {
        endSequence();
    }

    public void beginArray() {
        startSequence(0x30);
    }

    public void endArray() {
        endSequence();
    }

    public void beginStructure() {
        startSequence(0x30);
    }

    public void endStructure() {
        endSequence();
    }

    public void writeOid(String oid) {
        String[] parts = oid.split("\\.");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        writeBase128(body, Long.parseLong(parts[0]) * 40 + Long.parseLong(parts[1]));
        for (int i = 2; i < parts.length; i++) {
            writeBase128(body, Long.parseLong(parts[i]));
        }
        writeElement(6, body.toByteArray());
    }

    public void writeNull() {
        writeElement(5, new byte[0]);
    }

    public void writeRaw(byte[] element) {
        open.peek().write(element, 0, element.length);
    }

    public void writeInt(BigInteger value) {
        writeElement(2, value.toByteArray());
    }

    public void writeInt(int value) {
        writeInt(BigInteger.valueOf(value));
    }

    public void writeBytes(byte[] value) {
        writeElement(4, value);
    }

    public void writeLastBytes(byte[] value) {
        writeBytes(value);
    }

    public void writeBitString(byte[] value) {
        byte[] body = new byte[value.length + 1];
        System.arraycopy(value, 0, body, 1, value.length);
        writeElement(3, body);
    }

    public void writeString(String value) {
        writeElement(0x0C, ByteUtils.toBytes(value));
    }

    public void writeElement(int tag, byte[] body) {
        ByteArrayOutputStream out = open.peek();
        out.write(tag);
        int length = body.length;
        if (length < 0x80) {
            out.write(length);
        } else {
            int count = length > 0xFFFFFF ? 4 : length > 0xFFFF ? 3 : length > 0xFF ? 2 : 1;
            out.write(0x80 | count);
            for (int i = count - 1; i >= 0; i--) {
                out.write(length >>> (8 * i));
            }
        }
        out.write(body, 0, body.length);
    }

    public byte[] toByteArray() {
        return open.firstElement().toByteArray();
    }

    private static void writeBase128(ByteArrayOutputStream out, long value) {
        int groups = 1;
        while ((value >>> (7 * groups)) != 0 && groups < 10) {
            groups++;
        }
        for (int i = groups - 1; i >= 0; i--) {
            out.write((int)((value >>> (7 * i)) & 0x7F) | (i > 0 ? 0x80 : 0));
        }
    }
}
