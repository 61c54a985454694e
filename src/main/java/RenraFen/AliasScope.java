package RenraFen;

import java.util.HashSet;
import java.util.Set;

// The table aliases used in a query and the queries around it; makes new unique aliases
public class AliasScope {
    private final AliasScope parent;
    private final VisitContext visitContext;
    private final Set<String> used = new HashSet<String>();
    private int counter;

    public AliasScope(AliasScope parent, VisitContext visitContext) {
        this.parent = parent;
        this.visitContext = visitContext;
    }

    public VisitContext getVisitContext() {
        return visitContext;
    }

    public void use(String alias) {
        if (alias != null) {
            used.add(alias.toLowerCase());
        }
    }

    public boolean isUsed(String alias) {
        return used.contains(alias.toLowerCase()) || parent != null && parent.isUsed(alias);
    }

    // A new alias not used here or in an enclosing query.
    public String newAlias() {
        AliasScope root = this;
        while (root.parent != null) {
            root = root.parent;
        }
        String alias;
        do {
            alias = "Derived" + (++root.counter);
        } while (isUsed(alias));
        use(alias);
        return alias;
    }
}
