package RenraFen;

import java.util.Vector;

// One element of the [1] list of a tagged sequence, kept whole.
class SequenceRecord extends RawElement {
    // Reads every element inside the constructed element with the tag.
    public static void decodeAll(DerDecoder decoder, int listTag, Vector<SequenceRecord> records) {
        decoder.enter(listTag);
        while (decoder.hasMore()) {
            SequenceRecord r = new SequenceRecord();
            r.readElement(decoder);
            records.add(r);
        }
        decoder.exit();
    }
}
