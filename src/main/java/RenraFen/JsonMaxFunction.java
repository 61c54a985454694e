/*
 * Computes the largest numeric value, either from paths in a ReportWriter passed as the first
 * argument or from plain values. With a writer, the second argument is a path whose "[x]" markers
 * resolveMaxValue expands over every array index, recursing once per marker, and readMaxValue
 * turns an empty result into 0.0; any failure is logged and yields null. Without a writer, all
 * arguments become strings, JsonSumFunction.resolveValues expands them, and the loop keeps the
 * largest parsed number, returning null when every value is blank.
 */
package RenraFen;

import java.util.Iterator;
import java.util.Vector;

public class JsonMaxFunction extends BaseOperator
{

    /**
     * Default Constructor
     */
    public JsonMaxFunction()
    {
        super("JSON_MAX", 8, 1, 2);
    }

    /**
     * @see BaseOperator#evaluate
     */
    @Override
    public Object evaluate(EvalContext evalcontext, Object[] aobj) throws Exception
    {
        this.validateParameters(aobj);

        ReportWriter reportwriter = null;
        // One slot per argument; slot 0 stays null when it holds the writer, so only the later
        // slots are read on that path.
        String strs[] = new String[aobj.length];

        for(int i = 0; i < aobj.length; i++)
        {
            Object obj = aobj[i];

            if (i == 0 && (obj instanceof ReportWriter))
            {
                reportwriter = (ReportWriter) obj;
            }
            else
            {
                strs[i] = JsonMaxFunction.converter.asString(obj, (String) null);
            }
        }

        if (reportwriter != null)
        {
            // With a writer, only the second argument is used as the path; any further arguments
            // are converted but not read.
            String pathName = PathNormalizer.normalize(strs[1]);

            try
            {
                return JsonMaxFunction.readMaxValue(reportwriter, pathName);
            }
            catch(Exception ex)
            {
                EvalEngine engine = evalcontext.getEngine();

                if (engine != null)
                {
                    EventLog runtimeEvents = engine.getEventLog();

                    if (runtimeEvents != null)
                    {
                        // A failure while reading is reported to the engine's event log when one
                        // exists, and the call then returns null rather than throwing.
                        runtimeEvents.log(3, LogCategories.FUNCTION, "{0}: {1}", "JSON_MAX", StringUtils.messageOf(ex));
                    }
                }

                return null;
            }
        }
        else
        {
            Vector avector = JsonSumFunction.resolveValues(strs);

            // Stays null until a non-blank value is seen, so an input whose values are all blank
            // returns null rather than 0.
            Double doubleMax = null;

            for(Iterator iterator = avector.iterator(); iterator.hasNext();)
            {
                String s1 = (String) iterator.next();

                if (!StringUtils.isBlank(s1))
                {
                    try
                    {
                        double d = JsonMaxFunction.converter.toDouble(s1, 0.0D);

                        if (doubleMax == null)
                        {
                            doubleMax = Double.valueOf(d);
                        }
                        else
                        {
                            double d1 = doubleMax.doubleValue();

                            // Strictly greater, so when values are equal the first one found is
                            // kept.
                            if (d > d1)
                            {
                                doubleMax = Double.valueOf(d);
                            }
                        }
                    }
                    catch(Exception exception)
                    {
                        // Any exception during conversion becomes a function error naming the
                        // offending value, which ends the whole evaluation.
                        throw FunctionErrors.create("Function", FunctionErrors.format(
                            "The value {0} is not a numeric.", new Object[]
                            {
                                s1
                            }), new Object[0]);
                    }
                }
            }

            return doubleMax;
        }
    }

    private static double readMaxValue(ReportWriter reportwriter, String s) throws Exception
    {
        Object obj = JsonMaxFunction.resolveMaxValue(reportwriter, s);

        // No numeric value anywhere on the path gives 0.0 here, unlike the null returned on the
        // failure branch of evaluate.
        if (obj == null)
        {
            return 0.0D;
        }
        else
        {
            return ((Double)(obj)).doubleValue();
        }
    }

    /**
     * Expands an "[x]" wildcard over every array index and keeps the largest numeric value.
     */
    private static Object resolveMaxValue(ReportWriter reportwriter, String s) throws Exception
    {
        Object obj = null;

        // A path without the marker is a leaf: it yields a Double only if the path exists and its
        // value is numeric, otherwise null, so missing or text values are skipped by the caller.
        if (!s.contains("[x]"))
        {
            if (reportwriter.hasPath(s))
            {
                reportwriter.select(s);

                if (StringUtils.isNumeric(reportwriter.getValue()))
                {
                    return Double.valueOf(StringUtils.toDouble(reportwriter.getValue(), 0.0D));
                }
                else
                {
                    return null;
                }
            }
            else
            {
                return null;
            }
        }

        int i = s.length();

        // Only the first marker is replaced per call; later markers stay in the suffix and are
        // expanded by the recursive call. For example, "items[x].prices[x]" with 2 items first
        // tries "items[0].prices[x]" and "items[1].prices[x]".
        int j = s.indexOf("[x]");

        String s1 = s.substring(0, j);
        String s2 = s.substring(j + "[x]".length(), i);


        // The prefix is selected first so that getCount reports its element count; a count of 0
        // leaves obj null.
        reportwriter.select(s1);
        int k = reportwriter.getCount();

        for(int l = 0; l < k; l++)
        {
            StringBuilder sb;

            sb = new StringBuilder();

            sb.append(s1);
            sb.append("[");
            sb.append(l);
            sb.append("]");
            sb.append(s2);

            Object obj1 = JsonMaxFunction.resolveMaxValue(reportwriter, sb.toString());

            if (obj1 != null)
            {
                if (obj == null)
                {
                    obj = obj1;
                }
                else
                {
                    if (((Double)(obj1)).doubleValue() > ((Double)(obj)).doubleValue())
                    {
                        obj = obj1;
                    }
                }
            }
        }

        return obj;
    }
}
