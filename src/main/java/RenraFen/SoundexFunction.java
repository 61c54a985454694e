package RenraFen;

public class SoundexFunction extends BaseOperator
{
	public SoundexFunction()
	{
		super("SOUNDEX", 12, 1, 1);
	}

	@Override
	public Object evaluate(EvalContext context, Object[] value) throws Exception
	{
		checkArguments(value);

		// Return "0000" for NULL or empty strings
		if(value[0] == null) return "0000";
		// Only null and the empty String are special-cased. Any other value is converted to text
		// first.
		if(value[0] instanceof String && ((String)value[0]).length() == 0) return "0000";

		// Upper-casing first makes the switch below match lower-case input too.
		String converted = ValueConverter.asString(value[0], (String)null).toUpperCase();

		// The Soundex encoding for a given string is computed as follows:
		// 1. All letters of the word to be encoded are turned into uppercase.
		// 2. Keep the first letter of the word to be encoded.
		// 3. Drop any characters that have no digit in the table below.
		// 4. Replace the remaining characters with the digits from 1 to 6 according to the character mapping table below:
		//      1 = B, F, P, V
		//      2 = C, G, J, K, Q, S, X, Z
		//      3 = D, T
		//      4 = L
		//      5 = M, N
		//      6 = R
		// 5. If there are fewer than 3 digits in step 4, then pad the Soundex encoding with zeros. If there are more than 3 digits in step 4, then truncate to 3 digits.
		String toReturn = converted.charAt(0) + "";
		// The loop stops at four characters, the kept first character plus three digits. For
		// example, "ROBERT" gives R, 1, 6, 3, so "R163".
		for(int i = 1; i < converted.length() && toReturn.length() < 4; i++)
		{
			char letter = converted.charAt(i);
			switch(letter)
			{
				case 'B':
				case 'F':
				case 'P':
				case 'V':
					toReturn += "1";
					break;
				case 'C':
				case 'G':
				case 'J':
				case 'K':
				case 'Q':
				case 'S':
				case 'X':
				case 'Z':
					toReturn += "2";
					break;
				case 'D':
				case 'T':
					toReturn += "3";
					break;
				case 'L':
					toReturn += "4";
					break;
				case 'M':
				case 'N':
					toReturn += "5";
					break;
				case 'R':
					toReturn += "6";
					break;
				// Any other letter, punctuation or number is ignored
			}
		}
		while(toReturn.length() < 4) toReturn += "0";
		return toReturn;
	}
}
