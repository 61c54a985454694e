package RenraFen;

import java.text.Collator;
import java.util.Locale;

// What a function sees of the query being evaluated: the engine (for logging) and how text compares.
public class EvalContext {
    private EvalEngine engine;
    private boolean caseSensitive;

    public EvalContext() {
        this(null, false);
    }

    public EvalContext(EvalEngine engine, boolean caseSensitive) {
        this.engine = engine;
        this.caseSensitive = caseSensitive;
    }

    public EvalEngine getEngine() {
        return engine;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    // null compares text exactly; otherwise a collator that ignores case
    public Collator getCollation() {
        if (caseSensitive) return null;
        Collator collator = Collator.getInstance(Locale.ROOT);
        collator.setStrength(Collator.SECONDARY);
        return collator;
    }
}
