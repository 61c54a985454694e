package RenraFen;

class VersionedBlock extends Extension {

  public VersionedBlock() {

    // The tag starts at 193. encode recomputes it.
    setIdentifier(encodeNumber((long) 116));
    setTag(193);
  }

  @Override
  public byte[] encode() {

    // values longer than 255 bytes use a different tag
    setTag(encodeBody().length <= 255 ? 193 : 209);
    return super.encode();
  }
}
