package RenraFen;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.Vector;

// DER buffer: written element by element and wrapped in a tag, or read as a tree of elements (get(i) parses on demand).
class ArgumentWriter {
    public byte[] raw;
    private ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Vector<ArgumentWriter> children = null;
    private int bodyOffset;
    private int bodyLength;
    private int outerTag = -1;
    private boolean indefinite = false;

    public ArgumentWriter() {
    }

    // Reads the element whose whole encoding is given.
    public ArgumentWriter(byte[] encoded) {
        raw = encoded;
        if (encoded.length < 2) {
            throw new CipherException(447, "No more data.");
        }
        int first = encoded[1] & 0xFF;
        bodyOffset = 2;
        bodyLength = first;
        if (first >= 0x80) {
            int count = first & 0x7F;
            if (count == 0 || count > 4 || encoded.length < 2 + count) {
                throw new CipherException(446, "Bad ASN.1 length.");
            }
            bodyLength = ByteUtils.toInt(encoded, 2, count);
            bodyOffset += count;
        }
        if (bodyLength < 0 || bodyOffset + bodyLength > encoded.length) {
            throw new CipherException(447, "Truncated ASN.1 data.");
        }
    }

    public void write(byte[] data) {
        out.write(data, 0, data.length);
    }

    // Writes one element: tag, length, body.
    public void writeBytes(byte[] body, int tag) {
        DerEncoder e = new DerEncoder();
        e.writeElement(tag, body);
        write(e.toByteArray());
    }

    public void writeBytes(byte[] data) {
        write(data);
    }

    // Wraps everything written so far into one element with the tag.
    public void wrap(int tag) {
        byte[] body = out.toByteArray();
        out.reset();
        writeBytes(body, tag);
    }

    public void wrapWithTag(int tag) {
        wrap(tag);
    }

    // Makes toByteArray() return what was written inside one element with the tag.
    public void setTag(int tag) {
        outerTag = tag;
    }

    // With an outer tag: BER indefinite length (ended by 00 00) instead of a definite one.
    public void setIndefiniteLength(boolean indefinite) {
        this.indefinite = indefinite;
    }

    public void finish() {
        wrap(0x30);
    }

    public byte[] toByteArray() {
        if (outerTag == -1) {
            return out.toByteArray();
        }
        if (indefinite) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            b.write(outerTag);
            b.write(0x80);
            b.write(out.toByteArray(), 0, out.size());
            b.write(0);
            b.write(0);
            return b.toByteArray();
        }
        DerEncoder e = new DerEncoder();
        e.writeElement(outerTag, out.toByteArray());
        return e.toByteArray();
    }

    public byte[] toBytes() {
        return toByteArray();
    }

    // Splits the body of a constructed element into child elements (once).
    public void parse() {
        if (children != null) {
            return;
        }
        children = new Vector<ArgumentWriter>();
        if ((raw[0] & 0x20) == 0) {
            return;
        }
        int pos = bodyOffset;
        int end = bodyOffset + bodyLength;
        while (pos < end) {
            ArgumentWriter child = new ArgumentWriter(ByteUtils.copy(raw, pos, end - pos));
            int size = child.bodyOffset + child.bodyLength;
            child.raw = ByteUtils.copy(raw, pos, size);
            children.add(child);
            pos += size;
        }
    }

    public void parseContents() {
        parse();
    }

    public int size() {
        parse();
        return children.size();
    }

    public ArgumentWriter get(int index) {
        parse();
        if (index >= children.size()) {
            throw new CipherException(447, "No more data.");
        }
        return children.get(index);
    }

    public int getTag() {
        return raw[0] & 0xFF;
    }

    public byte[] getEncoded() {
        return raw;
    }

    public byte[] getBytes() {
        return ByteUtils.copy(raw, bodyOffset, bodyLength);
    }

    public int getInt() {
        if (getTag() != 2) {
            throw new CipherException(446, "INTEGER expected.");
        }
        return new BigInteger(getBytes()).intValue();
    }

    public String getOid() {
        return new DerDecoder(raw).readOid();
    }
}
