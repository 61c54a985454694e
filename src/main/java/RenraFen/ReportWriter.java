package RenraFen;

public class ReportWriter
  extends WriterBase
{
  public ReportWriter()
  {
    this(null);
  }
  
  public ReportWriter(WriterOptions options)
  {
    super(options);
  }
  
  public void writeAndFlush(String s)
  {
    write(s);
    flush();
  }
}
