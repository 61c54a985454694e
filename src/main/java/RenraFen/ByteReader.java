package RenraFen;

import java.io.ByteArrayOutputStream;
import java.util.zip.Inflater;

// Reader of CMS CompressedData (RFC 3274, zlib): walks the headers down to the compressed OCTET STRING, then inflates it
// piece by piece (the whole string when definite, each primitive chunk of a BER constructed string, which ends with 00 00).
class ByteReader {
    private byte[] data;
    private int pos;
    private Inflater inflater = new Inflater();
    private int remaining = -1;

    public ByteReader(byte[] data, int offset) {
        this.data = data;
        this.pos = offset;
    }

    public int position() {
        return pos;
    }

    // SEQUENCE { version, compressionAlgorithm, SEQUENCE { eContentType, [0] { ... } } }.
    public void readHeader() throws CipherException {
        enter(0x30);
        skip();
        skip();
        enter(0x30);
        skip();
        enter(0xA0);
    }

    // Length of the compressed OCTET STRING, or -1 when it is a constructed string of chunks.
    public long readSize() throws CipherException {
        need(1);
        if ((data[pos] & 0xFF) == 0x24) {
            enter(0x24);
            return -1;
        }
        int length = header(0x04);
        need(length);
        remaining = length;
        return length;
    }

    public boolean isAtEnd() throws CipherException {
        need(2);
        return data[pos] == 0 && data[pos + 1] == 0;
    }

    // Inflates the next piece: the rest of a definite string, or the next primitive chunk.
    public byte[] readBlock() throws CipherException {
        int length = remaining;
        if (length < 0) {
            length = header(0x04);
        }
        need(length);
        inflater.setInput(data, pos, length);
        pos += length;
        remaining = remaining < 0 ? -1 : 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            int n;
            while ((n = inflater.inflate(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (java.util.zip.DataFormatException e) {
            throw new CipherException(e, 446, "Bad compressed data: " + e.getMessage());
        }
        return out.toByteArray();
    }

    private void enter(int tag) throws CipherException {
        need(2);
        if ((data[pos] & 0xFF) != tag) {
            throw new CipherException(446, "Unexpected ASN.1 tag " + (data[pos] & 0xFF) + ", expected " + tag + ".");
        }
        if ((data[pos + 1] & 0xFF) == 0x80) {
            pos += 2;
        } else {
            header(tag);
        }
    }

    private void skip() throws CipherException {
        need(2);
        int length = header(data[pos] & 0xFF);
        need(length);
        pos += length;
    }

    private int header(int tag) throws CipherException {
        need(2);
        if ((data[pos] & 0xFF) != tag) {
            throw new CipherException(446, "Unexpected ASN.1 tag " + (data[pos] & 0xFF) + ", expected " + tag + ".");
        }
        int first = data[pos + 1] & 0xFF;
        int length = first;
        int size = 2;
        if (first > 0x80) {
            need(2 + (first & 0x7F));
            length = ByteUtils.toInt(data, pos + 2, first & 0x7F);
            size += first & 0x7F;
        }
        pos += size;
        return length;
    }

    private void need(int count) throws CipherException {
        if (count > data.length - pos) {
            throw new CipherException(447, "No more data.");
        }
    }
}
