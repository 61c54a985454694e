package RenraFen;

import java.util.Vector;

class EnvelopedData {
   public int version;
   public TaggedValue header;
   public Vector<RecipientInfo> entries;
   public EncryptedContentInfo trailer;
   public UnprotectedAttributes extension;

   public EnvelopedData() {
      this.version = 0;
      this.header = null;
      this.entries = new Vector();
      this.trailer = new EncryptedContentInfo();
      this.extension = null;
   }

   public void parse(DerDecoder reader) {
      reader.beginSequence();
      this.version = reader.readInt();
      // optional context-specific tag [0] (0xA0)
      int headerTag = reader.peekTag();
      if (headerTag == 160) {
         this.header = new TaggedValue();
         this.header.read(reader, headerTag);
      }

      reader.beginSet();

      // Reads entries until the set's contents run out; an empty set leaves the vector empty.
      while(reader.hasMore()) {
         RecipientInfo entry = new RecipientInfo();
         entry.read(reader);
         this.entries.add(entry);
      }

      reader.endSet();
      this.trailer.read(reader);
      // The [1] block is read only when bytes remain and the next tag matches; any other trailing
      // tag is left unread before endSequence.
      if (reader.hasMore()) {
         // optional context-specific tag [1] (0xA1)
         int extensionTag = reader.peekTag();
         if (extensionTag == 161) {
            this.extension = new UnprotectedAttributes();
            this.extension.tag = extensionTag;
            this.extension.read(reader);
         }
      }

      reader.endSequence();
   }
}
