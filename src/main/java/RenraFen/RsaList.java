package RenraFen;

class RsaList
  extends ListBase
{
  public RsaKey getRsa(int index)
  {
    return (RsaKey)this.items.get(index);
  }
}
