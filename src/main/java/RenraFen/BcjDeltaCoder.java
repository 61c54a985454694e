package RenraFen;

import java.io.IOException;
import java.io.InputStream;
import org.tukaani.xz.DeltaInputStream;
import org.tukaani.xz.DeltaOptions;
import org.tukaani.xz.FilterOptions;
import org.tukaani.xz.FinishableOutputStream;
import org.tukaani.xz.FinishableWrapperOutputStream;
import org.tukaani.xz.X86Options;

// 7z filter coders (XZ for Java): BCJ x86 (id 0x03030103) and Delta (id 3; property: distance - 1)
class BcjDeltaCoder extends CoderBase {
    private final boolean encoder;
    private byte[] properties;

    BcjDeltaCoder(boolean encoder, CoderInfo coderInfo) {
        super(coderInfo);
        this.encoder = encoder;
    }

    @Override
    public void setDecoderProperties(byte[] properties) {
        this.properties = properties;
    }

    @Override
    public void run() throws CipherException {
        boolean delta = getCoderInfo().id == 3L;
        int distance = properties != null && properties.length > 0 ? (properties[0] & 0xff) + 1 : 1;
        try {
            FilterOptions options = delta ? new DeltaOptions(distance) : new X86Options();
            if (encoder) {
                FinishableOutputStream out = options.getOutputStream(new FinishableWrapperOutputStream(getOutput(0).getStream()));
                PassThroughCoder.copy(getInput(0).getStream(), out);
                out.finish();
                if (delta) {
                    getCoderInfo().properties = new byte[] {(byte) (distance - 1)};
                }
            } else {
                InputStream in = getInput(0).getStream();
                PassThroughCoder.copy(delta ? new DeltaInputStream(in, distance) : options.getInputStream(in),
                        getOutput(0).getStream());
            }
        } catch (IOException e) {
            throw new CipherException(e);
        }
    }
}
