package RenraFen;

import java.math.BigInteger;
import java.util.Stack;

// DER reader: walks nested TLV elements (enter a constructed element, read its parts, leave it).
class DerDecoder {
    private byte[] data;
    private int pos;
    private Stack<Integer> ends = new Stack<Integer>();

    public DerDecoder(byte[] data) {
        this(data, 0);
    }

    // Reads the buffer from the offset on.
    public DerDecoder(byte[] data, int offset) {
        this.data = data;
        this.pos = offset;
        ends.push(data.length);
    }

    // Continues on a longer copy of the same buffer (more data arrived); the offset must be the current one.
    public void append(byte[] buffer, int offset) {
        int extra = buffer.length - data.length;
        data = buffer;
        pos = offset;
        ends.set(0, ends.get(0) + extra);
    }

    // True while bytes remain in the buffer or an entered element is still open.
    public boolean hasElement() {
        return pos < data.length || ends.size() > 1;
    }

    public int getOffset() {
        return pos;
    }

    // Body of the next primitive element, or null while the buffer does not hold all of it.
    public byte[] readContent() {
        int start = pos;
        try {
            return readBody(-1);
        } catch (CipherException e) {
            pos = start;
            return null;
        }
    }

    public void leave() {
        exitSequence();
    }

    public int peekTag() {
        need(1);
        return data[pos] & 0xFF;
    }

    public boolean hasMore() {
        return pos < ends.peek();
    }

    public boolean hasBytes() {
        return hasMore();
    }

    // Enters the constructed element with the given tag.
    public void enterSequence(int tag) {
        int length = readHeader(tag);
        ends.push(pos + length);
    }

    // Leaves the current constructed element, skipping what was not read.
    public void exitSequence() {
        pos = ends.pop();
    }

    public void beginSequence() {
        enterSequence(0x30);
    }

    public void readSequenceStart() {
        enterSequence(0x30);
    }

    public void beginStructure() {
        enterSequence(0x30);
    }

    public void begin() {
        enterSequence(0x30);
    }

    public void startBlock() {
        enterSequence(0x30);
    }

    public void beginRecord() {
        enterSequence(0x30);
    }

    public void beginStruct() {
        enterSequence(0x30);
    }

    public void beginArray() {
        enterSequence(0x30);
    }

    public void beginSet() {
        enterSequence(0x31);
    }

    public void beginTagged(int tag) {
        enterSequence(tag);
    }

    public void enter(int tag) {
        enterSequence(tag);
    }

    public void endSequence() {
        exitSequence();
    }

    public void readSequenceEnd() {
        exitSequence();
    }

    public void endStructure() {
        exitSequence();
    }

    public void end() {
        exitSequence();
    }

    public void endBlock() {
        exitSequence();
    }

    public void endRecord() {
        exitSequence();
    }

    public void endStruct() {
        exitSequence();
    }

    public void endArray() {
        exitSequence();
    }

    public void endSet() {
        exitSequence();
    }

    public void endTagged() {
        exitSequence();
    }

    public void exit() {
        exitSequence();
    }

    public String readOid() {
        byte[] body = readBody(6);
        StringBuilder sb = new StringBuilder();
        long value = 0;
        boolean first = true;
        for (byte b : body) {
            value = (value << 7) | (b & 0x7F);
            if ((b & 0x80) == 0) {
                if (first) {
                    int top = (int)Math.min(value / 40, 2);
                    sb.append(top).append('.').append(value - 40L * top);
                    first = false;
                } else {
                    sb.append('.').append(value);
                }
                value = 0;
            }
        }
        return sb.toString();
    }

    public void readNull() {
        readBody(5);
    }

    // Whole next element, tag and length included.
    public byte[] readElement() {
        int start = pos;
        int length = readHeader(-1);
        pos += length;
        return ByteUtils.copy(data, start, pos - start);
    }

    // Body of the next element, whatever its tag.
    public byte[] readBytes() {
        return readBody(-1);
    }

    public byte[] readOctetString() {
        return readBody(4);
    }

    // BIT STRING body without its unused-bits octet.
    public byte[] readBitString() {
        byte[] body = readBody(3);
        if (body.length == 0) {
            throw new CipherException(446, "Bad BIT STRING.");
        }
        return ByteUtils.copy(body, 1, body.length - 1);
    }

    public int readInt() {
        return readBigInteger().intValue();
    }

    public BigInteger readBigInteger() {
        byte[] body = readBody(2);
        if (body.length == 0) {
            throw new CipherException(446, "Bad INTEGER.");
        }
        return new BigInteger(body);
    }

    // Text of a string or time element (UTF-8; BMPString as UTF-16).
    public String readString() {
        int tag = peekTag();
        byte[] body = readBody(-1);
        try {
            return new String(body, tag == 0x1E ? "UTF-16BE" : "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new CipherException(e);
        }
    }

    // Reads a tag and a definite length; checks the tag unless it is -1. Returns the length.
    private int readHeader(int tag) {
        need(2);
        int found = data[pos++] & 0xFF;
        if (tag != -1 && found != tag) {
            throw new CipherException(446, "Unexpected ASN.1 tag " + found + ", expected " + tag + ".");
        }
        int length = data[pos++] & 0xFF;
        if (length == 0x80) {
            throw new CipherException(446, "Indefinite length is not DER.");
        }
        if (length > 0x80) {
            int count = length & 0x7F;
            need(count);
            if (count > 4) {
                throw new CipherException(446, "ASN.1 length too large.");
            }
            length = ByteUtils.toInt(data, pos, count);
            pos += count;
        }
        if (length < 0) {
            throw new CipherException(446, "ASN.1 length too large.");
        }
        need(length);
        return length;
    }

    private byte[] readBody(int tag) {
        int length = readHeader(tag);
        byte[] body = ByteUtils.copy(data, pos, length);
        pos += length;
        return body;
    }

    private void need(int count) {
        if (count > ends.peek() - pos) {
            throw new CipherException(446, "Truncated ASN.1 data.");
        }
    }
}
