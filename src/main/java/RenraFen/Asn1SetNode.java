package RenraFen;

import java.util.Arrays;
import java.util.Vector;

// SET OF codec: decodes each element with the codec createElement() makes, and writes them back inside the tag.
abstract class Asn1SetNode {
    public int tag = 0x31;
    // subclasses keep the element header they read when set
    public boolean keepEncoding = false;
    public Vector<BaseCodec> elements = new Vector<BaseCodec>();
    protected int contentLength = 0;
    // 0 = DER (definite lengths only), 1 = BER indefinite lengths allowed by ByteUtils.readLength
    protected int lengthMode = 0;

    protected abstract BaseCodec createElement();

    // Reads the SET at offset; returns the offset after it.
    public int decode(byte[] data, int offset) throws CipherException {
        if (offset + 2 > data.length) {
            throw new CipherException(447, "Truncated ASN.1 data.");
        }
        int body = readHeader(data, offset);
        int end = body + contentLength;
        if (contentLength < 0 || end > data.length) {
            throw new CipherException(447, "Truncated ASN.1 data.");
        }
        byte[] limited = Arrays.copyOf(data, end);
        elements.clear();
        int pos = body;
        while (pos < end) {
            BaseCodec element = createElement();
            pos = element.read(limited, pos);
            if (!element.complete) {
                throw new CipherException(447, "Truncated ASN.1 data.");
            }
            elements.add(element);
        }
        return end;
    }

    // Checks the tag and skips tag and length octets (contentLength set); returns the body offset.
    protected int readHeader(byte[] data, int offset) {
        if ((data[offset] & 0xFF) != tag) {
            throw new CipherException(446, "Unexpected ASN.1 tag " + (data[offset] & 0xFF) + ", expected " + tag + ".");
        }
        contentLength = ByteUtils.readLength(data, offset, lengthMode);
        int first = data[offset + 1] & 0xFF;
        return offset + 2 + (first > 0x80 ? first & 0x7F : 0);
    }

    public void encode(ArgumentWriter out) throws CipherException {
        ArgumentWriter content = new ArgumentWriter();
        for (BaseCodec element : elements) {
            element.writeTo(content);
        }
        content.wrap(tag);
        out.write(content.toByteArray());
    }
}
