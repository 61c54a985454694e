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

    // --- C2-jdbc-rsb ---
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
