/*
 * Implements JSON_AVG. Each argument is converted to a string, the strings are resolved to values
 * through JsonSumFunction.resolveValues, and the result is the mean of the non-null values as a
 * double, or null when there are none.
 */
package RenraFen;

import java.util.Iterator;
import java.util.Vector;

public class JsonAverageFunction extends BaseOperator {

   public JsonAverageFunction() {
      super("JSON_AVG", 8, 1, 2);
   }

   @Override
   public Object evaluate(EvalContext context, Object[] parameters)
         throws Exception {
      checkArguments(parameters);
      String jsonPath = null;
      String[] stringValues = new String[parameters.length];

      for (int i = 0; i < parameters.length; ++i) {
         Object parameterObject = parameters[i];
         // A null argument becomes a null entry in stringValues. jsonPath only ends up holding the
         // last argument's string.
         jsonPath = converter.asString(parameterObject, (String) null);
         stringValues[i] = jsonPath;
      }

      Vector values = JsonSumFunction.resolveValues(stringValues);
      double totalValue = 0.0D;
      int counter = 0;
      Iterator iterator = values.iterator();

      while (iterator.hasNext()) {
         Object value = iterator.next();
         // Null values are neither summed nor counted. For example, "2", null and "4" give (2 + 4)
         // / 2 = 3.0.
         if (value != null) {
            ++counter;
            String stringValue = (String) value;

            try {
               // Any exception during conversion is reported as a function error naming the
               // offending value.
               totalValue += StringUtils.toDouble(stringValue, 0.0D);
            } catch (Exception e) {
               throw FunctionErrors.create("Function",
                     FunctionErrors.format("The value {0} is not a numeric.", new Object[]{stringValue}), new Object[0]);
            }
         }
      }

      // Returns null instead of dividing by zero when no value was counted.
      return counter == 0 ? null : totalValue / counter;
   }
}
