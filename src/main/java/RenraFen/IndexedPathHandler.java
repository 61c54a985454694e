/*
 * Turns XML element and attribute events into path-keyed values for the writer, adding "[n]"
 * positions to repeated elements. mapIndexes scans the configured property paths once and sets
 * indexedPaths, zeroIndexed, arrayTerminated and indexAliases. writeValue and writeAttribute then
 * use these to pick the key each value is written under. startElement extends pathBuilder by one
 * step and flushes the element's attributes, and endElement removes that step. An exception in
 * either is kept in pendingError, after which both callbacks do nothing.
 */
package RenraFen;

import java.util.Enumeration;
import java.util.Hashtable;

public class IndexedPathHandler
    extends XmlHandlerBase
{
  protected IndexBuilder pathBuilder;
  /**
   * Set once any property path has a '[' after its first character; enables the mapped lookups in
   * writeValue and writeAttribute.
   */
  protected boolean indexedPaths = false;
  protected boolean zeroIndexed = false;
  /**
   * Set once any property path, without its @ part, ends in "]"; enables the extra "[n]"-suffixed
   * lookups.
   */
  protected boolean arrayTerminated = false;
  protected StringBuilder pathBuffer;
  /**
   * Maps a path with its "[0]" steps removed to the indexed path it stands for, including any @
   * attribute suffix.
   */
  protected Hashtable<String, String> indexAliases = new Hashtable();
  protected String currentPath = "";
  /**
   * Set by startElement once pathBuilder holds the new element's path; flushPending writes nothing
   * while it is false.
   */
  private boolean pending = false;
  
  public IndexedPathHandler(RecordBuilder context)
      throws RecordException
  {
    super(context);
    this.pathBuilder = new IndexBuilder(this.output);
    this.pathBuffer = this.pathBuilder.newBuilder();
  }
  
  @Override
  public void mapIndexes(Hashtable predefinedIndexes)
      throws RecordException
  {
    super.mapIndexes(predefinedIndexes, false);
    if (this.useIndexMapping)
    {
      Enumeration e = this.properties.keys();
      String path;
      while (e.hasMoreElements())
      {
        path = (String)e.nextElement();
        String target = "";
        // An @ suffix is split off so the checks below see only the element path, and it is added
        // back to both sides of the alias. A '@' at position 0 is not split.
        int aIdx = path.indexOf('@');
        if (aIdx > 0)
        {
          target = path.substring(aIdx);
          path = path.substring(0, aIdx);
        }
        if ((!this.arrayTerminated) && (path.endsWith("]"))) {
          this.arrayTerminated = true;
        }
        if (path.indexOf('[') > 0)
        {
          this.indexedPaths = true;
          // a "[0]" before the last step: alias the unindexed path to the indexed one
          if (path.indexOf("[0]") < path.length() - 3)
          {
            this.zeroIndexed = true;
            // Example: "a[0]/b[0]@id" gives target "@id", unindexed "a/b" and path trimmed to
            // "a[0]/b", so "a/b@id" maps to "a[0]/b@id".
            String unindexed = StringUtils.replace(path, "[0]", "");
            if (path.endsWith("[0]")) {
              path = path.substring(0, path.length() - 3);
            }
            this.indexAliases.put(unindexed + target, path + target);
          }
        }
      }
    }
  }
  
  @Override
  public void startElement(String ns, String name, String qname, boolean hasChildren)
  {
    if (this.pendingError != null) {
      return;
    }
    // Cleared first so a flushPending reached while the path is being rebuilt returns without
    // writing attributes.
    this.pending = false;
    // Taken before the base handler processes the element.
    this.currentPath = this.pathStack.toString();
    super.startElement(ns, name, qname, hasChildren);
    if (!this.writer.isActive()) {
      return;
    }
    try
    {
      // While pathBuilder is at least as long as the writer's own path it is extended by one step;
      // otherwise it is rebuilt from pathStack.
      if (this.pathBuilder.length() >= this.writer.getPath().length())
      {
        // The index is read from the second entry from the top of indexStack. When it is above 0,
        // the path is deeper than the writer's, and there is a parent element or the path is
        // known, the step carries it: index 2 and name c append "[2]/c".
        if ((this.indexStack.get(this.indexStack.size() - 2) > 0) && (this.currentPath.length() > this.writer.getPath().length()) && ((this.parentElement != null) || (this.knownPaths.containsKey(this.currentPath)))) {
          this.pathBuilder.append("[" + this.indexStack.get(this.indexStack.size() - 2) + "]/" + this.currentName);
        } else {
          this.pathBuilder.appendPath(this.currentName);
        }
      }
      else
      {
        this.pathBuilder.reset();
        this.pathBuilder.append(this.pathStack.toString());
      }
      // Attributes are written only now that the path includes this element.
      this.pending = true;
      flushPending();
    }
    catch (Exception ex)
    {
      this.pendingError = ex;
    }
  }
  
  @Override
  public void endElement(String uri, String localName, String name, boolean hasText)
  {
    if (this.pendingError != null) {
      return;
    }
    try
    {
      super.endElement(uri, localName, name, hasText);
      // Drops the step startElement added, keeping pathBuilder in step with the element nesting.
      this.pathBuilder.removeLast();
    }
    catch (Exception ex)
    {
      this.pendingError = ex;
    }
  }
  
  @Override
  protected void flushPending()
      throws RecordException
  {
    // With an inactive writer the base class handles pending output and pathBuilder is not
    // touched.
    if (!this.writer.isActive())
    {
      super.flushPending();
      return;
    }
    if (!this.pending) {
      return;
    }
    int count = this.attributes.count();
    for (int i = 0; i < count; i++)
    {
      String key;
      // Each attribute key is built by appending the name, plus the element's index when indexed,
      // and reading the string. The same number of steps is then removed (two with an index, one
      // without), so pathBuilder ends as it started.
      if ((this.indexStack.peek() > 0) && (this.pathStack.length() > this.writer.getPath().length()) && (this.knownPaths.containsKey(this.pathStack.toString())))
      {
        this.pathBuilder.appendIndex(this.indexStack.peek());
        this.pathBuilder.appendName(this.attributes.getName(i));
        key = this.pathBuilder.toString();
        this.pathBuilder.removeLast();
        this.pathBuilder.removeLast();
      }
      else
      {
        this.pathBuilder.appendName(this.attributes.getName(i));
        key = this.pathBuilder.toString();
        this.pathBuilder.removeLast();
      }
      super.writeValue(key, i);
      writeAttribute(key, this.attributes.getName(i), this.attributes.getValue(i));
    }
  }
  
  @Override
  protected void handleText(String text)
      throws RecordException
  {
    // Text events use the element's current path; the text argument lands in the tagName
    // parameter.
    writeValue(text, false);
  }
  
  @Override
  protected void writeValue(String tagName, boolean suppressElements)
      throws RecordException
  {
    String path = this.pathBuilder.toString();
    // A path listed in indexAliases is swapped for its indexed form before any lookup.
    if ((this.zeroIndexed) && (this.indexAliases.containsKey(path))) {
      path = this.indexAliases.get(path);
    }
    if (this.arrayTerminated)
    {
      // Example: path "a/b" with 3 on top of indexStack is also tried as "a/b[3]".
      String finalIndexed = path + "[" + this.indexStack.peek() + "]";
      if (this.properties.containsKey(finalIndexed)) {
        // With emptyAsNull set, the value written is null instead of the buffered text.
        this.writer.writeText(finalIndexed, this.properties.get(finalIndexed), this.emptyAsNull ? null : this.valueBuffer.toString());
      }
    }
    // With suppressElements set, only the indexed lookup above runs.
    if (suppressElements) {
      return;
    }
    // A mapped path is written with its property value; an indexed mapped path also goes to the
    // base class with elements suppressed.
    if ((this.indexedPaths) && (this.properties.containsKey(path)))
    {
      this.writer.writeText(path, this.properties.get(path), this.emptyAsNull ? null : this.valueBuffer.toString());
      if (path.indexOf('[') > 0) {
        super.writeValue(tagName, true);
      }
    }
    else
    {
      if ((this.writeElements) && (this.writer.isActive()))
      {
        // At the root with flatten set, or for a mapped path under index mapping, the base class
        // writes the value itself and the raw path is not written here.
        if ((this.flatten) && (this.pathStack.isEmpty()))
        {
          super.writeValue(tagName, false);
          return;
        }
        if ((this.useIndexMapping) && (this.properties.containsKey(path)))
        {
          super.writeValue(tagName, false);
          return;
        }
        // Otherwise the value is written under the raw path, and then the base class runs with
        // elements suppressed.
        this.writer.writeText(path, this.emptyAsNull ? null : this.valueBuffer.toString());
      }
      super.writeValue(tagName, true);
    }
  }
  
  @Override
  protected void writeAttribute(String actualPath, String name, String text)
      throws RecordException
  {
    if ((this.zeroIndexed) && (this.indexAliases.containsKey(actualPath))) {
      actualPath = this.indexAliases.get(actualPath);
    }
    if (this.arrayTerminated)
    {
      // The index goes just before the last '@', and the given attribute name follows it. Example:
      // "a/b@id" with index 2 becomes "a/b[2]@id".
      int aIdx = actualPath.lastIndexOf('@');
      String finalIndexed = actualPath.substring(0, aIdx) + "[" + this.indexStack.peek() + "]@" + name;
      if (this.properties.containsKey(finalIndexed)) {
        this.writer.writeText(finalIndexed, this.properties.get(finalIndexed), text);
      }
    }
    if ((this.indexedPaths) && (this.properties.containsKey(actualPath)))
    {
      this.writer.writeText(actualPath, this.properties.get(actualPath), text);
      if (actualPath.indexOf("[") > 0)
      {
        // The name is pushed only to read the child path and is popped at once, so pathStack is
        // left as it was.
        this.pathStack.push(name);
        String altPath = this.pathStack.toString();
        this.pathStack.pop();
        super.closeElement(altPath, name, text, true);
      }
    }
    else if ((this.writeElements) && (this.writer.isActive()))
    {
      this.writer.writeText(actualPath, text);
    }
    else if (this.useIndexMapping)
    {
      this.pathStack.push(name);
      String altPath = this.pathStack.toString();
      this.pathStack.pop();
      super.closeElement(altPath, name, text, true);
    }
  }
}
