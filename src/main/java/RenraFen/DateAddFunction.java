package RenraFen;

import java.util.Calendar;

// SQL DATEADD(unit, count, date): the date moved by count units (also what {fn TIMESTAMPADD(...)} is rewritten to).
public class DateAddFunction extends BaseOperator {
    public DateAddFunction() {
        super("DATEADD", 93, 3, 3);
    }

    @Override
    public Object evaluate(EvalContext context, Object[] args) throws Exception {
        checkArguments(args);
        if (isNull(args[1]) || isNull(args[2])) return null;
        String unit = converter.asString(args[0], "").toLowerCase();
        int count = converter.toInt(args[1], 0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(converter.convert(args[2], (DateValue) null).toDate());
        if (unit.equals("quarter")) {
            calendar.add(Calendar.MONTH, 3 * count);
        } else {
            calendar.add(field(unit), count);
        }
        return new DateValue(calendar.getTime());
    }

    // the Calendar field of a date part name
    static int field(String unit) throws RecordException {
        switch (unit) {
            case "millisecond": return Calendar.MILLISECOND;
            case "second": return Calendar.SECOND;
            case "minute": return Calendar.MINUTE;
            case "hour": return Calendar.HOUR_OF_DAY;
            case "day": return Calendar.DAY_OF_MONTH;
            case "week": return Calendar.WEEK_OF_YEAR;
            case "month": return Calendar.MONTH;
            case "year": return Calendar.YEAR;
            default: throw FunctionErrors.create("Function", FunctionErrors.format("The date part {0} is not valid.", new Object[]{unit}));
        }
    }
}
