package RenraFen;

/** ExtensionType24 Message */
class ExtensionType24
	extends Extension
{

	public void addItem(ExtensionItem anItem)
	{
		setComponent(anItem, 0);
	}

	public ExtensionItem getItem()
	{
		return ExtensionItem.from(getComponent(0));
	}

	public ExtensionType24()
	{
		setTag(tagOf(24L));
		setTagClass(192);
	}
}
