package RenraFen;

/**
 * A typed value element that holds either a string or an integer value.
 */
class TypedValueWriter extends Extension
{
	public TypedValueWriter()
	{
		// The second argument of setValue tells the forms apart: 0 for a string, 1 for an integer.
		setType(encodeTypeId(41L));
		setTagClass(192);
	}

	/**
	 * Stores the element as a string value.
	 *
	 * @param value the string value
	 */
	public void writeString(String value)
	{
		setValue(encodeString(value), 0);
	}

	/**
	 * Stores the element as an integer value.
	 *
	 * @param value the long value
	 */
	public void writeLong(long value)
	{
		setValue(encodeLong(value), 1);
	}
}
