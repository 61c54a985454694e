package RenraFen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

// Writes what a procedure downloads to a file on disk (mode 2 replaces an existing file, any other mode refuses one).
public class DiskIo {

    public static void writeFile(RecordBuilder context, byte[] data, String path, int mode) throws RecordException {
        File file = new File(path);
        if (mode != 2 && file.exists()) {
            throw ActivityErrors.create("The file {0} already exists.", path);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            throw DataSourceErrorFactory.fromExceptionAndMessage(e, "Cannot write the file " + path + ": " + e.getMessage());
        }
    }

    public static void write(RecordBuilder context, String text, String path, int mode) throws RecordException {
        writeFile(context, text.getBytes(StandardCharsets.UTF_8), path, mode);
    }
}
