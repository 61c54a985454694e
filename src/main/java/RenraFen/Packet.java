/*
 * Frames protocol messages as bytes and back. parseFrom waits until a buffer holds a whole frame,
 * then the byte-array constructor splits it into the fixed 8-byte header, the extended header, an
 * optional typed extension and the remaining payload. toBytes does the reverse: it writes a zero
 * size word first and patches it with the final length once every section is written.
 * readExtension maps known descriptor codes to Extension subclasses and copies the generically
 * read contents into them.
 */
package RenraFen;

/**
 * Encapsulates messages for the transfer protocol.
 *
 * Packet Layout:
 * + SSSS = Total Packet Size (4 bytes), including SSSS.
 * + E = Extended Header Size (1 byte), in 4-byte words, including the 8 fixed bytes.
 * + T = Type (1 byte).
 * + I = Stream id (2 bytes).
 * + H = Extended Header.
 * + X = Optional extension.
 * + P = Payload.
 */
public class Packet {

    private int version;
    private int headerWords;
    private int type = 0;
    private int streamId;
    private byte[] extendedHeader;
    private Extension extension;
    private byte[] payload;
    private LinkState checksum;
    private LinkSession session;
    private TypedExtension trailer;
    private int status = 0;


    public Packet()
    {
    }


    public Packet(byte[] data)
    {
        ByteBuffer buffer = new ByteBuffer(data);

        // The leading four-byte word is the total size from the layout, stored here in version.
        version = buffer.readInt();
        // Byte and short reads are masked to unsigned, so header words run 0 to 255 and stream ids
        // 0 to 65535.
        headerWords = buffer.readByte() & 0xff;
        type = buffer.readByte() & 0xff;

        streamId = buffer.readShort() & 0xffff;

        // The header-word count includes the 8 fixed bytes: 2 words means no extended header, and
        // 5 words means 12 bytes. A count below 2, or one reaching past the remaining data, is
        // rejected.
        int extendedHeaderLength = 4 * headerWords - 8;
        if (extendedHeaderLength < 0 || extendedHeaderLength > buffer.available()) {
            throw new CipherException(601,
                    "Malformed frame; invalid extended header size.");
        }

        extendedHeader = buffer.readBytes(extendedHeaderLength);
        // Anything after the extended header starts with an extension, and the payload is whatever
        // that read leaves, possibly nothing.
        if (buffer.available() > 0) {
            extension = readExtension(buffer);
        }

        payload = buffer.readBytes((buffer.length - buffer.position));
    }


    public int getStreamId()
    {
        return streamId;
    }


    public byte[] getPayload()
    {
        return payload;
    }


    public Extension getExtension()
    {
        return extension;
    }


    public long getExtensionValue()
    {
        // Frames without an extension report 0.
        if (extension == null)
        {
            return 0L;
        } else
        {
            return extension.getLongValue();
        }
    }


    public void setType(int type)
    {
        this.type = type;
    }


    public void setExtension(Extension av)
    {
        extension = av;
    }


    public void setStreamId(int streamId)
    {
        this.streamId = streamId;
    }

    public void setPayload(byte[] payload)
    {
        this.payload = payload;
    }

    public void setSession(LinkSession session)
    {
        this.session = session;
    }


    public void setChecksum(LinkState av)
    {
        checksum = av;
    }

    public void setTrailer(TypedExtension trailer)
    {
        this.trailer = trailer;
    }


    public int getStatus()
    {
        return status;
    }


    public void setStatus(int status)
    {
        this.status = status;
    }


    public byte[] toBytes()
    {
        ByteBuffer fb = new ByteBuffer();
        // placeholder for the total size, written at the end
        fb.writeInt(0);

        // Example: a 12-byte extended header gives 20 bytes and 5 header words; with none, it
        // gives 2 words.
        int ehsz = 8 + (extendedHeader == null ? 0 : extendedHeader.length);
        headerWords = ehsz / 4;

        // One header byte holds the count, so at most 255 words (1020 bytes including the fixed 8)
        // fit.
        if (headerWords > 255) {
            throw new CipherException(601,
                    "Malformed frame; extended header is to large.");
        }

        fb.writeByte(headerWords);
        fb.writeByte(type);
        fb.writeShort(streamId & 0xffff);

        if (extendedHeader != null) {
            fb.write(extendedHeader);
        }

        if (extension != null) {
            fb.write(extension.toBytes());
        }

        if (payload != null) {
            fb.write(payload);
        }

        // Patches the placeholder with the whole frame length, header included, which is the size
        // parseFrom reads back.
        fb.writeIntAt(0, (long) fb.length);

        return fb.toByteArray();
    }


    /**
     * Takes one complete packet off the buffer, or returns null if not enough data is available yet.
     */
    public static Packet parseFrom(Buffer buffer)
    {
        // Fewer than 8 bytes cannot hold the fixed header, so the caller gets null and can retry
        // after more data arrives.
        if (buffer.size() < 8)
        {
            return null;
        }

        int sz = ByteUtils.toInt(buffer.peek(0, 4), 0, 4);
        // A size under 8 could never contain the fixed header, so it is treated as an error rather
        // than a wait.
        if (sz < 8)
        {
            throw new CipherException(601,
                    "Malformed frame; invalid packet size.");
        }

        if (buffer.size() < sz)
        {
            return null;
        }

        // The frame is decoded before it is removed, so an exception during decoding leaves the
        // buffer untouched.
        Packet packet = new Packet(buffer.peek(0, sz));
        buffer.consume(0, sz);

        return packet;
    }


    private Extension readExtension(ByteBuffer data)
    {
        Extension described = new Extension();
        described.read(data);

        Extension typed;

        long descriptorCode = described.getDescriptorCode();

        // Codes 16 to 24, 64, 65 and 68 get dedicated types; any other code returns the generic
        // extension as read.
        if (descriptorCode == 16L)
        {
            typed = new AmqpOpen();
        } else if (descriptorCode == 17L)
        {
            typed = new ExtensionType17();
        } else if (descriptorCode == 18L)
        {
            typed = new ExtensionType18();
        } else if (descriptorCode == 19L)
        {
            typed = new ExtensionType19();
        } else if (descriptorCode == 20L)
        {
            typed = new ExtensionType20();
        } else if (descriptorCode == 21L)
        {
            typed = new ExtensionType21();
        } else if (descriptorCode == 22L)
        {
            typed = new ExtensionType22();
        } else if (descriptorCode == 23L)
        {
            typed = new ExtensionType23();
        } else if (descriptorCode == 24L)
        {
            typed = new ExtensionType24();
        } else if (descriptorCode == 64L)
        {
            typed = new ExtensionType64();
        } else if (descriptorCode == 65L)
        {
            typed = new ExtensionType65();
        } else if (descriptorCode == 68L)
        {
            typed = new ExtensionType68();
        } else
        {
            return described;
        }

        // Copies the already-parsed fields into the specific type instead of reading the bytes a
        // second time.
        typed.copyFrom(described);

        return typed;
    }

}
