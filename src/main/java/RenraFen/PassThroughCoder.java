package RenraFen;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// 7z Copy coder: copies its input to its output
class PassThroughCoder extends CoderBase {
    PassThroughCoder() {
        super(0L);
    }

    @Override
    public void run() throws CipherException {
        try {
            copy(getInput(0).getStream(), getOutput(0).getStream());
        } catch (IOException e) {
            throw new CipherException(e);
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
