/*
 * Implements TRIM(mode, [chars,] value), which removes characters found in a given set from the
 * start, the end or both ends of a text. evaluate parses the mode and the arguments, then
 * delegates to one of three static scanners that move index cursors inward.
 */
package RenraFen;

public class TrimFunction extends BaseOperator {
    private static int MODE_LEADING = 0;
    private static int MODE_TRAILING = 1;
    private static int MODE_BOTH = 2;

    public TrimFunction() {
        super("TRIM", 12, 1, 3);
    }


    @Override
    public Object evaluate(EvalContext context, Object[] args) throws Exception {
        // ((char)9), tabulation, is not included by default
        int mode = MODE_BOTH;
        String modeArg = null;
        String trimChars = " ";
        String value = null;

        checkArgs(args);

        // The mode is always the first argument and is matched case-insensitively; anything other
        // than the three words is rejected.
        modeArg = converter.toText(args[0], null);

        if (StringUtils.equalsIgnoreCase("LEADING", modeArg))
            mode = MODE_LEADING;
        else if (StringUtils.equalsIgnoreCase("TRAILING", modeArg))
            mode = MODE_TRAILING;
        else if (StringUtils.equalsIgnoreCase("BOTH", modeArg))
            mode = MODE_BOTH;
        else
            throw FunctionErrors.create("Function",
                    FunctionErrors.localize("The first parameter of function TRIM is invalid. The possible values are 'LEADING', 'TRAILING' or 'BOTH'."),
                    new Object[0]);

        // Two arguments mean mode and value with the default space set, and three put the trim set
        // before the value. With only the mode, value stays null and the result is an empty
        // string.
        if (args.length == 2) {
            value = converter.toText(args[1], null);
        } else if (args.length == 3) {
            trimChars = converter.toText(args[1], null);
            value = converter.toText(args[2], null);
        }

        if (StringUtils.isEmpty(value))
            return "";

        // A null trim set falls back to a single space.
        if (mode == MODE_LEADING)
            return trimChars == null ? TrimFunction.trimLeading(" ", value) : TrimFunction.trimLeading(trimChars, value);
        else if (mode == MODE_TRAILING)
            return trimChars == null ? TrimFunction.trimTrailing(" ", value) : TrimFunction.trimTrailing(trimChars, value);
        else
            return trimChars == null ? TrimFunction.trimBoth(" ", value) : TrimFunction.trimBoth(trimChars, value);
    }

    /**
     * trimChars works as a set, and each of its characters is tried at each position. Example: set
     * "xy" on "xyaxy" moves cursor to 2 and ends to 3, returning "a".
     */
    private static String trimBoth(String trimChars, String value) {
        char[] chars = trimChars.toCharArray();
        int cursor = 0;
        int ends = value.length();
        boolean found = true;

        // Stops at the first character not in the set. If every character matches, cursor reaches
        // ends and the result is empty.
        while (cursor < ends && found) {
            found = false;

            for (int j = 0; j < chars.length; j++) {
                if (value.charAt(cursor) == chars[j]) {
                    found = true;
                    cursor++;
                    break;
                }
            }
        }

        found = true;

        while (ends > cursor && found) {
            found = false;

            for (int k = 0; k < chars.length; k++) {
                if (value.charAt(ends - 1) == chars[k]) {
                    found = true;
                    ends--;
                    break;
                }
            }

            if (!found)
                break;
        }

        // Returns the same instance when nothing was removed.
        if (cursor <= 0 && ends >= value.length())
            return value;

        return value.substring(cursor, ends);
    }

    private static String trimLeading(String trimChars, String value) {
        char[] chars = trimChars.toCharArray();
        int cursor = 0;
        int ends = value.length();
        boolean found = true;

        while (cursor < ends && found) {
            found = false;

            for (int j = 0; j < chars.length; j++) {
                if (value.charAt(cursor) == chars[j]) {
                    found = true;
                    cursor++;
                    break;
                }
            }
        }

        // Only cursor moves here, so ends stays at the full length.
        return cursor <= 0 ? value : value.substring(cursor, ends);
    }

    private static String trimTrailing(String trimChars, String value) {
        char[] chars = trimChars.toCharArray();
        int cursor = 0;
        int ends = value.length();
        boolean found = true;

        // Mirrors the leading scan from the right, examining the character at ends - 1. A string
        // made only of set characters shrinks to empty.
        while (ends > cursor && found) {
            found = false;

            for (int j = 0; j < chars.length; j++) {
                if (value.charAt(ends - 1) == chars[j]) {
                    found = true;
                    ends--;
                    break;
                }
            }
        }

        return ends < value.length() ? value.substring(cursor, ends) : value;
    }
}
