/*
 * Parses a catalog command from one token stream in a fixed order: a privilege list, the keyword
 * ON, a database catalog, then the grantees. The catalog and grantees stay in protected fields for
 * subclasses, while the privilege names are not stored. Warnings from the privilege reader collect
 * in warnings. execute does nothing at this level.
 */
package RenraFen;

import java.util.ArrayList;

abstract class AbstractCatalogCommand
    extends QueryNode
{

    /**
     * Already initialized when the token constructor body runs, because field initializers run
     * right after super(null).
     */
    protected ArrayList<String> warnings = new ArrayList<String>();
    protected ArrayList<String> messages = new ArrayList<String>();

    protected CatalogInfo catalog;
    protected Grantees grantees;

    /**
     * Constructor.
     */
    protected AbstractCatalogCommand()
    {
        super(null);
    }

    protected AbstractCatalogCommand(TokenStream tokens)
        throws Exception
    {
        super(null);
        NameListReader privilegeReader = new NameListReader(tokens, warnings);
        privilegeReader.parse();
        // The catalog is read only after ON has been consumed, so the readers must run in this
        // order.
        tokens.expect("ON");

        // Read database catalog
        CatalogReader catReader = new CatalogReader(tokens);
        catReader.parse();
        catalog = catReader.getResult();

        // Read the grantees
        GranteesReader granteesReader = new GranteesReader(tokens);
        granteesReader.parse();
        grantees = granteesReader.getResult();
    }

    /**
     * Execute command.
     * 
     * @param pContext The execution context
     * @throws Exception Any exceptions.
     */
    public void execute(ExecutionContext pContext)
        throws Exception
    {}
}
