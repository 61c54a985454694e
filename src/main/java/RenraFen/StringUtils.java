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

    // --- C4-sql-functions ---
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
}
