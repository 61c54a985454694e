/*
 * An extension tagged 24 with tag class 192 that holds one TypedExtension in component slot 0.
 */
package RenraFen;

/** ExtensionType24 Message */
class ExtensionType24
	extends Extension
{

	public void addItem(TypedExtension anItem)
	{
		setComponent(anItem, 0);
	}

	public TypedExtension getItem()
	{
		return TypedExtension.fromExtension(getComponent(0));
	}

	public ExtensionType24()
	{
		setTag(tagOf(24L));
		setTagClass(192);
	}
}
