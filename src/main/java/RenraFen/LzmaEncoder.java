package RenraFen;

import java.io.IOException;
import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.LZMAOutputStream;

// 7z LZMA encoder (XZ for Java): raw LZMA with an end marker; the coder's properties become the 5-byte LZMA properties (lc/lp/pb byte, dictionary size)
class LzmaEncoder extends CoderBase {
    LzmaEncoder() {
        super(196865L);
    }

    @Override
    public void run() throws CipherException {
        try {
            LZMA2Options options = new LZMA2Options();
            LZMAOutputStream lzma = new LZMAOutputStream(getOutput(0).getStream(), options, true);
            PassThroughCoder.copy(getInput(0).getStream(), lzma);
            lzma.finish();
            int dictSize = options.getDictSize();
            getCoderInfo().properties = new byte[] {(byte) lzma.getProps(), (byte) dictSize, (byte) (dictSize >>> 8),
                (byte) (dictSize >>> 16), (byte) (dictSize >>> 24)};
        } catch (IOException e) {
            throw new CipherException(e);
        }
    }
}
