/*
 * Forwards every record callback to an optional listener, doing nothing when there is none. The
 * constructors build an expression engine once, set to non-strict mode with an empty prefix,
 * suffix and separator and a precision of zero, and set its configuring flag only while those
 * settings are applied. evaluate runs an expression through that engine and rethrows the engine's
 * checked exception as an unchecked one.
 */
package RenraFen;

/** Default implementation of the parser callback.
 */
public class ParserCallbackAdapter implements RecordCallback {
    private EvaluatorEngine engine = null;
    private RecordListener listener = null;

    /**
     Creates and initializes new intertnal parser callback. */

    public ParserCallbackAdapter(){
        this(null);
    }

    /**
	 Creates and initializes new intertnal parser callback. */

	public ParserCallbackAdapter(RecordListener listener) {
        this(listener, null);
    }

    /**
     Creates and initializes new intertnal parser callback. */

	public ParserCallbackAdapter(RecordListener listener, Object context) {
		this.listener = listener;

		try {
			// Without a context argument, the adapter itself is passed as the engine's context as
			// well as its callback.
			engine = new EvaluatorEngine(this, context == null ? this : context);
			engine.configuring = true;
			engine.setStrict(false);
			engine.setPrefix("");
			engine.setSuffix("");
			engine.setSeparator("");
			engine.setPrecision(0);
		} catch(CipherException ex) {
		}

		engine.configuring = false;
	}

    /**
	 Evaluates provided expression. */

	public String evaluate(String expression) {
		try {
			return engine.process(expression);
		} catch(CipherException ex) {
		    throw new RuntimeCryptoException(ex);
        }
	}

	@Override
	public void onStatusChanged(int state, boolean abort[]) {
		if (listener != null) listener.onStatusChanged(state, abort);
	}

	@Override
	public void onProgress(int position) {
		if (listener != null) listener.onProgress(position);
	}

	@Override
	public void onRecordReady(String tag, int level, int merge, String id, boolean abort[]) {
		if (listener != null) listener.onRecordReady(tag, level, merge, id, abort);
	}

	@Override
	public void onNamesChanged(String values[], boolean abort[]) {
		if (listener != null) listener.onNamesChanged(values, abort);
	}

	@Override
	public void onDataReceived(byte data[], String content, long offset, int size) {
		if (listener != null) listener.onDataReceived(data, content, offset, size);
	}
}
