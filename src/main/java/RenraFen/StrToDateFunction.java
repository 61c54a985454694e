/*
 * Two-operand STRTODATE operator. It converts both operands to strings and parses the first as a
 * date using the second as its format. It returns null when the first operand is null or when
 * parsing throws.
 */
package RenraFen;

public class StrToDateFunction extends BaseOperator {
    public StrToDateFunction() {
        super("STRTODATE", 93, 2, 2);
    }

    @Override
    public Object evaluate(EvalContext context, Object[] operands) throws Exception {
        this.checkArguments(operands);
        if (this.isNull(operands[0])) {
            return null;
        } else {
            String str = converter.asString(operands[0], "");
            String format = converter.asString(operands[1], "");

            try {
                return DateValue.parse(str, format);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
