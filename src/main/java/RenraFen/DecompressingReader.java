package RenraFen;

import java.io.IOException;
import java.io.InputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

// BZip2 decompressor (Apache Commons Compress): readHeader checks the stream header, read returns the data
class DecompressingReader {
    private final InputStream in;
    private BZip2CompressorInputStream stream;

    DecompressingReader(InputStream in) {
        this.in = in;
    }

    public void readHeader() {
        try {
            stream = new BZip2CompressorInputStream(in);
        } catch (IOException e) {
            throw new CipherException(e);
        }
    }

    public int read(byte[] buffer, int offset, int length) {
        try {
            return stream.read(buffer, offset, length);
        } catch (IOException e) {
            throw new CipherException(e);
        }
    }

    public void close() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            throw new CipherException(e);
        }
    }
}
