package RenraFen;

// Operating-system name checks used by the property tables.
class PlatformUtil {

    static String osName() {
        return System.getProperty("os.name", "");
    }

    // "Unix" also matches Linux, Solaris and the BSDs; other names match by prefix, ignoring case.
    static boolean nameMatches(String family, String osName) {
        String os = osName.toLowerCase();
        if ("unix".equalsIgnoreCase(family)) {
            return os.contains("nix") || os.contains("nux") || os.contains("aix") || os.contains("sunos") || os.contains("bsd");
        }
        return os.startsWith(family.toLowerCase());
    }
}
