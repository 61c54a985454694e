package RenraFen;

/**
 * Operator: starts with eval.
 */
public class StartsWithOperator
  extends BaseOperator {

  /**
   * Creates a new operator instance.
   */
  public StartsWithOperator() {

    super("STARTSWITH",
          4,
          2,
          2);
  }

  /**
   * Evaluate operator.
   *
   * @param context Context.
   * @param args    Operator arguments.
   * @return Result.
   */
  @Override
  public Object evaluate(EvalContext context, Object[] args)
    throws Exception {

    checkArgs(args);

    // Null on either side yields 0, not null.
    if (isNull(args[0]) || isNull(args[1]))
      return 0;

    // retrieve args
    String arg1 = converter.asString(args[0], "");
    String arg2 = converter.asString(args[1], "");

    if (context.isCaseSensitive())
      return arg1.startsWith(arg2) ? 1 : 0;

    // default, non case sensitive comparison
    boolean startsWithLower = arg1.toLowerCase().startsWith(arg2.toLowerCase());
    // Both casings are tried because some characters map asymmetrically, so one conversion alone
    // can miss a match.
    boolean startsWithUpper = arg1.toUpperCase().startsWith(arg2.toUpperCase());
    return (startsWithLower || startsWithUpper) ? 1 : 0;
  }
}
