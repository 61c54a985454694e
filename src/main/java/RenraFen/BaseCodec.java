package RenraFen;

import java.util.Arrays;

// DER element codec: reads one TLV element, keeps its body and whole encoding, writes it back; subclasses parse children.
class BaseCodec {
    public int tag = -1;
    public boolean complete = false;
    public boolean enabled = true;
    protected boolean optional = false;
    protected int contentLength = 0;
    // DER only: lengths are always definite
    protected boolean indefiniteLength = false;
    protected byte[] content = ByteConstants.EMPTY_BYTES;
    protected byte[] encoded = null;
    private int start;

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public void setPresent(boolean present) {
        enabled = present;
    }

    public boolean isPresent() {
        return enabled;
    }

    // Reads the element at offset and returns the offset after it; returns offset unchanged while the data is short.
    public int read(byte[] data, int offset) {
        if (complete) {
            return offset;
        }
        if (offset >= data.length && optional) {
            enabled = false;
            complete = true;
            return offset;
        }
        if (offset + 2 > data.length) {
            return offset;
        }
        int found = data[offset] & 0xFF;
        if (tag != -1 && found != tag) {
            if (optional) {
                enabled = false;
                complete = true;
                return offset;
            }
            throw new CipherException(446, "Unexpected ASN.1 tag " + found + ", expected " + tag + ".");
        }
        int first = data[offset + 1] & 0xFF;
        int header = 2;
        int length = first;
        if (first == 0x80) {
            throw new CipherException(446, "Indefinite length is not DER.");
        }
        if (first > 0x80) {
            int count = first & 0x7F;
            if (count > 4) {
                throw new CipherException(446, "ASN.1 length too large.");
            }
            if (offset + 2 + count > data.length) {
                return offset;
            }
            length = ByteUtils.toInt(data, offset + 2, count);
            header += count;
        }
        if (length < 0 || length > data.length - offset - header) {
            return offset;
        }
        tag = found;
        enabled = true;
        start = offset;
        contentLength = length;
        return parse(Arrays.copyOf(data, offset + header + length), offset + header);
    }

    // Parses the body that starts at offset (data ends with this element); by default keeps it whole.
    protected int parse(byte[] data, int offset) {
        content = ByteUtils.copy(data, offset, contentLength);
        return finishParse(data, offset + contentLength);
    }

    protected int finishParse(byte[] data, int offset) {
        encoded = ByteUtils.copy(data, start, offset - start);
        complete = true;
        return offset;
    }

    public void writeTo(ArgumentWriter out) throws CipherException {
        out.writeBytes(content, tag);
    }

    // Whole encoding: as read, or as written now.
    public byte[] getEncoded() {
        if (encoded != null) {
            return encoded;
        }
        ArgumentWriter out = new ArgumentWriter();
        writeTo(out);
        return out.toByteArray();
    }

    // Reads a complete element from the bytes.
    public void decode(byte[] data) {
        reset();
        read(data, 0);
        if (!complete) {
            throw new CipherException(447, "Truncated ASN.1 data.");
        }
    }

    // Gets ready to read a next element; the last one read stays available.
    public void reset() {
        complete = false;
    }

    // Adds decoded bytes to the body (content read in parts).
    protected void appendContent(byte[] data, int offset, int length) {
        byte[] joined = new byte[content.length + length];
        System.arraycopy(content, 0, joined, 0, content.length);
        System.arraycopy(data, offset, joined, content.length, length);
        content = joined;
    }

    protected static int readByte(byte[] data, int offset) {
        return data[offset] & 0xFF;
    }

    public byte[] getContent() {
        return content;
    }

    protected static int peekTag(byte[] data, int offset) {
        return data[offset] & 0xFF;
    }
}
