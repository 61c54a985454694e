package RenraFen;

/**
 * This class is used to store values for named arguments: a name and its values.
 */
public class NamedArguments
{
	private String name;
	private String[] values;
	
	/**
	 Constructor taking the name and the values of the argument.
	 */
	
	public NamedArguments(String name , String[] values)
	{
		this.name = name;
		// The array is kept by reference, so later changes by the caller show through getValues.
		this.values = values;
	}
	
	/**
	 Accessor for the name of the argument
	 */
	public String getName()
	{
		return name;
	}
	
	/**
	 Accessor for the arguments values.
	 */
	public String[] getValues()
	{
		return values;
	}
	
}
