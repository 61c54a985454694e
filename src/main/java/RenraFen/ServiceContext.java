package RenraFen;

// Service call context: the account settings and the logger that error handlers write to.
public class ServiceContext {
    public Logger logger;
    public Settings settings = new Settings();

    public ServiceContext(Logger logger) {
        this.logger = logger;
    }

    // Writes one event line for an account.
    public interface Logger {
        void log(String accountId, String event, String message);
    }

    // Settings of the account the service runs for.
    public static class Settings {
        public String accountId;
    }
}
