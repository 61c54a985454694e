package RenraFen;

/**
 * The Class ScriptStringEvaluator is a public wrapper for the internal ScriptEngine that can be used to evaluate expressions.
 */
public class ScriptStringEvaluator implements StringEvaluator {

    /** The engine. */
    private ScriptEngine engine = null;

    /** This is the common code delegate. */
    private ScriptDelegate delegate = null;

    /**
     * Instantiates a new script string evaluator.
     */
    public ScriptStringEvaluator() {
        this(null);
    }

    /**
     * Instantiates a new script string evaluator.
     *
     * @param delegate the common code delegate which can be null.
     */
    public ScriptStringEvaluator(ScriptDelegate delegate) {
        this(delegate, null);
    }

    /**
     * Instantiates a new script string evaluator.
     *
     * @param delegate the common code delegate which can be null.
     * @param scope the object that holds variable values that can be referenced in the script
     */
    public ScriptStringEvaluator(ScriptDelegate delegate, Object scope) {
        this.delegate = delegate;
        try {
            if (scope == null) {
                // Without a scope, scripts resolve variables against this evaluator.
                scope = this;
            }
            engine = new ScriptEngine(this, scope);
            // The flag stays set while the engine is configured. It is cleared outside the try, so
            // a failing setter does not leave it set.
            engine.initializing = true;
            engine.setEditable(false);
            engine.setInput(new byte[0]);
            engine.setMode(1);
            engine.setFormat("");
            engine.setPrefix("");
        } catch (CipherException e) {
            // Setup failures are ignored.
        }
        engine.initializing = false;
    }

    /**
     * Evaluates the given script expression.
     *
     * @param scriptExpression the script to be executed
     * @return the result of the evaluation
     */
    public String evaluate(String scriptExpression) {
        try {
            return engine.evaluate(scriptExpression);
        } catch (CipherException e) {
            // The checked exception is wrapped, so the StringEvaluator method needs no throws
            // clause.
            throw new RuntimeCryptoException(e);
        }
    }
}
