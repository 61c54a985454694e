package RenraFen;

// String helpers shared by the driver (one class for the names StringUtils, StringUtil, TextUtil, CommonUtils, Utils).
public class StringUtils {

    public static String getProperty(String name, String defaultValue) {
        try {
            return System.getProperty(name, defaultValue);
        } catch (SecurityException e) {
            return defaultValue;
        }
    }

    public static boolean matches(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return matches(a, b);
    }

    public static String replace(String s, String find, String with) {
        return s.replace(find, with == null ? "" : with);
    }

    public static double toDouble(String s, double defaultValue) {
        return isBlank(s) ? defaultValue : Double.parseDouble(s.trim());
    }

    public static int toInt(String s, int defaultValue) throws RecordException {
        if (isBlank(s)) return defaultValue;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new RecordException("InvalidNumber", "The value '" + s + "' is not an integer.");
        }
    }

    public static boolean isNumeric(String s) {
        if (isBlank(s)) return false;
        try {
            Double.parseDouble(s.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean parseBoolean(String s, boolean defaultValue) {
        if (isBlank(s)) return defaultValue;
        s = s.trim();
        return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes") || s.equals("1");
    }

    // -1, 0 or 1 as a sorts before, with or after b
    public static int compare(String a, String b, boolean ignoreCase) {
        int c = ignoreCase ? a.compareToIgnoreCase(b) : a.compareTo(b);
        return c < 0 ? -1 : (c > 0 ? 1 : 0);
    }

    public static String[] split(String s, char delimiter) {
        java.util.ArrayList<String> parts = new java.util.ArrayList<String>();
        int start = 0;
        for (int i = 0; i <= s.length(); i++) {
            if (i == s.length() || s.charAt(i) == delimiter) {
                parts.add(s.substring(start, i));
                start = i + 1;
            }
        }
        return parts.toArray(new String[parts.size()]);
    }

    public static String xmlEscape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String messageOf(Throwable e) {
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    // "true", "yes", "1" (any case) are true; an empty value gives the default.
    public static boolean toBoolean(String s, boolean defaultValue) {
        if (isBlank(s)) {
            return defaultValue;
        }
        String v = s.trim();
        return v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes") || v.equals("1");
    }

    public static String booleanToString(boolean b) {
        return b ? "true" : "false";
    }

    public static String intToString(int i) {
        return Integer.toString(i);
    }

    public static boolean areEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private static boolean same(String a, String b, boolean ignoreCase) {
        return ignoreCase ? equalsIgnoreCase(a, b) : areEqual(a, b);
    }

    // True when the text holds the part (ignoring case when asked).
    public static boolean contains(String text, String part, boolean ignoreCase) {
        if (text == null || part == null) {
            return false;
        }
        return ignoreCase ? text.toLowerCase().contains(part.toLowerCase()) : text.contains(part);
    }

    public static boolean containsText(String text, String part, boolean ignoreCase) {
        return contains(text, part, ignoreCase);
    }

    public static boolean containsIgnoreCase(String text, String part, boolean ignoreCase) {
        return contains(text, part, ignoreCase);
    }

    // True when the array holds the value (ignoring case when asked).
    public static boolean contains(String[] values, String value, boolean ignoreCase) {
        if (values != null) {
            for (String v : values) {
                if (same(v, value, ignoreCase)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean contains(String[] values, String value) {
        return contains(values, value, false);
    }

    public static boolean arrayContains(String[] values, String value, boolean ignoreCase) {
        return contains(values, value, ignoreCase);
    }

    public static boolean containsValue(String[] values, String value, boolean ignoreCase) {
        return contains(values, value, ignoreCase);
    }

    public static boolean equalsAny(String[] values, String value, boolean ignoreCase) {
        return contains(values, value, ignoreCase);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        if (text == null || prefix == null || text.length() < prefix.length()) {
            return false;
        }
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static boolean startsWithIgnoreCase(String text, String prefix, boolean ignoreCase) {
        return startsWith(text, prefix, ignoreCase);
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        if (text == null || suffix == null || text.length() < suffix.length()) {
            return false;
        }
        return text.regionMatches(ignoreCase, text.length() - suffix.length(), suffix, 0, suffix.length());
    }

    // The parts of the text between the (literal) separators; none for null.
    public static String[] split(String text, String separator) {
        if (text == null) {
            return new String[0];
        }
        return text.split(java.util.regex.Pattern.quote(separator), -1);
    }

    // Split with the parts trimmed and empty parts left out when asked.
    public static String[] split(String text, boolean dropEmpty, String separator) {
        java.util.List<String> parts = new java.util.ArrayList<String>();
        for (String part : split(text, separator)) {
            if (!dropEmpty || part.trim().length() > 0) {
                parts.add(dropEmpty ? part.trim() : part);
            }
        }
        return parts.toArray(new String[0]);
    }

    public static String[] sort(String[] values, boolean descending) {
        String[] sorted = values.clone();
        java.util.Arrays.sort(sorted, descending ? java.util.Collections.<String>reverseOrder() : null);
        return sorted;
    }

    public static String join(java.util.List<String> values) {
        return String.join(",", values);
    }

    public static String[] keysOf(java.util.Map<String, ?> map) {
        return map.keySet().toArray(new String[0]);
    }

    public static String[] toArray(java.util.List<String> values) {
        return values.toArray(new String[0]);
    }

    // The pattern with {0}, {1}, ... replaced by the arguments.
    public static String format(String pattern, String[] args) {
        String text = pattern;
        for (int i = 0; i < args.length; i++) {
            text = text.replace("{" + i + "}", args[i] == null ? "" : args[i]);
        }
        return text;
    }

    public static String format(String pattern, String arg) {
        return format(pattern, new String[] {arg});
    }

    public static String formatArg(String pattern, String arg) {
        return format(pattern, new String[] {arg});
    }

    public static String formatArgs(String pattern, String[] args) {
        return format(pattern, args);
    }

    public static String replaceAll(String text, String regex, String replacement) {
        return text == null ? null : text.replaceAll(regex, replacement);
    }

    // The first value that is not null or empty, else the second.
    public static String coalesce(String value, String fallback) {
        return isEmpty(value) ? fallback : value;
    }

    public static String defaultIfEmpty(String value, String fallback) {
        return coalesce(value, fallback);
    }

    public static String defaultIfNull(String value, String fallback) {
        return value == null ? fallback : value;
    }

    public static String defaultString(String value, String fallback) {
        return value == null ? fallback : value;
    }

    public static String nullToDefault(String value, String fallback) {
        return value == null ? fallback : value;
    }

    public static String lower(String s) {
        return s == null ? null : s.toLowerCase();
    }

    public static String lowerCase(String s) {
        return lower(s);
    }

    public static String toLowerCase(String s) {
        return lower(s);
    }

    public static String trim(String s) {
        return s == null ? null : s.trim();
    }

    public static String clean(String s) {
        return trim(s);
    }

    // The form of a name used as a lookup key: trimmed, lower case.
    public static String normalize(String s) {
        return s == null ? null : s.trim().toLowerCase();
    }

    // Letters and digits kept, any other character made '_'.
    public static String sanitizeName(String name) {
        StringBuilder buffer = new StringBuilder();
        for (char c : name.toCharArray()) {
            buffer.append((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') ? c : '_');
        }
        return buffer.toString();
    }

    // The name, or the name with the first free number appended, added to the names in use.
    public static String uniqueName(java.util.Set<String> used, String name, boolean ignoreCase) {
        String candidate = name;
        for (int i = 1; used.contains(ignoreCase ? candidate.toLowerCase() : candidate); i++) {
            candidate = name + i;
        }
        used.add(ignoreCase ? candidate.toLowerCase() : candidate);
        return candidate;
    }

    public static String appendIndex(String path, String index) {
        return path + "[" + index + "]";
    }

    public static String getErrorMessage(Exception e) {
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }

    public static String getMessage(Exception e) {
        return getErrorMessage(e);
    }

    public static String messageOf(Exception e) {
        return getErrorMessage(e);
    }

    public static String exceptionToString(Exception e) {
        return getErrorMessage(e);
    }

    public static String now() {
        return Long.toString(System.currentTimeMillis());
    }

    public static String newGuid() {
        return java.util.UUID.randomUUID().toString();
    }

    public static String generateId() {
        return newGuid();
    }

    public static String newId() {
        return newGuid();
    }

    public static String escapeXml(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    public static String xmlEncode(String s) {
        return escapeXml(s);
    }

    // The bytes of base64 text (a file's content in a JSON answer).
    public static byte[] toBytes(String base64) {
        return java.util.Base64.getMimeDecoder().decode(base64);
    }

    public static void waitFor(Object lock, int millis) throws RecordException {
        synchronized (lock) {
            try {
                lock.wait(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new RecordException("wait", "The wait was interrupted.");
            }
        }
    }

    // Copies the values of one record into another; existing values are replaced only when overwrite is true.
    public static void copyParams(Record source, Record target, boolean overwrite) throws RecordException {
        for (String key : source.getKeys()) {
            if (overwrite || target.get(key) == null) {
                target.remove(key);
                for (int i = 0; i < source.countOf(key); i++) {
                    target.append(key, source.getValue(key, i));
                }
            }
        }
    }

    public static void copy(Record source, Record target, boolean overwrite) throws RecordException {
        copyParams(source, target, overwrite);
    }

    public static void mergeProperties(Record source, Record target, boolean overwrite) throws RecordException {
        copyParams(source, target, overwrite);
    }

    // The XPaths where an error answer gives its message and its code.
    public static void setErrorPaths(Record record, String[] messagePaths, String[] codePaths) throws RecordException {
        for (String path : messagePaths) {
            record.append("errormessagepath", path);
        }
        for (String path : codePaths) {
            record.append("errorcodepath", path);
        }
    }

    public static boolean isEqual(String a, String b) {
        return equalsIgnoreCase(a, b);
    }

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String toUpperCase(String s) {
        return s == null ? null : s.toUpperCase();
    }

    public static String getErrorMessage(Throwable e) {
        return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
    }

    // Fills the {0}, {1}... array indexes of a JSON path with the given values; a path without them is returned as is.
    public static String applyIndexes(String path, String[] indexes) {
        if (path == null) {
            return null;
        }
        for (int i = 0; i < indexes.length; i++) {
            path = path.replace("{" + i + "}", indexes[i]);
        }
        return path;
    }

    public static String concat(String a, String b) {
        return (a == null ? "" : a) + (b == null ? "" : b);
    }

    public static String valueOf(int i) {
        return Integer.toString(i);
    }

    public static String fromInt(int i) {
        return Integer.toString(i);
    }

    public static int toInt(String s) throws RecordException {
        return toInt(s, -1);
    }

    public static int parseInt(String s, int defaultValue) throws RecordException {
        return toInt(s, defaultValue);
    }

    // Undoes JSON string escapes (\\n, \\", \\uXXXX, ...).
    public static String unescape(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 == s.length()) {
                sb.append(c);
                continue;
            }
            char e = s.charAt(++i);
            if (e == 'u' && i + 4 < s.length()) {
                sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                i += 4;
            } else {
                sb.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
            }
        }
        return sb.toString();
    }

    public static String encodeBase64(String s) {
        return java.util.Base64.getEncoder().encodeToString(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static String asString(Object value) {
        return value == null ? null : value.toString();
    }

    public static String[] split(String text, boolean dropEmpty, char separator) {
        return split(text, dropEmpty, String.valueOf(separator));
    }

    public static int parseInt(String value) {
        return Integer.parseInt(value.trim());
    }

    public static boolean getBoolean(String s, boolean defaultValue) {
        return toBoolean(s, defaultValue);
    }

    public static String getStringOrDefault(String value, String fallback) {
        return isEmpty(value) ? fallback : value;
    }

    // "true" or "false" as SOAP writes a boolean; an empty value is false.
    public static String getBooleanString(String s) {
        return toBoolean(s, false) ? "true" : "false";
    }

    public static void copyTo(Record source, Record target, boolean overwrite) throws RecordException {
        copy(source, target, overwrite);
    }

    // A name with the characters that are no letter, digit or '_' left out.
    public static String toSimpleName(String name) {
        return name.replaceAll("[^A-Za-z0-9_]", "");
    }

    public static String fromBoolean(boolean b) {
        return b ? "true" : "false";
    }

    // The name of a java.sql.Types code.
    public static String typeNameOf(int type) {
        for (java.lang.reflect.Field f : java.sql.Types.class.getFields()) {
            try {
                if (f.getInt(null) == type) {
                    return f.getName().toLowerCase();
                }
            } catch (IllegalAccessException e) {
                break;
            }
        }
        return String.valueOf(type);
    }

    public static String valueOr(String value, String fallback) {
        return isEmpty(value) ? fallback : value;
    }

    public static void copyFields(Record source, Record target, boolean overwrite) throws RecordException {
        copy(source, target, overwrite);
    }

    public static void copyParameters(Record source, Record target, boolean overwrite) throws RecordException {
        copy(source, target, overwrite);
    }

    // Sets each name to its default where the record has no value.
    public static void applyDefaults(Record record, String[] names, String[] values) throws RecordException {
        for (int i = 0; i < names.length; i++) {
            if (isEmpty(record.get(names[i]))) {
                record.put(names[i], values[i]);
            }
        }
    }

    public static boolean textEquals(String a, String b) {
        return equalsIgnoreCase(a, b);
    }

    // A name with runs of characters that are no letter or digit made one '_'.
    public static String normalizeName(String name) {
        return name.replaceAll("[^A-Za-z0-9]+", "_");
    }

    public static String toText(boolean b) {
        return fromBoolean(b);
    }

    // A name quoted in brackets as SQL names it.
    public static String escapeName(String name) {
        return "[" + name.replace("]", "]]") + "]";
    }

    public static String intToText(int i) {
        return Integer.toString(i);
    }

    public static String boolToText(boolean b) {
        return b ? "true" : "false";
    }

    public static String valueOrDefault(String value, String fallback) {
        return value == null ? fallback : value;
    }

    public static String getStackTrace(Exception e) {
        java.io.StringWriter text = new java.io.StringWriter();
        e.printStackTrace(new java.io.PrintWriter(text));
        return text.toString();
    }

    // A {0}-style pattern filled with the arguments; quoted marks the arguments' quoting (single quotes kept).
    public static String format(String pattern, boolean quoted, Object... args) {
        return java.text.MessageFormat.format(quoted ? pattern : pattern.replace("'", "''"), args);
    }

    public static long toLong(String s, long defaultValue) {
        try {
            return s == null ? defaultValue : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String errorMessage(Exception e) {
        return getErrorMessage(e);
    }

    // Masks the values of the named parameters (case-insensitive) in a "name=value;..." connection string or JDBC URL.
    public static String maskParams(String text, String[] names) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for (String part : text.split(";", -1)) {
            int eq = part.indexOf('=');
            String name = eq < 0 ? "" : part.substring(0, eq).trim();
            int colon = name.lastIndexOf(':');
            if (colon >= 0) {
                name = name.substring(colon + 1);
            }
            if (out.length() > 0) {
                out.append(';');
            }
            out.append(eq >= 0 && contains(names, name, true) ? part.substring(0, eq + 1) + "*****" : part);
        }
        return out.toString();
    }
}
