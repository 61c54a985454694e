/*
 * Bundles result rows, a total count and a next token; rows start null.
 */
package RenraFen;

import java.util.Vector;

class ResultHolder
{
  public Vector<RequestMessage> rows= null;
  public long total = 0;
  public String nextToken = "";
}
