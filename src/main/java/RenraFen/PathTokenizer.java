package RenraFen;

import java.util.StringTokenizer;

// Splits a text into tokens at delimiter characters (java.util.StringTokenizer), restartable on a new text
class PathTokenizer {
    private StringTokenizer tokens = new StringTokenizer("");

    public void start(String text, String delimiters) {
        tokens = new StringTokenizer(text, delimiters);
    }

    public boolean hasMoreTokens() {
        return tokens.hasMoreTokens();
    }

    public String nextToken() {
        return tokens.nextToken();
    }
}
