package RenraFen;

import java.util.Hashtable;

// The scalar SQL functions by name (case-insensitive, the name each constructor gives) and the date-range keywords (TODAY, ...).
public class FunctionRegistry {
    private static final Hashtable<String, BaseOperator> functions = new Hashtable<String, BaseOperator>();

    static {
        BaseOperator[] all = {
            new IsDateFunction(), new IsNumericFunction(), new JsonAverageFunction(), new JsonMaxFunction(), new JsonSumFunction(),
            new LastYearFunction(), new LeftFunction(), new LengthFunction(), new Log10Function(), new LogFunction(),
            new MinuteFunction(), new ModFunction(), new MonthFunction(), new MonthNameFunction(), new NcharFunction(),
            new NumberToStringFunction(), new PatIndexFunction(), new PositionFunction(), new QuoteNameFunction(),
            new RadiansFunction(), new ReplaceFunction(), new ReverseFunction(), new RightFunction(), new RoundFunction(),
            new RowNumberFunction(), new SinFunction(), new SoundexFunction(), new SplitFunction(), new SquareFunction(),
            new StartsWithOperator(), new StringCompareFunction(), new StrToDateFunction(), new StuffFunction(),
            new SubstringFunction(), new SysUtcDateTimeFunction(), new TanFunction(), new TimeFromPartsFunction(),
            new TrimFunction(), new UnicodeFunction(), new WeekOfYearFunction(), new XmlEscapeFunction(),
            new UpperFunction(), new LowerFunction(), new DateAddFunction(), new DateDiffFunction()
        };
        for (BaseOperator function : all) {
            functions.put(function.getName().toUpperCase(), function);
        }
    }

    // the function of that name, or null
    public static BaseOperator lookup(String name) {
        return name == null ? null : functions.get(name.toUpperCase());
    }

    // the date-range keyword of that name over the connection's context, or null
    public static AbstractDateFunction lookupDateRange(String name, FunctionContext context) {
        AbstractDateFunction[] all = {
            new TodayFunction(context), new YesterdayDateFunction(context), new TomorrowDateFunction(context),
            new ThisYearFunction(context), new NextQuarterRange(context)
        };
        for (AbstractDateFunction function : all) {
            if (function.getName().equalsIgnoreCase(name)) return function;
        }
        return null;
    }

    // Adds a function (e.g. a server's SUBSTRING_INDEX) under its name; it replaces one of the same name.
    public static void register(BaseOperator function) {
        functions.put(function.getName().toUpperCase(), function);
    }
}
