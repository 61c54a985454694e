package RenraFen;

import java.io.IOException;
import org.tukaani.xz.LZMAInputStream;

// 7z LZMA decoder (XZ for Java) of raw LZMA data, by the coder's 5-byte properties: up to the expected output size when known
// (7-Zip stores LZMA without the end marker; one may still follow), else up to the end marker
class LzmaDecoder extends CoderBase {
    private byte[] properties;

    LzmaDecoder() {
        super(196865L);
    }

    @Override
    public void setDecoderProperties(byte[] properties) {
        this.properties = properties;
    }

    @Override
    public void run() throws CipherException {
        if (properties == null || properties.length < 5) {
            throw new CipherException(202, "LZMA properties are missing.");
        }
        int dictSize = (properties[1] & 0xff) | (properties[2] & 0xff) << 8 | (properties[3] & 0xff) << 16
                | (properties[4] & 0xff) << 24;
        long size = getOutput(0).getLimit();
        try {
            LZMAInputStream lzma = new LZMAInputStream(getInput(0).getStream(), size > 0 ? size : -1, properties[0], dictSize);
            lzma.enableRelaxedEndCondition();
            PassThroughCoder.copy(lzma, getOutput(0).getStream());
        } catch (IOException e) {
            throw new CipherException(e);
        }
    }
}
