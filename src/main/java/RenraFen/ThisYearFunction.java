package RenraFen;

class ThisYearFunction
extends DateRangeFunction {

  public
  ThisYearFunction(FunctionEnvironment environment) {

    super(environment);
  }


  @Override
  public String
  getName() {

    return "THIS_YEAR";
  }


  @Override
  public TypedValue
  getStartValue() {

    DateValue dt = new DateValue();
    dt = new DateValue (dt.getYear(), 1,1,0,0,0);
    return new TypedValue(ValueType.DATETIME, environment.getDateFormatter().format(dt));
  }


  @Override
  public TypedValue
  getEndValue() {

    DateValue dt = new DateValue();
    dt.addYears(1);
    dt = new DateValue (dt.getYear(), 1,1,0,0,0);
    return new TypedValue(ValueType.DATETIME, environment.getDateFormatter().format(dt));
  }

}
