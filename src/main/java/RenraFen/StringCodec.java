package RenraFen;

import java.nio.charset.Charset;

// Length-encoded strings of the MySQL protocol
final class StringCodec {
    public static void writeString(PacketWriter out, String s, Charset charset) {
        byte[] b = s.getBytes(charset);
        out.writeLengthEncoded(b.length);
        out.writeBytes(b);
    }

    public static String readString(PacketReader in, Charset charset) {
        return new String(in.readBytes((int) in.readLengthEncoded()), charset);
    }
}
