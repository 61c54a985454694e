package RenraFen;

class RsaList
  extends ObjectList
{
  public Rsa getRsa(int index)
  {
    return (Rsa)this.items.get(index);
  }

  public void setRsa(int index, Rsa rsa)
  {
    this.items.set(index, rsa);
  }
}
