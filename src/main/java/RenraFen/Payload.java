/*
 * Decodes a DER structure made of an algorithm identifier followed by a byte string, starting from
 * an empty identifier and empty bytes.
 */
package RenraFen;

class Payload {

  public AlgorithmIdentifier header;
  public byte[] bytes;

  public Payload() {

    header = new AlgorithmIdentifier();
    bytes = ByteConstants.EMPTY_BYTES;
  }


  public void process(DerDecoder p) {

    p.begin();

    header.decode(p);

    bytes = p.readBytes();

    p.end();
  }
}
