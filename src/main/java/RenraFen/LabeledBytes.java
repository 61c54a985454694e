package RenraFen;

class LabeledBytes {
   public String label;
   public byte[] bytes;

   public LabeledBytes() {
      this.label = "";
      this.bytes = ByteConstants.EMPTY_BYTES;
   }

   /**
    * Reads a string and then an octet string inside the given tag. Until then, both stay empty.
    */
   public void read(DerDecoder reader, int tag) {
      reader.beginTagged(tag);
      this.label = reader.readString();
      this.bytes = reader.readOctetString();
      reader.endTagged();
   }
}
