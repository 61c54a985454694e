package RenraFen;

import java.io.IOException;
import java.io.OutputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

// BZip2 compressor (Apache Commons Compress) at a block-size level 1-9; a sink, when given, also gets the compressed bytes
class CompressingWriter extends BZip2CompressorOutputStream {
    CompressingWriter(OutputStream out, int level, ByteSink callback) throws IOException {
        super(new CallbackOutputStream(out, callback), level);
    }
}
