package RenraFen;

// Compares algorithm names ignoring case, '-' and '_'.
class AlgorithmNames {
    static boolean matches(String a, String b) {
        return normalize(a).equals(normalize(b));
    }

    static String normalize(String name) {
        return name == null ? "" : name.toLowerCase().replace("-", "").replace("_", "");
    }
}
