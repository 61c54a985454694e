/*
 * QUOTENAME operator taking one or two arguments. It wraps text of 1 to 128 characters in a quote
 * pair and doubles each closing quote character inside the text.
 */
package RenraFen;

public class QuoteNameFunction extends BaseOperator {

	public QuoteNameFunction() {
		super("QUOTENAME", 12, 1, 2);
	}

	@Override
	public Object evaluate(EvalContext context, Object[] args) throws Exception {
		checkArgs(args);
		
		// Null input, empty input, or input longer than 128 characters returns null.
		if (isNull(args[0]) || converter.toText(args[0], (String) null).length() <= 0 || converter.toText(args[0], (String) null).length() > 128) {
			return null;
		}

		String value = converter.toText(args[0], (String) null);
		char quotechar = ']';

		// The quote character defaults to ']'. Otherwise it is the first character of the second
		// argument; a null or empty second argument keeps the default.
		if ((args.length > 1) && !isNull(args[1]) && converter.toText(args[1], (String) null).length() > 0) {
			quotechar = converter.toText(args[1], (String) null).charAt(0);
		}

		StringBuffer output = new StringBuffer();

		// an opening bracket is written first, the closing one is doubled inside and appended
		if ((quotechar == '[') || (quotechar == ']')) {
			if (quotechar == '[')
				quotechar = ']';

			if (quotechar == ']')
				output.append('[');
			else
				output.append(quotechar);
		} else if ((quotechar == '<') || (quotechar == '>')) {
			if (quotechar == '<')
				quotechar = '>';

			if (quotechar == '>')
				output.append('<');
			else
				output.append(quotechar);
		} else if ((quotechar == '(') || (quotechar == ')')) {
			if (quotechar == '(')
				quotechar = ')';

			if (quotechar == ')')
				output.append('(');
			else
				output.append(quotechar);
		} else if ((quotechar == '{') || (quotechar == '}')) {
			if (quotechar == '{')
				quotechar = '}';

			if (quotechar == '}')
				output.append('{');
			else
				output.append(quotechar);
		} else if (quotechar == '\'') {
			output.append('\'');
		} else if (quotechar == '\"') {
			output.append('\"');
		} else if (quotechar == '`') {
			output.append('`');
		} else {
			// Any quote character other than the four bracket pairs, single quote, double quote
			// and backtick returns null.
			return null;
		}

		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);

			// Example: "a]b" with the default quote character gives "[a]]b]".
			if (ch == quotechar)
				output.append(ch).append(ch);
			else
				output.append(ch);
		}

		output.append(quotechar);

		return output.toString();
	}
	

}
