package RenraFen;

class YesterdayDateFunction extends AbstractDateFunction {
   public YesterdayDateFunction(FunctionContext context) {
      super(context);
   }

   @Override
   public String getKeyword() {
      return "YESTERDAY";
   }

   @Override
   public FieldValueExpression getRangeStart() {
      DateValue today = new DateValue();
      today.addDays(-1);
      DateValue dateValueAtMidnight = new DateValue(today.getYear(), today.getMonth(),
            today.getDay(), 0, 0, 0);
      return new FieldValueExpression(ResultType.DATETIME, functionContext
            .getFormatter().format(dateValueAtMidnight));
   }

   @Override
   public FieldValueExpression getRangeEnd() {
      DateValue today = new DateValue();
      DateValue dateValueAtMidnight = new DateValue(today.getYear(), today.getMonth(),
            today.getDay(), 0, 0, 0);
      return new FieldValueExpression(ResultType.DATETIME, functionContext
            .getFormatter().format(dateValueAtMidnight));
   }
}
