package RenraFen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

// Opens character readers over byte streams
class ReaderUtils {
    public static BufferedReader open(InputStream in, String charset) throws IOException {
        return new BufferedReader(new InputStreamReader(in, charset));
    }
}
