package RenraFen;

import java.util.Hashtable;

/**
 * Simple hashtable that can be chained to another similar hashtable.
 */
public class ChainedHashtable extends Hashtable<String, Object> {
  /**
	 * the next hashtable in the chain
	 */
	private final ChainedHashtable parent;

	/**
	 * Constructor
	 * 
	 * @param parent the next hashtable in the chain, or null
	 */
	public ChainedHashtable(ChainedHashtable parent) {
		this.parent = parent;
	}

	/**
	 * Gets the root hashtable of the chain
	 * 
	 */
	public ChainedHashtable root() {
		// Returns this when unchained. parent is final and given before this table exists, so the
		// chain cannot loop and the walk ends.
		ChainedHashtable r = this;
		while (r.parent != null) {
			r = r.parent;
		}
		return r;
	}
}
