package RenraFen;

import java.time.LocalDate;

// SQL DATEDIFF(unit, start, end): the unit boundaries crossed from start to end (also what {fn TIMESTAMPDIFF(...)} becomes).
public class DateDiffFunction extends BaseOperator {
    public DateDiffFunction() {
        super("DATEDIFF", -5, 3, 3);
    }

    @Override
    public Object evaluate(EvalContext context, Object[] args) throws Exception {
        checkArguments(args);
        if (isNull(args[1]) || isNull(args[2])) return null;
        String unit = converter.asString(args[0], "").toLowerCase();
        DateValue start = converter.convert(args[1], (DateValue) null);
        DateValue end = converter.convert(args[2], (DateValue) null);
        switch (unit) {
            case "year": return (long) (end.getYear() - start.getYear());
            case "quarter": return (long) (end.getYear() * 4 + (end.getMonth() - 1) / 3 - start.getYear() * 4 - (start.getMonth() - 1) / 3);
            case "month": return (long) (end.getYear() * 12 + end.getMonth() - start.getYear() * 12 - start.getMonth());
            // weeks start on Sunday; day 0 (1970-01-01) is a Thursday
            case "week": return Math.floorDiv(days(end) + 4, 7) - Math.floorDiv(days(start) + 4, 7);
            case "day": return days(end) - days(start);
            case "hour": return hours(end) - hours(start);
            case "minute": return minutes(end) - minutes(start);
            case "second": return (minutes(end) * 60 + end.getSecond()) - (minutes(start) * 60 + start.getSecond());
            case "millisecond": return end.toDate().getTime() - start.toDate().getTime();
            default: throw FunctionErrors.create("Function", FunctionErrors.format("The date part {0} is not valid.", new Object[]{unit}));
        }
    }

    private static long days(DateValue date) {
        return LocalDate.of(date.getYear(), date.getMonth(), date.getDay()).toEpochDay();
    }

    private static long hours(DateValue date) {
        return days(date) * 24 + date.getHour();
    }

    private static long minutes(DateValue date) {
        return hours(date) * 60 + date.getMinute();
    }
}
