package RenraFen;

import java.io.IOException;
import org.tukaani.xz.LZMA2InputStream;

// 7z LZMA2 decoder (XZ for Java) by the coder's one-byte dictionary size code
class Lzma2Decoder extends CoderBase {
    private byte[] properties;

    Lzma2Decoder() {
        super(33L);
    }

    // the dictionary size a code stands for: (2 | (code & 1)) << (code / 2 + 11)
    static int dictionarySize(int code) {
        return (2 | (code & 1)) << (code / 2 + 11);
    }

    @Override
    public void setDecoderProperties(byte[] properties) {
        this.properties = properties;
    }

    @Override
    public void run() throws CipherException {
        if (properties == null || properties.length < 1 || properties[0] > 40) {
            throw new CipherException(202, "LZMA2 properties are missing or invalid.");
        }
        try {
            PassThroughCoder.copy(new LZMA2InputStream(getInput(0).getStream(), dictionarySize(properties[0])),
                    getOutput(0).getStream());
        } catch (IOException e) {
            throw new CipherException(e);
        }
    }
}
