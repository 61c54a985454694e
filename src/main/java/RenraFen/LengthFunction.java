package RenraFen;

public class LengthFunction extends BaseOperator {

	public LengthFunction() {
		super("LEN", 4, 1, 1);
	}

	@Override
	public Object evaluate(EvalContext ctx, Object[] args) throws Exception {
		checkArgs(args);

		if(isNull(args[0])) return null;

		String value = converter.toText(args[0], (String) null);
		if (StringUtils.isBlank(value)) return 0;

		return value.length();
	}
}
