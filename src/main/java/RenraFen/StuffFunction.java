/*
 * Implements STUFF(text, start, length, replacement), which removes length characters from the
 * one-based start and inserts the replacement there.
 */
package RenraFen;

public class StuffFunction extends BaseOperator {

  public StuffFunction() {
    super("STUFF", 12, 4, 4);
  }

  @Override
  public Object evaluate(EvalContext ctx, Object[] params) throws Exception {
    checkArguments(params);
    if (isNull(params[0])) return null;

    String input = converter.asString(params[0], (String) null);
    String change = converter.asString(params[3], (String) null);

    int startPos, length;

    try {
      startPos = converter.asInt(params[1], 0) - 1;
    } catch (Exception e) {
      throw FunctionErrors.create("Function", FunctionErrors.localize("You must specify an integer for the start position."), new Object[0]);
    }

    try {
      length = converter.asInt(params[2], 0);
    } catch (Exception e) {
      throw FunctionErrors.create("Function", FunctionErrors.localize("You must specify an integer for the length."), new Object[0]);
    }

    // An out-of-range start or a negative length yields null, a null replacement only deletes, and
    // a length running past the end is clipped. Example: STUFF('abcdef', 2, 3, 'XY') gives
    // startPos 1, keeps "a", appends "XY" and resumes at index 4, producing "aXYef".
    if (startPos < 0 || startPos >= input.length() || length < 0) return null;

    return input.substring(0, startPos) + (change == null ? "" : change) + input.substring(Math.min(input.length(), startPos + length));
  }

}
