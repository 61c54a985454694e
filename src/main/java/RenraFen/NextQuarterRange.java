/*
 * NEXT_QUARTER range: the start is midnight on the first day of the next calendar quarter and the
 * end is the first day of the quarter after. Both are taken from the current date and formatted by
 * the context's formatter.
 */
package RenraFen;

class NextQuarterRange
  extends AbstractDateFunction
{
  public NextQuarterRange(FunctionContext context)
  {
    super(context);
  }
  
  @Override
  public String getName()
  {
    return "NEXT_QUARTER";
  }
  
  @Override
  public FieldValueExpression getStartValue()
  {
    DateValue now = new DateValue();
    
    // With months counted from 1, May gives (5 - 1) % 3 = 1, so 2 months are added and the start
    // is July 1.
    now.addMonths(3 - (now.getMonth() - 1) % 3);
    DateValue nextQuarter = new DateValue(now.getYear(), now.getMonth(), 1, 0, 0, 0);
    return new FieldValueExpression(ResultType.DATETIME, this.context.getFormatter().format(nextQuarter));
  }
  
  @Override
  public FieldValueExpression getEndValue()
  {
    DateValue now = new DateValue();
    
    // Same offset plus three, so May moves 5 months to October 1.
    now.addMonths(6 - (now.getMonth() - 1) % 3);
    DateValue nextNextQuarter = new DateValue(now.getYear(), now.getMonth(), 1, 0, 0, 0);
    return new FieldValueExpression(ResultType.DATETIME, this.context.getFormatter().format(nextNextQuarter));
  }
}
