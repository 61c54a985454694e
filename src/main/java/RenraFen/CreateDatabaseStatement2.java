/*
 * Parses and holds a CREATE DATABASE statement. The parsing constructor expects DATABASE as the
 * next token, then an optional IF NOT EXISTS, a name, and name = value options separated by
 * commas, stored in order. The getters expose the result, accept does nothing, and clone copies
 * the fields together with a clone of the option list.
 */
package RenraFen;

/**
 * <p>
 * CreateDatabaseStatement2 holds a parsed CREATE DATABASE statement: the
 * database name, the IF NOT EXISTS flag and the name/value options.
 * </p>
 */
final class CreateDatabaseStatement2 extends QueryNode 
{
	private String databaseName;
	private boolean ifNotExists = false;
	private NodeList<DatabaseOption> options;
	
	public CreateDatabaseStatement2() 
	{	
		super(null);
		options = new NodeList<DatabaseOption>();
	}
	
	/**
	 * <p>
	 * Constructor called during parsing.
	 * </p>
	 */
	public CreateDatabaseStatement2(TokenStream context) throws Exception 
	{ 
	  super(null);
		options = new NodeList<DatabaseOption>();
	
		Token token;
	
		context.expect("DATABASE");
	
		// Only an IF token triggers the flag, and then NOT and EXISTS are required by expect.
		if (context.peek().matches("IF")) {
			token = context.next();
			context.expect("NOT");
			context.expect("EXISTS");
			ifNotExists = true;
		}
	
		// Get database name.
		token = context.next();
		// Only end of input is rejected here, so any other token, even a keyword or symbol, is
		// taken as the name.
		if (token.isEnd())
			throw context.error(Messages.format(
					"Unknown token {0} encountered during parsing at position {1}", token.text,
					Integer.valueOf(context.position())));
	
		databaseName = token.text;
		
		while (true) 
		{
			// Parse an option as name = value.
			Token key = context.next();
			// Options are optional, so input that ends right after the name leaves the list empty.
			if (key.isEnd())
				break;
			 
			context.expect("=");
			Token value = context.next();
			 
			DatabaseOption bound = new DatabaseOption();
			
			// DRIVER, DBURL and VERSION match in any case and are stored in upper case, while
			// other names keep their spelling. For example, driver = x is stored as DRIVER, and
			// Port = 1 is stored as Port.
			if(StringUtils.equalsIgnoreCase("DRIVER", key.text)) 
			{
				bound.name = "DRIVER";
				bound.value = value.text;
			}
			else if(StringUtils.equalsIgnoreCase("DBURL", key.text)) 
			{
				bound.name = "DBURL";
				bound.value = value.text;
			}
			else if(StringUtils.equalsIgnoreCase("VERSION", key.text)) 
			{
				bound.name = "VERSION";
				bound.value = value.text;
			}
			else 
			{
				bound.name = key.text;
				bound.value = value.text;
			}
			
			options.add(bound);
			// Exit loop if comma is not the next token.
			if (!context.peek().matches(","))
				break;
	
			context.next();
		}
	}
	
	public int getOptionCount() 
	{
		return options.size();
	}
	
	public DatabaseOption getOption(int index) 
	{
		return options.get(index);
	}
	
	public String getDatabaseName() 
	{
		return databaseName;
	}
	 
	public boolean isIfNotExists() 
	{
		return ifNotExists;
	}
	
	@Override
	public void accept(Visitor visitor) throws Exception {
		//noop
	}

	@Override
	public QueryNode clone() {
		CreateDatabaseStatement2 copy = new CreateDatabaseStatement2();
		copy.databaseName = this.databaseName;
		copy.ifNotExists = this.ifNotExists;
		// The option list is cloned so that adding options to the copy does not change this node's
		// list.
		copy.options = (NodeList<DatabaseOption>) this.options.clone();
		return copy;
	}
}
