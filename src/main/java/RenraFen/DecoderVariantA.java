package RenraFen;

import java.io.IOException;
import org.tukaani.xz.LZMAInputStream;

// 7z LZMA decoder (XZ for Java) of raw LZMA data ending with an end marker, by the coder's 5-byte properties
class DecoderVariantA extends CoderBase {
    private byte[] properties;

    DecoderVariantA() {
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
        try {
            PassThroughCoder.copy(new LZMAInputStream(getEncoderProperty(0).getStream(), -1, properties[0], dictSize),
                    getDecoderProperty(0).getStream());
        } catch (IOException e) {
            throw new CipherException(e);
        }
    }
}
