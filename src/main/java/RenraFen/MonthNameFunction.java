/*
 * Implements MONTHNAME: returns the English month name of a date argument, or null for a null or
 * empty argument.
 */
package RenraFen;

public class MonthNameFunction extends BaseOperator {

   private static String[] monthNames = { "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December" };

   public MonthNameFunction() {
      super("MONTHNAME", 12, 1, 1);
   }

   @Override
   public Object evaluate(EvalContext context, Object[] parameters)
         throws Exception {
      // The argument is tested as a string first, so an empty string returns null instead of being
      // converted.
      if (!isNull(parameters[0]) && converter.asString(parameters[0], (String) null).length() > 0) {
         DateValue dateValue;
         // A DateValue argument is used directly, and any other value is converted to one.
         if (parameters[0] instanceof DateValue) {
            dateValue = (DateValue) parameters[0];
         } else {
            dateValue = converter.convert(parameters[0], (DateValue) null);
         }

         // Month 3 gives index 2, which is "March", so getMonth is expected in 1..12.
         return monthNames[dateValue.getMonth() - 1];
      } else {
         return null;
      }
   }
}
