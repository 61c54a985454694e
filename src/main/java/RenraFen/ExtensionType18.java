/*
 * Gives a typed view over a message whose fields are addressed by number. Each setter encodes its
 * value and stores it at a fixed field index, and each getter decodes that same index, falling
 * back to a default where one is given. The constructor stamps message type 18 and option flags
 * 192 before any field is set.
 */
package RenraFen;

/**
 * Message of type 18 with string, numeric, flag, error and value-list fields.
 */
class ExtensionType18 extends Extension {

	public String getText() {
		return getString(getField(0), null);
	}

	public long getValue() {
		return getLong(getField(1), 0L);
	}

	public boolean isFlag() {
		return getBoolean(getField(2), false);
	}

	public int getCode() {
		return getInt(getField(3));
	}

	public int getSubCode() {
		return getInt(getField(4));
	}

	public long getTime() {
		return getLong(getField(9), 0L);
	}

	/**
	 * Field 10 uses the fixed-width long encoding, unlike fields 1 and 9. The getter and setter
	 * must both keep to it.
	 */
	public long getSequence() {
		return getFixedLong(getField(10), 0L);
	}

	public boolean hasCode() {
		return hasField(3);
	}

	public boolean hasSubCode() {
		return hasField(4);
	}

	public boolean hasError() {
		return hasField(5);
	}

	public boolean hasTime() {
		return hasField(9);
	}

	public boolean hasSequence() {
		return hasField(10);
	}

	public void setText(String s) {
		setField(encodeString(s), 0);
	}

	public void setValue(long val) {
		setField(encodeLong(val), 1);
	}

	public void setFlag(boolean val) {
		setField(encodeBoolean(val), 2);
	}

	public void setCode(int val) {
		setField(encodeUbyte(val), 3);
	}

	public void setSubCode(int val) {
		setField(encodeUbyte(val), 4);
	}

	/**
	 * Fields 5 and 6 take already built elements and are stored without encoding.
	 */
	public void setError(SelectorElement error) {
		setField(error, 5);
	}

	public void setValues(TypedValueWriter values) {
		setField(values, 6);
	}

	public void setTime(long val) {
		setField(encodeLong(val), 9);
	}

	public void setSequence(long val) {
		setField(encodeFixedLong(val), 10);
	}

	public ExtensionType18() {
		setType(encodeFixedLong(18L));
		setOptions(192);
	}
}
