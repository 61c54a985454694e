package RenraFen;

/** Returns the square of a number, that is, a number multiplied by itself. 
 *
 */
public class SquareFunction extends BaseOperator {
	
	/**
	 * Constructs an instance of <code>SquareFunction</code>.
	 */
	public SquareFunction() {
		// Takes exactly one operand.
		super("SQUARE", 8, 1, 1);
	}

	/** Executes the function for specified operands */
	@Override
    public Object evaluate(EvalContext evalContext, Object[] operands) throws Exception {
        checkArguments(operands);
        if (isNull(operands[0])) {
        	return null;
        }
        
        // A value that cannot be converted counts as 0.0. The result is always a double, so "3"
        // gives 9.0.
        double val = SquareFunction.converter.toDouble(operands[0], 0.0);
                
        return val*val;
    }
}
