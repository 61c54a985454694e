/*
 * Defines YESTERDAY as a pair of DATETIME literals, each formatted by the context's formatter. The
 * start is midnight one day before the default DateValue's date, and the end is midnight of that
 * date.
 */
package RenraFen;

class YesterdayDateFunction extends AbstractDateFunction {
   public YesterdayDateFunction(FunctionContext context) {
      super(context);
   }

   @Override
   public String getName() {
      return "YESTERDAY";
   }

   @Override
   public FieldValueExpression getStartValue() {
      DateValue today = new DateValue();
      // One day is subtracted before the time is dropped by rebuilding the date at 00:00:00. If
      // the default value were 15 March 10:30, the start would be 14 March 00:00.
      today.addDays(-1);
      DateValue dateValueAtMidnight = new DateValue(today.getYear(), today.getMonth(),
            today.getDay(), 0, 0, 0);
      return new FieldValueExpression(ResultType.DATETIME, context
            .getFormatter().format(dateValueAtMidnight));
   }

   @Override
   public FieldValueExpression getEndValue() {
      DateValue today = new DateValue();
      // The end uses the same midnight rebuild without the one-day shift, so the two values are
      // exactly one day apart.
      DateValue dateValueAtMidnight = new DateValue(today.getYear(), today.getMonth(),
            today.getDay(), 0, 0, 0);
      return new FieldValueExpression(ResultType.DATETIME, context
            .getFormatter().format(dateValueAtMidnight));
   }
}
