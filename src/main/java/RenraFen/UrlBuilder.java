package RenraFen;

// Builds a base URL from a scheme and a host (with an optional port); normalize() ends it with "/".
public class UrlBuilder {
    private String scheme = "https";
    private String host = "";
    private String path = "";

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void normalize() {
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        if (!path.endsWith("/")) {
            path = path + "/";
        }
    }

    @Override
    public String toString() {
        return scheme + "://" + host + path;
    }
}
