/*
 * Implements JSON_SUM, which adds up numeric values selected by a path. When the first argument is
 * a ReportWriter, sumPath reads the path from it directly and expands each [x] segment over all
 * elements. Otherwise, resolveValues turns the path into XPath queries against the JSON text, and
 * the resulting strings are summed. A failure on the report branch is logged and yields null.
 */
package RenraFen;

import java.util.Vector;

public class JsonSumFunction extends BaseOperator
{
   public JsonSumFunction()
   {
      super("JSON_SUM", 8, 1, 2);
   }

   @Override
   public Object evaluate(EvalContext context, Object[] args) throws Exception
   {
      ReportWriter report = null;
      Object val;

      checkArgs(args);
      String[] values = new String[args.length];
      int i;
      for (i = 0; i < args.length; i++)
      {
         val = args[i];
         // Only the first argument may be a report, and every other argument is converted to text.
         // With a report, values[0] stays null and only values[1] is used.
         if (i == 0 && (val instanceof ReportWriter))
            report = (ReportWriter)val;
         else
            values[i] = converter.toText(val, (String) null);
      }
      if (report != null)
      {
         String path = PathNormalizer.normalize(values[1]);
         try
         {
            return sumPath(report, path);
         }
         catch (Exception e)
         {
            EvalEngine executionContext = context.getEngine();
            if (executionContext != null)
            {
               EventLog logger = executionContext.getEventLog();
               if (logger != null)
               {
                  logger.log(3, LogCategories.FUNCTION, "{0}: {1}", "JSON_SUM", StringUtils.messageOf(e));
               }
            }
            return null;
         }
      }
      Vector items = resolveValues(values);
      // sum stays null until a non-null item is seen, so a path that matches nothing, or only
      // missing values, returns null rather than 0.
      Double sum = null;
      double total = 0.0;
      for (Object item : items)
      {
         if (item != null)
         {
            String text = (String)item;
            try
            {
               // 0.0 is the fallback passed for text that does not convert. Any exception from the
               // conversion becomes a function error naming the value.
               total += StringUtils.toDouble(text, 0.0);
            }
            catch (Exception e)
            {
               throw FunctionErrors.create("Function", FunctionErrors.format("The value {0} is not a numeric.", new Object[]{text}), new Object[0]);
            }
            sum = total;
         }
      }
      if (sum == null)
         return sum;
      return sum.doubleValue();
   }

