package RenraFen;

import java.nio.charset.Charset;

// Character set used to turn bytes into text
class CodePage {
    private final Charset charset;

    CodePage(String name) {
        this.charset = Charset.forName(name);
    }

    public String decode(byte[] data) {
        return new String(data, charset);
    }
}
