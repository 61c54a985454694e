/*
 * Implements Record as a map from lowercased names to ordered lists of string values, so reads and
 * writes ignore the case of names. Values are read by position, written by replacing or appending,
 * and listed by key prefix; the map, vector and key-index operations throw instead.
 */
package RenraFen;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

class MultiValueStore implements Record {

  /**
   * Keys are always stored lowercase; each vector keeps the values of one name in insertion order.
   */
  private Hashtable<String, Vector<String>> store =
    new Hashtable<String, Vector<String>>();

//
// Record interface
//

  @Override
  public boolean isReadOnly() {
    return false;
  }

  @Override
  public void setEnabled(boolean enable) {
  }

  @Override
  public String getValue(String name)
    throws RecordException {
    return getValue(name, 0);
  }

  @Override
  public String getValue(String name, int index)
    throws RecordException {

    // A name with no values yields an empty string rather than an error; an index at or past the
    // stored count is rejected by Vector.get.
    name = name.toLowerCase();
    if (store.containsKey(name)) {
      Vector<String> vec = store.get(name);
      if (vec != null && vec.size() > 0) {
        return vec.get(index);
      }
    }

    return "";
  }

  @Override
  public int countOf(String name)
    throws RecordException {
    Vector<String> vec = store.get(name.toLowerCase());
    return vec == null ? 0 : vec.size();
  }

  @Override
  public String[] getKeys() {
    return getKeysMatching("");
  }

  @Override
  public String[] getKeysMatching(String prefix) {

    Vector<String> vec = new Vector<String>();
    Enumeration<String> en = store.keys();

    // Only the prefix needs lowercasing because stored keys already are; an empty prefix matches
    // every key.
    String p = prefix.toLowerCase();
    while (en.hasMoreElements()) {
      String k = en.nextElement();
      if (k.startsWith(p)) {
        vec.add(k);
      }
    }
    return vec.toArray(new String[0]);
  }

  @Override
  public void put(String name, String value)
    throws RecordException {
    setAt(name, value, 0);
  }

  @Override
  public void append(String name, String value)
    throws RecordException {

    // Passing the current count as the index always falls through to the add branch of setAt.
    setAt(name, value, countOf(name));
  }

  @Override
  public void setAt(String name, String value, int index)
    throws RecordException {

    name = name.toLowerCase();

    Vector<String> vec = null;
    if (store.containsKey(name)) {
      vec = store.get(name);
    }

    if (vec == null) {
      vec = new Vector<String>();
      store.put(name, vec);
    }

    // An index inside the list replaces that value; any other index, negative or too large,
    // appends. For example, with values [a, b], setAt(name, c, 5) gives [a, b, c].
    if (index > -1 && index < vec.size()) {
      vec.set(index, value);
    } else {
      vec.add(value);
    }
  }

  @Override
  public void clear(String prefix)
    throws RecordException {
    for (String k : getKeysMatching(prefix)) {
      store.remove(k);
    }
  }

  @Override
  public void copyFrom(Record source)
    throws RecordException {

    // Existing entries are dropped first, so afterwards the store mirrors the source only; a null
    // source leaves it empty.
    clear("");

    // The source must be a MultiValueStore; other Record types fail this cast.
    MultiValueStore mvs = (MultiValueStore) source;
    if (mvs != null) {

      Enumeration<String> en = mvs.store.keys();
      while (en.hasMoreElements()) {
        String name = en.nextElement();
        Vector<String> vec = mvs.store.get(name);
        // Each list is copied, so later writes to either store do not reach the other.
        store.put(name, new Vector<String>(vec));
      }
    }
  }

  @Override
  public HashMap toMap()
    throws RecordException {
    return null;
  }

  @Override
  public void fromMap(HashMap hm)
    throws RecordException {
    throw ErrorFactory.wrap(new ErrorInfo("Not supported."));
  }

  @Override
  public Vector toVector()
    throws RecordException {
    throw ErrorFactory.wrap(new ErrorInfo("Not supported."));
  }

  @Override
  public void fromVector(Vector vector)
    throws RecordException {
    throw ErrorFactory.wrap(new ErrorInfo("Not supported."));
  }

  @Override
  public void putVector(String name, Vector vector)
    throws RecordException {
    throw ErrorFactory.wrap(new ErrorInfo("Not supported."));
  }


  @Override
  public int countValues(String name)
    throws RecordException {
    throw ErrorFactory.wrap(new ErrorInfo("Not supported."));
  }

  @Override
  public String getKeyAt(int index)
    throws RecordException {
    throw ErrorFactory.wrap(new ErrorInfo("Not supported."));
  }

  // Record member
  @Override
  public void remove(String name) {
    store.remove(name.toLowerCase());
  }
}
