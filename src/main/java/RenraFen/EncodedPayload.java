package RenraFen;

class EncodedPayload {
   public PayloadHeader header = new PayloadHeader();
   public byte[] data;

   public EncodedPayload() {
      this.data = Constants.EMPTY_BYTES;
   }

   public void read(DerReader reader) {
      reader.beginSequence();
      this.header.read(reader);
      this.data = reader.readBitString();
      reader.endSequence();
   }
}
