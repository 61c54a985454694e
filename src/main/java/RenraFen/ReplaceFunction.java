/*
 * REPLACE operator: substitutes the third argument for occurrences of the second within the first,
 * after argument validation.
 */
package RenraFen;

public class ReplaceFunction extends BaseOperator {
    public ReplaceFunction() {
        super("REPLACE", 12, 3, 3);
    }

    @Override
    public Object evaluate(EvalContext p_context, Object[] p_params) throws Exception {
        validateArgs(p_params);
        // Any null argument yields null, and an empty input also yields null, while an empty
        // search string returns the input unchanged.
        if (isNull(p_params[0]) || isNull(p_params[1]) || isNull(p_params[2])) {
            return null;
        }
        String input = converter.asString(p_params[0], (String) null);
        if (StringUtils.isEmpty(input)) {
            return null;
        }
        String findMe = converter.asString(p_params[1], (String) null);
        if (StringUtils.isEmpty(findMe)) {
            return input;
        }
        return StringUtils.replace(input, findMe, converter.asString(p_params[2], (String) null));
    }
}
