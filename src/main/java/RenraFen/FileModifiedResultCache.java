/*
 * Caches a row vector per file path, along with the file's last-modified time at the moment of
 * storing. load returns the rows only while that time is unchanged. Every access locks the entry
 * vector, and entries are found by a linear scan over path.
 */
package RenraFen;

import java.io.File;
import java.util.Vector;

 class FileModifiedResultCache {
	private Vector<ResultHolder> entries = new Vector<ResultHolder>();

   
    public void store(String tag, Vector<RequestMessage> value) {
        synchronized (entries) {
            // Stays 0 when the file does not exist, and load then skips the staleness check for
            // that entry.
            long total = 0;

            if (new File(tag).exists()) {
                total = new File(tag).lastModified();
            }

            // Storing the same path again overwrites the existing entry instead of adding a
            // duplicate.
            ResultHolder entry = findEntry(tag);

            if (entry == null) {
                entry = new ResultHolder();
                entries.add(entry);
            }

            entry.nextToken = tag;
            entry.total = total;

            entry.rows = value;
        }
    }


    public Vector<RequestMessage> load(String tag) {
        synchronized (entries) {
            ResultHolder entry = findEntry(tag);

            if (entry == null) return null;

            // total = 0 means don't check timestamp
            if (entry.total != 0) {
                long total = new File(tag).lastModified();
                // For example, an entry stored at time 1000 for a file later rewritten at 2000
                // returns null, but the stale entry stays in the list.
                if (entry.total != total) {
                    return null;
                }
            }
            return entry.rows;
        }
    }

    private ResultHolder findEntry(String tag) {
        for (int k = 0; k < entries.size(); k++) {
            if (ByteUtils.stringsEqual(entries.get(k).nextToken, tag)) {
                return entries.get(k);
            }
        }
        return null;
    }
}
