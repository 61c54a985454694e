package RenraFen;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

// 7z Deflate coder: raw deflate by java.util.zip
class DeflateCoder extends CoderBase {
    private final boolean encoder;

    DeflateCoder(boolean encoder) {
        super(262408L);
        this.encoder = encoder;
    }

    @Override
    public void run() throws CipherException {
        InputStream in = getInput(0).getStream();
        OutputStream out = getOutput(0).getStream();
        try {
            if (encoder) {
                DeflaterOutputStream deflater = new DeflaterOutputStream(out, new Deflater(Deflater.DEFAULT_COMPRESSION, true));
                PassThroughCoder.copy(in, deflater);
                deflater.finish();
            } else {
                PassThroughCoder.copy(new InflaterInputStream(in, new Inflater(true)), out);
            }
        } catch (IOException e) {
            throw new CipherException(e);
        }
    }
}
