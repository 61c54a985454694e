/*
 * Keeps the exact body bytes seen while parsing, so writing reproduces them instead of re-encoding
 * through the base codec.
 */
package RenraFen;

class ByteArrayNode extends BaseCodec {
   // raw body kept from reading, written back unchanged when present
   byte[] rawBytes = null;

   @Override
   public void writeTo(ArgumentWriter writer) throws CipherException {
      if (rawBytes != null) {
         writer.writeBytes(rawBytes, tag);
      } else {
         super.writeTo(writer);
      }
   }

   @Override
   protected int parse(byte[] data, int offset) {
      // Only a positive content length is copied. With zero, rawBytes stays null and writeTo falls
      // back to the base encoding.
      if (contentLength > 0) {
         rawBytes = ByteUtils.copyRange(data, offset, contentLength);
      }

      return super.parse(data, offset);
   }
}
