package RenraFen;

class EncodedPayload {
   public AlgorithmIdentifier header = new AlgorithmIdentifier();
   public byte[] data;

   public EncodedPayload() {
      this.data = ByteConstants.EMPTY_BYTES;
   }

   /**
    * Reads a DER sequence holding an algorithm identifier and then a bit string. Until then, data
    * stays empty.
    */
   public void read(DerDecoder reader) {
      reader.beginSequence();
      this.header.decode(reader);
      this.data = reader.readBitString();
      reader.endSequence();
   }
}
