package RenraFen;

class NameEntry extends Extension
{
	public NameEntry()
	{
		setIdentifier(createIdentifier(115L));
		setTagClass(192);
	}

	public String getValue(boolean convertPct)
	{
		Extension nameEntity = getChild(0);
		// A missing child or tag 64 yields an empty string.
		if(nameEntity == null || nameEntity.getTag() == 64) return "";
		if(nameEntity.getTag() == 161 || nameEntity.getTag() == 177)
		{
			// For tags 161 and 177, convertPct is ignored and the raw text is returned.
			return nameEntity.getRawText();
		}
		return nameEntity.getText(convertPct);
	}

	public String getGivenName()
	{
		return textOf(getChild(6), "");
	}

	public String getSurname()
	{
		return textOf(getChild(7), "");
	}

	public void setValue(String value)
	{
		// Null or empty input clears slot 0 instead of storing an empty value.
		Extension name = ByteUtils.isNullOrEmpty(value) ? null : createValue(value);
		setChild(name, 0);
	}

	public void setGivenName(String value)
	{
		Extension gn = ByteUtils.isNullOrEmpty(value) ? null : createName(value);
		setChild(gn, 6);
	}
	public void setSurname(String value)
	{
		Extension sn = ByteUtils.isNullOrEmpty(value) ? null : createName(value);
		setChild(sn, 7);
	}

}
