package RenraFen;

import java.util.regex.Matcher;

class MatchScanner {

  private Matcher
  matcher   = null;

  private int
  start   = 0,
  end     = 0,
  previousEnd = 0;

  private boolean
  found   = false;

  private String
  input   = "";


  /**
   * Construction runs reset, so the first match is already searched for. A null matcher gives a
   * scanner that never matches.
   */
  public
  MatchScanner(String ctx, Matcher ctx1) {
    input   = ctx;
    matcher = ctx1;
    reset();
  }


  /**
   * Reports only whether the first find after reset succeeded; later next() calls do not change
   * it.
   */
  public boolean
  hasMatch() {
    return (found);
  }


  public boolean
  next() {

    boolean
      res = false;

    if (matcher != null) {
      res = matcher.find();

      if (res) {
        previousEnd = end;
        start   = matcher.start();
        end     = matcher.end();
      }
    }

    return (res);
  }


  public String
  group(int index) {
    return matcher.group(index);
  }


  public void
  reset() {

    if (matcher != null) {
      matcher.reset();
    }

    start     = 0;
    end       = 0;
    previousEnd = 0;
    found     = next();
  }

}
