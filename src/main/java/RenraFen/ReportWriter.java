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

  // ----- reading the JSON document written so far (JSON_SUM, JSON_MAX): paths such as $.a.b[0].c, a/b[0]/c or /json/a/b[0]/c

  private Object current;

  /**
   * Re-parses everything written so far on every call. A leading "$" or "/json" is stripped, and
   * '.' and '/' both separate steps. A missing member or an index out of range throws
   * IllegalArgumentException.
   */
  private Object resolve(String path)
  {
    Object node = new JsonText(written()).parse();
    String p = path.startsWith("$") ? path.substring(1) : path.startsWith("/json") ? path.substring(5) : path;
    int i = 0;
    while (i < p.length())
    {
      char c = p.charAt(i);
      if (c == '.' || c == '/')
      {
        i++;
      }
      else if (c == '[')
      {
        int end = p.indexOf(']', i);
        // A non-numeric index throws NumberFormatException, which is an IllegalArgumentException,
        // so hasPath returns false for it.
        int index = Integer.parseInt(p.substring(i + 1, end).trim());
        if (!(node instanceof java.util.List) || index < 0 || index >= ((java.util.List) node).size())
          throw new IllegalArgumentException("No element " + p.substring(0, end + 1) + " in the JSON document.");
        node = ((java.util.List) node).get(index);
        i = end + 1;
      }
      else
      {
        int end = i;
        while (end < p.length() && ".[/".indexOf(p.charAt(end)) < 0)
          end++;
        String name = p.substring(i, end);
        if (!(node instanceof java.util.Map) || !((java.util.Map) node).containsKey(name))
          throw new IllegalArgumentException("No element " + p.substring(0, end) + " in the JSON document.");
        node = ((java.util.Map) node).get(name);
        i = end;
      }
    }
    // An empty path, or one made only of separators, returns the whole document.
    return node;
  }

  public boolean hasPath(String path)
  {
    try
    {
      resolve(path);
      return true;
    }
    catch (IllegalArgumentException e)
    {
      // Only IllegalArgumentException means absent. Other exceptions still propagate.
      return false;
    }
  }

  public void select(String path)
  {
    // The selected value stays until the next select. Before any select it is null.
    current = resolve(path);
  }

  // the selected value as text: a string's value, a number or boolean as written, an object or array as JSON; null for null
  public String getText()
  {
    return JsonText.toText(current);
  }

  public String getValue()
  {
    return getText();
  }

  // the number of elements (array) or members (object) of the selected value
  public int getCount()
  {
    if (current instanceof java.util.List)
      return ((java.util.List) current).size();
    if (current instanceof java.util.Map)
      return ((java.util.Map) current).size();
    // A scalar counts as 1 and null as 0.
    return current == null ? 0 : 1;
  }
}
