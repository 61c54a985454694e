/*
 * An expression function that XML-escapes its single argument. A null argument returns null, a
 * string returns its escaped form, and any other type raises an error.
 */
package RenraFen;

public class XmlEscapeFunction extends BaseOperator {
	public XmlEscapeFunction() {
		super("XML_ESCAPE", 12, 1, 1);
	}
	
	@Override
	public Object evaluate(EvalContext ec, Object[] args) throws Exception {
		// The arguments are validated before args[0] is read.
		validateArgs(args);
		
		if (isNull(args[0])) return null;
		if (args[0] instanceof String) {
			return StringUtils.xmlEscape((String)args[0]);
		}
		
		throw FunctionErrors.create("Function", 
				FunctionErrors.localize("The parameter is not a valid value."), 
				new Object[]{});
	}
}
