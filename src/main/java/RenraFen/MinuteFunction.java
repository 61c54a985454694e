package RenraFen;

public class MinuteFunction
extends BaseOperator {

  public MinuteFunction() {
    super("MINUTE", 4, 1,1);
  }


  @Override
  public Object
  evaluate(EvalContext ctx, Object[] args)
  throws Exception {

    validateArgs(args);

    // A null argument yields null instead of being converted.
    if (isNull(args[0])) {
      return null;
    }

    return converter.convert(args[0], new DateValue()).getMinute();
  }

}
