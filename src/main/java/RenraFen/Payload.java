package RenraFen;

class Payload {

  public PayloadHeader header;
  public byte[] bytes;

  public Payload() {

    header = new PayloadHeader();
    bytes = Constants.DEFAULT_BYTES;
  }


  public void process(PayloadReader p) {

    p.begin();

    header.read(p);

    bytes = p.readBytes();

    p.end();
  }
}
