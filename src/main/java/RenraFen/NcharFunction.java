package RenraFen;

/** Returns the character corresponding to the specified number.
 *
 */
public class NcharFunction extends BaseOperator {
	/**
	 * Constructs a specific instance of <code>NcharFunction</code>.
	 */
	public NcharFunction() {
		// Takes exactly one operand.
		super("NCHAR", 12, 1, 1);
	}

	@Override
    public Object evaluate(EvalContext evalContext, Object[] operands) throws Exception {
        checkArguments(operands);

        // Special case for NULL
        if (isNull(operands[0])) {
        	// A NULL input returns a string holding the NUL character, not null.
        	return "\0";
        }

        // An input that cannot be converted becomes -1 and yields null. Codes 0 to 65535 map to
        // one UTF-16 unit, so 65 gives "A" and 70000 gives null.
        int code = NcharFunction.converter.toInt(operands[0], -1);
        if (code < 0 || code > 65535) {
        	return null;
        }

        return ""+(char)code;
    }
}
