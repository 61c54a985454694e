package RenraFen;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

// Builds MySQL packets: little-endian values of a payload, and the framed OK, ERR, EOF, column and text row packets
class PacketWriter extends ByteArrayOutputStream {
    public static final int DEFAULT_PACKET_SIZE = 16 * 1024;

    // The character set of the strings of the rows a result set writes.
    public static final class EncodingState {
        final Charset charset;

        public EncodingState(Charset charset) {
            this.charset = charset;
        }
    }

    public PacketWriter() {
        super(256);
    }

    public PacketWriter(int size) {
        super(size);
    }

    public void writeByte(int v) {
        write(v & 0xff);
    }

    public void writeShort(int v) {
        writeByte(v);
        writeByte(v >> 8);
    }

    public void writeInt(int v) {
        writeShort(v);
        writeShort(v >> 16);
    }

    public void writeLong(long v) {
        writeInt((int) v);
        writeInt((int) (v >> 32));
    }

    public void writeFloat(float v) {
        writeInt(Float.floatToIntBits(v));
    }

    public void writeDouble(double v) {
        writeLong(Double.doubleToLongBits(v));
    }

    public void writeBytes(byte[] b) {
        write(b, 0, b.length);
    }

    public void writeLengthEncoded(long v) {
        if (v < 0xfb) {
            writeByte((int) v);
        } else if (v < 0x10000) {
            writeByte(0xfc);
            writeShort((int) v);
        } else if (v < 0x1000000) {
            writeByte(0xfd);
            writeShort((int) v);
            writeByte((int) (v >> 16));
        } else {
            writeByte(0xfe);
            writeLong(v);
        }
    }

    public void writeString(String s, Charset charset) {
        StringCodec.writeString(this, s == null ? "" : s, charset);
    }

    public void writeNullTerminated(String s, Charset charset) {
        writeBytes(s.getBytes(charset));
        writeByte(0);
    }

    // The payload written so far framed as one packet: 3-byte length, sequence id, payload.
    public byte[] frame(int sequenceId) {
        byte[] packet = new byte[count + 4];
        packet[0] = (byte) count;
        packet[1] = (byte) (count >> 8);
        packet[2] = (byte) (count >> 16);
        packet[3] = (byte) sequenceId;
        System.arraycopy(buf, 0, packet, 4, count);
        return packet;
    }

    public static byte[] buildColumnCount(PacketWriter p, int seq, int count, Object unused) {
        p.reset();
        p.writeLengthEncoded(count);
        return p.frame(seq);
    }

    // A column definition (Protocol::ColumnDefinition41); forFieldList adds the default value COM_FIELD_LIST sends.
    public static byte[] buildColumnDefinition(PacketWriter p, int seq, ColumnInfo column, String table, boolean forFieldList, Charset charset) {
        int type = column instanceof Item ? ((Item) column).getType() : ColumnTypes.toMySqlType(column.getDataType());
        boolean text = type == 253 || type == 254 || type == 15 || type == 252;
        p.reset();
        p.writeString("def", charset);
        p.writeString(column.getProperty("schema") == null ? "" : column.getProperty("schema"), charset);
        p.writeString(table, charset);
        p.writeString(table, charset);
        p.writeString(column.getLabel() == null ? column.getName() : column.getLabel(), charset);
        p.writeString(column.getName(), charset);
        p.writeByte(0x0c);
        p.writeShort(text ? 33 : 63);
        p.writeInt(text ? 2000 * 3 : 21);
        p.writeByte(type);
        p.writeShort(text ? 0 : 128);
        p.writeByte(type == 5 || type == 4 || type == 0 ? 31 : 0);
        p.writeShort(0);
        if (forFieldList) {
            p.writeByte(0xfb);
        }
        return p.frame(seq);
    }

    // EOF packet; cursor marks an open cursor in the status.
    public static byte[] buildEof(PacketWriter p, int seq, int warnings, int status, boolean cursor) {
        p.reset();
        p.writeByte(0xfe);
        p.writeShort(warnings);
        p.writeShort(status | 2 | (cursor ? 64 : 0));
        return p.frame(seq);
    }

    public static byte[] buildOk(PacketWriter p, int seq, UpdateStatus status, Charset charset) {
        p.reset();
        p.writeByte(0);
        p.writeLengthEncoded(status.affectedRows);
        p.writeLengthEncoded(status.lastInsertId);
        p.writeShort(2);
        p.writeShort(status.warnings);
        if (status.message != null) {
            p.writeBytes(status.message.getBytes(charset));
        }
        return p.frame(seq);
    }

    public static byte[] buildError(int seq, SqlError error, Charset charset) {
        PacketWriter p = new PacketWriter();
        p.writeByte(0xff);
        p.writeShort(error.code);
        p.writeByte('#');
        p.writeBytes(error.state.getBytes(charset));
        p.writeBytes((error.message == null ? "" : error.message).getBytes(charset));
        return p.frame(seq);
    }

    // A text-protocol row (row -1: the current row of a streamed cursor): each value a length-encoded string, NULL as 0xfb.
    public static void writeRow(PacketStream out, QueryResultCursor rows, int row, Charset charset, EncodingState state) throws Exception {
        for (int i = 0; i < rows.getColumnCount(); i++) {
            String value = rows.getString(row, i);
            if (value == null) {
                out.writeByte(0xfb);
            } else {
                StringCodec.writeString(out, value, state.charset);
            }
        }
    }

    public static void writeRow(PacketStream out, QueryResultCursor rows, int row, Charset charset) throws Exception {
        writeRow(out, rows, row, charset, new EncodingState(charset));
    }
}
