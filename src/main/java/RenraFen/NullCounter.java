package RenraFen;

/**
 * 
 * Counter that always returns -1.
 *
 */
final class NullCounter extends AbstractConnectedNode {
	/**
	 * Constructs a specific instance of <code>NullCounter</code>.
	 */
	public NullCounter() {
		super(null);
	}

	
	/**
	 * The count never changes, so there is nothing to reset.
	 */
	@Override
	public void reset() throws RuntimeException {
		// Do nothing
	}
	
	@Override
	public long getCount() {
		return -1;
	}	
}
