package RenraFen;

class ThisYearFunction
extends AbstractDateFunction {

  public
  ThisYearFunction(FunctionContext environment) {

    super(environment);
  }


  @Override
  public String
  getName() {

    return "THIS_YEAR";
  }


  @Override
  public FieldValueExpression
  getStartValue() {

    DateValue dt = new DateValue();
    // Truncates to January 1 at 00:00:00 of the year of a new DateValue.
    dt = new DateValue (dt.getYear(), 1,1,0,0,0);
    return new FieldValueExpression(ResultType.DATETIME, context.getFormatter().format(dt));
  }


  @Override
  public FieldValueExpression
  getEndValue() {

    DateValue dt = new DateValue();
    // Adding a year first makes the end January 1 of the following year, so start and end are
    // exactly one year apart.
    dt.addYears(1);
    dt = new DateValue (dt.getYear(), 1,1,0,0,0);
    return new FieldValueExpression(ResultType.DATETIME, context.getFormatter().format(dt));
  }

}
