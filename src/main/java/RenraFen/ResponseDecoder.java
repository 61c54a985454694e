package RenraFen;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

// Collects the bytes of a response and gives them as UTF-8 text.
public class ResponseDecoder {
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();

    public void write(byte[] bytes) {
        data.write(bytes, 0, bytes.length);
    }

    public String getOutput() {
        return new String(data.toByteArray(), StandardCharsets.UTF_8);
    }
}
