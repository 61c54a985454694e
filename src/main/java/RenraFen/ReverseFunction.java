package RenraFen;

public class ReverseFunction extends BaseOperator {
	public ReverseFunction() {
		super("REVERSE", 12, 1, 1);
	}

	@Override
	public Object evaluate(EvalContext ctx, Object[] args) throws Exception {
		checkArgs(args);

		if(isNull(args[0])) return null;

		StringBuffer text = new StringBuffer(converter.toText(args[0], (String) null));
		return text.reverse().toString();
	}
}
