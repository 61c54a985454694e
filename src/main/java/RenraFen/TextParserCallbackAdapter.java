/*
 * Wraps a TextExpressionParser that reports back through this object, passing its status, row and
 * text callbacks on to an optional ReportListener. convertText rethrows the parser's checked
 * CipherException as a RuntimeCryptoException.
 */
package RenraFen;

public class TextParserCallbackAdapter implements ReportCallback {
	private TextExpressionParser parser = null;
	private ReportListener listener = null;

	public TextParserCallbackAdapter() {
		this((ReportListener)null);
	}

	public TextParserCallbackAdapter(ReportListener listener) {
		this(listener, (Object)null);
	}

	public TextParserCallbackAdapter(ReportListener listener, Object owner) {
		this.listener = listener;

		try {
			// The adapter receives the callbacks; when no owner is given, the adapter also acts as
			// the owner.
			this.parser = new TextExpressionParser(this, owner == null ? this : owner);
			this.parser.initializing = true;
			this.parser.setStrictMode(false);
		} catch (CipherException ignored) {
		}

		this.parser.initializing = false;
	}

	public String convertText(String text) {
		try {
			return this.parser.parseText(text);
		} catch (CipherException e) {
			throw new RuntimeCryptoException(e);
		}
	}

	@Override
	public void notifyStatus(int code, String message) {
		// With no listener, every callback is silently dropped.
		if (this.listener != null) {
			this.listener.onStatus(code, message);
		}

	}

	@Override
	public void notifyDetail(String first, String second, String third, String[] values) {
		if (this.listener != null) {
			this.listener.onRow(first, second, third, values);
		}

	}

	@Override
	public void notifyMessage(String message) {
		if (this.listener != null) {
			this.listener.onText(message);
		}

	}
}
