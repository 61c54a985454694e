package RenraFen;

import java.io.IOException;
import org.tukaani.xz.FinishableOutputStream;
import org.tukaani.xz.FinishableWrapperOutputStream;
import org.tukaani.xz.LZMA2Options;

// 7z LZMA2 encoder (XZ for Java); the coder's property is the one-byte dictionary size code
class Lzma2Encoder extends CoderBase {
    Lzma2Encoder() {
        super(33L);
    }

    @Override
    public void run() throws CipherException {
        try {
            LZMA2Options options = new LZMA2Options();
            FinishableOutputStream lzma2 = options.getOutputStream(new FinishableWrapperOutputStream(getOutput(0).getStream()));
            PassThroughCoder.copy(getInput(0).getStream(), lzma2);
            lzma2.finish();
            int code = 0;
            while (Lzma2Decoder.dictionarySize(code) < options.getDictSize()) {
                code++;
            }
            getCoderInfo().properties = new byte[] {(byte) code};
        } catch (IOException e) {
            throw new CipherException(e);
        }
    }
}
