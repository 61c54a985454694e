package RenraFen;

class ByteArrayNode extends MessageNode {
   // raw body kept from reading, written back unchanged when present
   byte[] rawBytes = null;

   @Override
   public void write(ArgumentWriter writer) throws CipherException {
      if (rawBytes != null) {
         writer.writeBytes(rawBytes, tag);
      } else {
         super.write(writer);
      }
   }

   @Override
   protected int readBody(byte[] data, int offset) {
      if (bodyLength > 0) {
         rawBytes = ByteUtils.copyRange(data, offset, bodyLength);
      }

      return super.readBody(data, offset);
   }
}
