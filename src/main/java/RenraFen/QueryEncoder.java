package RenraFen;

import java.nio.charset.StandardCharsets;

// Encoder of text for URL query strings (format 3, mode 2: percent-encoding of the UTF-8 bytes; A-Z a-z 0-9 - _ . ~ * stay, a space becomes %20); other formats and modes are refused
class QueryEncoder {
    private byte[] input = new byte[0];
    private int format;
    private int mode;

    // listener and owner: the component's event sink and holder
    QueryEncoder(Object listener, Object owner) {
    }

    public void setInput(byte[] input) {
        this.input = input;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public byte[] getOutput() throws CipherException {
        if (format != 3 || mode != 2) {
            throw new CipherException(202, "Encoding format " + format + " in mode " + mode + " is not supported.");
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : input) {
            int c = b & 0xff;
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || "-_.~*".indexOf(c) >= 0) {
                sb.append((char) c);
            } else {
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
            }
        }
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
