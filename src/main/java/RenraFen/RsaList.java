package RenraFen;

class RsaList
  extends ListBase
{
  public Rsa getRsa(int index)
  {
    return (Rsa)this.items.get(index);
  }
}
