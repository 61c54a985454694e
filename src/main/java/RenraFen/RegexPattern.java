package RenraFen;

import java.util.regex.Pattern;

//#########################################################################################
//# R E G E X   P A T T E R N
//#########################################################################################

class RegexPattern
{
	private int flags = 0;
	private Pattern pattern = null;

	public RegexPattern(String regexp)
	{
		this(regexp, 0);
	}

	/**
	 * Option bits combine: 1 is DOTALL, 2 is MULTILINE and 4 is CASE_INSENSITIVE. For example, 5
	 * gives DOTALL plus case-insensitive matching.
	 */
	public RegexPattern(String regexp, int options)
	{
		flags = 0;
		if ((options & 1)==1) {
			flags |= Pattern.DOTALL;
		}
		if ((options & 2)==2) {
			flags |= Pattern.MULTILINE;
		}
		if ((options & 4)==4) {
			flags |= Pattern.CASE_INSENSITIVE;
		}

		pattern = Pattern.compile(regexp, flags);
	}

	public MatchScanner matcher(String text)
	{
		return new MatchScanner(text, pattern.matcher(text));
	}

	public boolean matches(String text)
	{
		// The whole text must match, not just a part of it.
		return pattern.matcher(text).matches();
	}

	// a scanner standing on the first match in the text
	public MatchScanner match(String text)
	{
		return matcher(text);
	}
}
