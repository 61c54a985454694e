/*
 * Resolves record names through a chain: prefixed imports first, then every imported library in
 * import order, then the parent resolver given at construction. importLibrary fills both lists
 * from the registry, so imports must be registered before the names that use them are resolved.
 * The libraries list holds each library once, while the imports list may hold several entries for
 * the same namespace.
 */
package RenraFen;

import java.util.Vector;

class LibraryChainResolver implements RecordResolver
{
    ///////////////////////////////////////////////////////////////////////////

    private Vector imports;

    /**
     * Each imported library appears once, in the order it was first imported; a repeated import
     * adds no second copy.
     */
    private Vector libraries;

    private Library libraryRegistry;

    private RecordResolver parentResolver;

    ///////////////////////////////////////////////////////////////////////////

    public LibraryChainResolver(RecordResolver iresolver, Library libraryregistry)
    {
        this.imports = new Vector();
        this.libraries = new Vector();

        this.parentResolver = iresolver;
        this.libraryRegistry = libraryregistry;
    }

    /**
     * @see RecordResolver
     */
    @Override
    public void importLibrary(String strLibraryName, String strPrefix, String strAst) throws RecordException
    {
        Library libraryresolver = this.libraryRegistry.getLibrary(strLibraryName);

        if (libraryresolver == null)
        {
            throw new RecordException("rsb:import",
                "Could not find the library '" + strLibraryName + "'.");
        }
        else
        {
            if (!this.libraries.contains(libraryresolver))
            {
                this.libraries.add(libraryresolver);
            }

            // A null namespace is stored as an empty string, so that equals in findInImports can
            // match it against the empty namespace of names without a period.
            if (strAst == null)
            {
                strAst = "";
            }

            if (!StringUtils.isNullOrEmpty(strPrefix))
            {
                // The arguments are stored as namespace = strAst and name = strPrefix, following
                // ImportEntry's constructor order.
                this.imports.add(new ImportEntry(strAst, strPrefix, libraryresolver));
            }

            return;
        }
    }

    private RecordNode findInLibraries(String s, int i) throws RecordException
    {
        for(int j = 0; j < this.libraries.size(); j++)
        {
            RecordNode recordnode = ((Library) this.libraries.get(j)).lookup(s, i);

            if (recordnode != null)
            {
                return recordnode;
            }
        }

        return null;
    }

    /**
     * Resolves through the prefixed imports, then the imported libraries, then the parent resolver.
     *
     * @see RecordResolver
     */
    @Override
    public RecordNode resolve(String name, int i) throws RecordException
    {
        RecordNode recordnode = null;
        String strAst = "";
        String strName = name;

        int period = name.indexOf('.');

        // Only a period after the first character splits the name, at its first period: "ns.a.b"
        // gives namespace "ns" and name "a.b", while "a" or ".a" keep the empty namespace.
        if (period > 0)
        {
            strAst = name.substring(0, period);
            strName = name.substring(period + 1);
        }

        if (strAst != null)
        {
            recordnode = this.findInImports(strAst, strName, i);
        }

        if (recordnode == null)
        {
            // The full, unsplit name is tried against each library in turn.
            recordnode = this.findInLibraries(name, i);
        }
        if (recordnode == null)
        {
            recordnode = this.parentResolver.resolve(name, i);
        }

        return recordnode;
    }

    private RecordNode findInImports(String prefix, String name, int kind) throws RecordException
    {
        // Walks from the last entry back, so a later import for the same namespace wins over an
        // earlier one.
        for(int i = this.imports.size() - 1; i >= 0; i--)
        {
            LibraryChainResolver.ImportEntry entry = (LibraryChainResolver.ImportEntry) this.imports.get(i);

            if (entry.namespace.equals(prefix))
            {
                // The lookup key swaps the namespace for the stored name: an entry with namespace
                // "ns" and name "p" turns "ns.foo" into "p.foo".
                String s = entry.name + '.' + name;

                RecordNode recordnode = entry.library.lookup(s, kind);

                if (recordnode != null)
                {
                    return recordnode;
                }
            }
        }

        return null;
    }

    class ImportEntry
    {
        ///////////////////////////////////////////////////////////////////////////

        public Library library;

        public String name;

        public String namespace;

        ///////////////////////////////////////////////////////////////////////////

        public ImportEntry(String strNs, String strName, Library recordnode)
        {
            this.namespace = strNs;
            this.name = strName;
            this.library = recordnode;
        }
    }
}
