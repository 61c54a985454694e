package RenraFen;

import java.util.Calendar;

public class WeekOfYearFunction extends BaseOperator {
   public WeekOfYearFunction() {
      super("WEEK", 4, 1, 1);
   }

   public Object evaluate(EvalContext context, Object[] args) throws Exception {
      this.checkArguments(args);
      // A null argument returns null before any conversion.
      if (this.isNull(args[0])) {
         return null;
      } else {
         DateValue date = converter.convert(args[0], new DateValue());
         // getInstance uses the default time zone and locale, so the minimal days in the first
         // week still come from the locale.
         Calendar calendar = Calendar.getInstance();
         // weeks start on Sunday (1); field 3 is the week of the year
         calendar.setFirstDayOfWeek(1);
         calendar.setTime(date.toDate());
         return calendar.get(3);
      }
   }
}
