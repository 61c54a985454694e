package RenraFen;

// Turns a JSON path ($.a.b[x].c, a.b) into the document path /json/a/b[x]/c; a path starting with / is kept.
public class PathNormalizer {

    public static String normalize(String path) {
        if (path.startsWith("/")) return path;
        if (path.startsWith("$")) path = path.substring(1);
        if (path.startsWith(".")) path = path.substring(1);
        return path.length() == 0 ? "/json" : "/json/" + path.replace('.', '/');
    }
}
