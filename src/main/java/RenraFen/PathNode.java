/*
 * Builds a tree of path nodes whose items record key/value pairs and track when a key counts as
 * committed. All nodes created through addChild share one states table, while each node keeps its
 * own committed table, item list and lastItem cursor. insertItem links items in a chain after
 * lastItem and promotes repeated keys to state 2. updateItem and removeItem act on lastItem and
 * the items after it.
 */
package RenraFen;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class PathNode {

	private String name = "";

	private PathNode parent = null;
	private Vector<PathNode> children = null;

	// key states: 0 = seen, 1 = seen before the last item, 2 = committed
	private Hashtable<String, Integer> states = new Hashtable<String, Integer>();
	private Hashtable<String, Integer> committed = new Hashtable<String, Integer>();

	private Vector<PathItem> items = null;
	private PathItem firstItem = null;
	private PathItem lastItem = null;
	private boolean strict = true;
	

	public PathNode(boolean strict) {
		this(strict, null);
	}

	/**
	 * Children receive the parent's states table here, so key states are shared across the whole
	 * tree.
	 */
	private PathNode(boolean strict, Hashtable<String, Integer> states) {
		this.strict = strict;
		if (states != null) {
			this.states = states;
		}
	}

	public PathNode getParent() {
		return parent;
	}
	
	public void setParent(PathNode parent) {
		this.parent = parent;
	}

	public boolean hasChildren() {
		return (children != null);
	}

	public PathNode addChild(String key, String value) {
		PathNode node = new PathNode(strict, states);
		// The child's firstItem holds this pair but is not added to its items list. updateItem
		// falls back to it while the child has no lastItem.
		node.firstItem = new PathItem(key, value);
		node.setName(key);
		node.setParent(this);

		if (children == null) {
			children = new Vector<PathNode>();
		}

		children.add(node);
		return node;
	}

	public Vector<PathNode> getChildren() {
		return children;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Hashtable<String, Integer> getStates() {
		return states;
	}
	
	public int getItemCount() {
		return (items == null) ? 0 : items.size();
	}

	public PathItem getFirstItem() {
		return firstItem;
	}

	public Vector<PathItem> getItems() {
		return items;
	}

	public PathItem getItem(int index) throws RecordException {
		return items.get(index);
	}

	public void insertItem(String key, String value) throws RecordException {
		
		// A key seen for the first time anywhere in the tree starts at state 0.
		int committedState = -1;
		if (states.containsKey(key) != true) {
			committedState = 0;
			states.put(key, committedState);
		} else {
			committedState = (int)(states.get(key));
		}

		// Example: inserting "a" twice into one node. The first call stores 0 in both tables. On
		// the second call the committed value 0 is not exceeded, so findItem commits the earlier
		// "a" item and the key becomes 2 in both tables.
		if ((committed.containsKey(key) != true) || (committedState > committed.get(key))) {
			committed.put(key, committedState);
		} else {
			if (committed.get(key) == 0) {
				if (findItem(items, key) == true) {
					PathNode parent = getParent();
					if (parent != null) {
						findItem(parent.getItems(), key);
					}
					committedState = 2;
					states.put(key, 2);
					committed.put(key, 2);
				}
			} else {
				// At state 1 the key is promoted only when there is no last item or the last item
				// matches the key.
				if ((lastItem == null) || (lastItem.matchesKey(key) == true)) {
					committedState = 2;
					states.put(key, 2);
					committed.put(key, 2);
				}
			}
		}

		if ((lastItem != null) && (committed.containsKey(lastItem.getKey()) == true)) {
			int committedKeyState = committed.get(lastItem.getKey());
			if (committedKeyState == 0) {
				states.put(lastItem.getKey(), 1);
				committed.put(lastItem.getKey(), 1);
			}
		}

		PathItem child = new PathItem(key, value);

		if (committedState == 2) {
			child.applyKey(key, strict);
			child.setValue(value);
		}

		if (lastItem == null) {
			if (items == null) {
				items = new Vector<PathItem>();
			}

			items.add(child);
			lastItem = child;
		} else {
			lastItem.setNext(child);
			child.setPrevious(lastItem);

			// An uncommitted predecessor has its key applied and its value rewritten before
			// linking. For multi items, the pairs are copied out, cleared and re-added.
			if (lastItem.isCommitted() == false) {
				lastItem.applyKey(lastItem.getKey(), strict);
				lastItem.setValue(lastItem.getValue());

				if (lastItem.isMulti() == true) {
					String[] mappingKeys = lastItem.getKeys().toArray(new String[0]);
					String[] mappingValues = lastItem.getValues().toArray(new String[0]);
					mappingKeys = mappingKeys.clone();
					mappingValues = mappingValues.clone();
					lastItem.clear();
					
					for (int index = 0; index < mappingKeys.length; index++) {
						lastItem.addPair(mappingKeys[index], mappingValues[index]);
					}
				}
			}

			// The new value is written to lastItem and to every item after it, including the new
			// child.
			lastItem.setValue(value);

			PathItem item = lastItem.getNext();
			while (item != null) {
				item.setValue(value);
				item = item.getNext();
			}

			lastItem = child;
		}
	}

	public void updateItem(String key, String value) throws RecordException {
		if (lastItem == null) {
			if (firstItem != null) {
				firstItem.addPair(key, value);
			}
		} else {
			lastItem.addPair(key, value);

			PathItem item = lastItem.getNext();
			while (item != null) {
				item.addPair(key, value);
				item = item.getNext();
			}
		}
	}

	/**
	 * Saves the value on lastItem and on the items after it, but commits only the later ones.
	 * lastItem then moves one step forward, becoming null at the end of the chain.
	 */
	public void removeItem(String key, String value) throws RecordException {
		if (lastItem == null) {
			return;
		}
		
		lastItem.setSavedValue(value);

		PathItem item = lastItem.getNext();
		while (item != null) {
			item.setSavedValue(value);
			item.commit();
			item = item.getNext();
		}

		lastItem = lastItem.getNext();
	}

	/**
	 * Clears this node and all its descendants but keeps the shared states table. resetAll also
	 * clears that table, which affects every node that shares it.
	 */
	public void reset() throws RecordException {
		parent = null;
		committed.clear();
		lastItem = null;

		if (children != null) {
			Iterator<PathNode> iterator = children.iterator();
			while (iterator.hasNext() == true) {
				PathNode node = iterator.next();
				node.reset();
			}

			children.clear();
			children = null;
		}

		if (items != null) {
			Iterator<PathItem> iterator = items.iterator();
			while (iterator.hasNext() == true) {
				PathItem item = iterator.next();
				item.release();
			}

			items.clear();
			items = null;
		}
	}

	public void resetAll() throws RecordException {
		reset();
		states.clear();
	}

	/**
	 * Scans from the last item backwards. An exact key match is re-applied and committed. A key
	 * that starts with an item's key descends into that item's children and returns their result
	 * without checking earlier items.
	 */
	private boolean findItem(Vector<PathItem> items, String key) throws RecordException {
		if (items == null) {
			return false;
		}

		for (int index = items.size() - 1; index >= 0; index--) {
			PathItem item = items.get(index);
			if (item.getKey().equals(key) == true) {
				String savedValue = item.getSavedValue();
				item.applyKey(key, strict);
				item.setValue(item.getValue());
				item.setSavedValue(savedValue);

				if (item.isMulti() == true) {
					String[] mappingKeys = item.getKeys().toArray(new String[0]);
					String[] mappingValues = item.getValues().toArray(new String[0]);
					mappingKeys = mappingKeys.clone();
					mappingValues = mappingValues.clone();
					item.clear();

					for (int mapping = 0; mapping < mappingKeys.length; mapping++) {
						item.addPair(mappingKeys[mapping], mappingValues[mapping]);
					}
				}

				item.commit();
				return true;
			} else {
				if (key.startsWith(item.getKey()) == true) {
					return findItem(item.getChildren(), key);
				}
			}
		}

		return false;
	}
	

}
