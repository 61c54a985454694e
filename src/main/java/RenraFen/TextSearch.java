package RenraFen;

import java.text.Collator;

// Finds text within text under a collation.
public class TextSearch {

    // index of needle in haystack at or after from, or -1; a null collation compares exactly
    public static int indexOf(Collator collation, String haystack, String needle, int from) {
        if (collation == null) return haystack.indexOf(needle, from);
        for (int i = from; i + needle.length() <= haystack.length(); i++) {
            if (collation.compare(haystack.substring(i, i + needle.length()), needle) == 0) return i;
        }
        return -1;
    }
}
