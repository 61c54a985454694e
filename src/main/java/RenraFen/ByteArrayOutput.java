package RenraFen;

import java.io.ByteArrayOutputStream;

// Collects written bytes; toByteArray hands out the bytes written since its last call
class ByteArrayOutput extends ByteArrayOutputStream {
    @Override
    public synchronized byte[] toByteArray() {
        byte[] data = super.toByteArray();
        reset();
        return data;
    }
}
