package RenraFen;

// Deflate Huffman code: code lengths per symbol, symbol counts, canonical codes written to a bit buffer
class HuffmanTree {
    byte[] codeLengths;
    int[] frequencies;
    private final int maxLength;
    private int[] codes;
    private BitBuffer output;

    HuffmanTree(int symbols, int maxLength) {
        this.codeLengths = new byte[symbols];
        this.frequencies = new int[symbols];
        this.maxLength = maxLength;
    }

    public void setOutput(BitBuffer output) {
        this.output = output;
        this.codes = null;
    }

    // canonical codes as deflate defines them (RFC 1951 3.2.2), bit-reversed for the LSB-first writer
    private void buildCodes() {
        int[] count = new int[maxLength + 1];
        for (byte len : codeLengths) {
            count[len]++;
        }
        count[0] = 0;
        int[] next = new int[maxLength + 1];
        int code = 0;
        for (int bits = 1; bits <= maxLength; bits++) {
            code = (code + count[bits - 1]) << 1;
            next[bits] = code;
        }
        codes = new int[codeLengths.length];
        for (int n = 0; n < codeLengths.length; n++) {
            int len = codeLengths[n];
            if (len != 0) {
                codes[n] = Integer.reverse(next[len]++) >>> (32 - len);
            }
        }
    }

    public void writeSymbol(int symbol) {
        if (codes == null) {
            buildCodes();
        }
        output.writeBits(codes[symbol], codeLengths[symbol]);
    }
}
