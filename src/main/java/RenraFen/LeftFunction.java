/*
 * LEFT function: returns the first count characters of a string, null when either argument is
 * null, the whole string when count exceeds its length, and an error for a negative count.
 */
package RenraFen;

public class LeftFunction
  extends BaseOperator
{
  public LeftFunction()
  {
    super("LEFT", 12, 2, 2);
  }
  
  @Override
  public Object evaluate(EvalContext context, Object[] arguments)
      throws Exception
  {
    validateArguments(arguments);
    if ((isNull(arguments[0])) || (isNull(arguments[1]))) {
      return null;
    }
    String inputString = converter.asString(arguments[0], null);
    int length = converter.toInt(arguments[1], 0);
    if (length < 0) {
      throw FunctionErrors.create("Function", FunctionErrors.localize("The count value requires a positive number."), new Object[0]);
    }
    // Example: "hello" with 10 gives "hello", and with 2 gives "he".
    return inputString.substring(0, Math.min(inputString.length(), length));
  }
}