   /**
    * Turns a path into XPath pieces. For items[1..3].price, the prolog becomes /json/items/ and
    * the epilog /price, and the bracket text 1..3 chooses which element indexes are queried. Each
    * chosen index is queried as the prolog, then [index], then the epilog.
    */
   public static Vector resolveValues(String[] values) throws RecordException
   {
      try
      {
         String json = values[0];
         if (StringUtils.isEmpty(json))
         {
            return new Vector();
         }
         String path = "";
         if (values.length >= 2)
            path = values[1];

         boolean isRelative = false;
         // A path that does not start with / is relative, which makes element indexes below start
         // at 0 instead of 1.
         if (!path.startsWith("/"))
            isRelative = true;

         // A leading $ is dropped before the path is split.
         if (path.startsWith("$"))
            path = path.substring(1);

         StringBuffer xpathProlog = new StringBuffer();
         StringBuffer xpathEpilog = new StringBuffer();
         String indexer = "";

         xpathProlog.append("/json/");

         int indexerStart = path.indexOf("[");
         int indexerEnd = path.indexOf("]");
         // Without both brackets, the prolog stays /json/, the epilog stays empty, and the empty
         // indexer selects all elements.
         if (indexerStart != -1 && indexerEnd != -1)
         {
            String prologPath = path.substring(0, indexerStart).replace('.', '/');
            xpathProlog.append(prologPath);

            if (!prologPath.endsWith("/") && prologPath.length() > 0)
               xpathProlog.append("/");

            String epilogPath = path.substring(indexerEnd + 1).replace('.', '/');
            if (!epilogPath.startsWith("/") && epilogPath.length() > 0)
               xpathEpilog.append("/");

            xpathEpilog.append(epilogPath);
            indexer = path.substring(indexerStart + 1, indexerEnd);
         }

         boolean all = false;
         boolean range = false;
         int rangeStart = -1;
         int rangeEnd = -1;
         try
         {
            if (indexer.length() > 0)
            {
               // a..b selects an inclusive range, and an end that converts to -1 means no upper
               // bound. x selects all elements, and a single number selects one index.
               int pos = indexer.indexOf("..");
               if (pos > -1)
               {
                  range = true;
                  rangeStart = StringUtils.toInt(indexer.substring(0, pos), -1);
                  rangeEnd = StringUtils.toInt(indexer.substring(pos + 2), -1);
               }
               else if (indexer.equalsIgnoreCase("x"))
                  all = true;
               else
                  rangeStart = StringUtils.toInt(indexer, -1);
            }
            else
            {
               all = true;
            }
         }
         catch (RecordException e)
         {
            throw FunctionErrors.create("Function", FunctionErrors.format("Invalid path :{0}, {1}.", new Object[]{path, StringUtils.messageOf(e)}), new Object[0]);
         }
         // The prolog is evaluated once to count elements, then each included index is queried
         // separately with the epilog appended.
         XPathEngine xpath = new XPathEngine(null, new Object());
         xpath.setStrict(true);
         xpath.setDocument(json);
         xpath.setRelative(isRelative);
         Vector items = new Vector();
         XPathResult root = xpath.evaluate(xpathProlog.toString());
         if (root != null)
         {
            int count = root.getCount();
            for (int i = 0; i < count; i++)
            {
               int index = isRelative ? i : (i + 1);
               boolean include = false;
               if (range)
               {
                  if (index >= rangeStart && (index <= rangeEnd || rangeEnd == -1))
                     include = true;
               }
               else if (all)
                  include = true;
               else if (index == rangeStart)
                  include = true;

               if (include)
               {
                  String val = null;
                  XPathResult r = xpath.evaluate(xpathProlog.toString() + "[" + index + "]" + xpathEpilog.toString());
                  if (r != null)
                     val = r.getStringValue();
                  // A query with no match adds null, which the summing loop skips.
                  items.add(val);
               }
            }
         }
         return items;
      }
      catch (Exception e)
      {
         // Any failure, including the path errors above, is rethrown as a function error carrying
         // the original message.
         throw FunctionErrors.create("Function", StringUtils.messageOf(e), new Object[0]);
      }
   }

   /**
    * Without [x], returns the number at the path, or 0.0 when the path is absent. With [x], the
    * first [x] is replaced by each index from 0 up to the count under the left part, recursing so
    * later [x] segments expand too. For example, a[x].b with three elements sums a[0].b, a[1].b
    * and a[2].b.
    */
   private static double sumPath(ReportWriter report, String path) throws Exception
   {
      String actualPath1;
      if (!path.contains("[x]"))
      {
         if (!report.hasPath(path))
            return 0.0D;

         report.select(path);
         return StringUtils.toDouble(report.getText(), 0.0D);
      }

      double sum = 0.0D;
      int pathLength = path.length();
      String actualPath = "[x]";
      int bracketPos = path.indexOf(actualPath);

      String leftSideStr = path.substring(0, bracketPos);
      String rightSideStr = path.substring(bracketPos + actualPath.length(), pathLength);

      // Selecting the left part determines what getCount counts.
      report.select(leftSideStr);

      for (int i = 0, count = report.getCount(); i < count; i++)
      {
         StringBuilder builder = new StringBuilder();
         builder.append(leftSideStr);
         builder.append("[");
         builder.append(i);
         builder.append("]");
         builder.append(rightSideStr);
         actualPath1 = builder.toString();
         sum += sumPath(report, actualPath1);
      }
      return sum;
   }
}
