package RenraFen;

// Classifies LIKE patterns (literal text or with wildcards) and removes their escapes
public final class LikePatternMatcher {
    private LikePatternMatcher() {
    }

    // Kind of a LIKE pattern.
    public enum PatternKind {
        Literal, Wildcard
    }

    public static PatternKind classify(String pattern, char[] escapes) {
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (isEscape(c, escapes)) {
                i++;
            } else if (c == '%' || c == '_') {
                return PatternKind.Wildcard;
            }
        }
        return PatternKind.Literal;
    }

    public static String unescape(String pattern, char[] escapes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (isEscape(c, escapes) && i + 1 < pattern.length()) {
                c = pattern.charAt(++i);
            }
            sb.append(c);
        }
        return sb.toString();
    }

    private static boolean isEscape(char c, char[] escapes) {
        for (char e : escapes) {
            if (c == e) {
                return true;
            }
        }
        return false;
    }
}
