package RenraFen;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

// The log of one connection: appends to Logfile each line whose level is at most Verbosity and whose category LogModules names (all when empty).
public class ConnectionLog implements EventLog {
    private final String file;
    private final int verbosity;
    private final String modules;

    public ConnectionLog(ConnectionSettings settings) throws RecordException {
        this.file = settings.getString("Logfile");
        this.verbosity = StringUtils.toInt(settings.getString("Verbosity"), 1);
        this.modules = settings.getString("LogModules");
    }

    @Override
    public synchronized void log(int level, String category, String format, Object... args) {
        if (StringUtils.isNullOrEmpty(file) || level > verbosity || !isLogged(category)) {
            return;
        }
        String line = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date()) + " [" + level + "|" + category + "] "
                + Messages.format(format, args) + System.lineSeparator();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            out.write(line);
        } catch (IOException e) {
            // a log file that cannot be written does not stop the connection's work
        }
    }

    private boolean isLogged(String category) {
        if (StringUtils.isNullOrEmpty(modules)) {
            return true;
        }
        for (String module : modules.split(";")) {
            if (module.trim().equalsIgnoreCase(category)) {
                return true;
            }
        }
        return false;
    }
}
