package RenraFen;

import java.util.Properties;
import java.util.concurrent.ExecutorService;

// What a server gives a new session: SSL and compression use, the settings, the worker pool, the databases
final class SessionParams {
    public boolean useSsl;
    public boolean useCompression;
    public Properties properties;
    public ExecutorService workerPool;
    public ServerCatalog catalog;
}
