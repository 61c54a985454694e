package RenraFen;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

// The settings of a remoting server by name (case-insensitive): the account, packet size, SSL and compression use, limits
final class ServerSettings {
    public static final String USER = "User";
    public static final String PASSWORD = "Password";
    public static final String PACKET_SIZE = "PacketSize";
    public static final String USE_SSL = "UseSSL";
    public static final String USE_COMPRESSION = "UseCompression";
    public static final String MAX_CONNECTIONS = "MaxConnections";
    public static final String MAX_SESSIONS = "max_sessions";
    public static final String VERSION = "Version";
    public static final String COMPRESSION_LEVEL = "CompressionLevel";
    public static final String COMPRESSION_THRESHOLD = "CompressionThreshold";
    private static final List<String> KNOWN = Arrays.asList("user", "password", "packetsize", "usessl", "usecompression",
            "maxconnections", "max_sessions", "version", "compressionlevel", "compressionthreshold",
            "readonly", "resetschemacacheonddl");

    private final Properties values = new Properties();
    private final SettingsListener listener;

    public ServerSettings(SettingsListener listener) {
        this.listener = listener;
    }

    public ServerSettings(Properties properties) {
        this((SettingsListener) null);
        for (String key : properties.stringPropertyNames()) {
            values.setProperty(key.toLowerCase(), properties.getProperty(key));
        }
    }

    public boolean isKnown(String name) {
        return KNOWN.contains(name.toLowerCase());
    }

    public void set(String name, String value) {
        values.setProperty(name.toLowerCase(), value);
        if (listener != null) {
            listener.onEvent(name, value);
        }
    }

    public String get(String name, String defaultValue) {
        return values.getProperty(name.toLowerCase(), defaultValue);
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        return StringUtils.toBoolean(get(name, null), defaultValue);
    }

    public int getInt(String name, int defaultValue) {
        String v = get(name, null);
        return v == null ? defaultValue : Integer.parseInt(v.trim());
    }

    public Properties getProperties() {
        Properties copy = new Properties();
        copy.putAll(values);
        return copy;
    }
}
