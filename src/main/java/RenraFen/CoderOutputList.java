package RenraFen;

class CoderOutputList
  extends ObjectList
{
  public CoderOutput getOutput(int index)
  {
    return (CoderOutput)this.items.get(index);
  }

  public void setOutput(int index, CoderOutput output)
  {
    this.items.set(index, output);
  }
}
