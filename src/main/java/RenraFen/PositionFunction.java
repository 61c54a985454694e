/*
 * Implements POSITION(needle, haystack), returning null when either argument is null. Otherwise it
 * returns the collation-aware zero-based index plus one, so a hit at index 2 gives 3.
 */
package RenraFen;

public class PositionFunction extends BaseOperator {

  public PositionFunction() {
    super("POSITION", 4, 2, 2);
  }

  @Override
  public Object evaluate(EvalContext ctx, Object[] params) throws Exception {
    checkArguments(params);
    if (isNull(params[0]) || isNull(params[1])) return null;

    String haystack = converter.asString(params[1], (String) null);
    String needle = converter.asString(params[0], (String) null);

    return TextSearch.indexOf(ctx.getCollation(), haystack, needle, 0) + 1;
  }
}
