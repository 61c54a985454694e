/*
 * Matches document nodes against a simple path expression during a streaming walk. parsePath picks
 * one of four modes: empty or "/" matches everything, a leading "@" matches attributes, a leading
 * "/" builds one NodeMatcher per step, and anything else is a single element name. For step paths,
 * advance must be called as the walk enters each child. It keeps a stack of MatchState entries
 * recording how far along the path each anchored node has progressed, and matches consults the top
 * entry.
 */
package RenraFen;

import java.util.Vector;

class PathMatcher {

  // 0: attribute match, 1: single element match, 2: element path, 3: matches everything
  private int state;
  private TextBuffer pathBuffer = new TextBuffer();
  private NodeMatcher matcher = new NodeMatcher();
  /**
   * Per-step matchers for mode 2, in path order. states is the stack of progress markers built by
   * advance and matches.
   */
  private Vector nodes = new Vector();
  private Vector states = new Vector();

  public PathMatcher() {

    reset();
  }

  public void reset() {

    state = 0;
    pathBuffer.clear();
    matcher.reset();

    nodes.clear();
    states.clear();
  }

  public String getPath() {

    return pathBuffer.getText();
  }

  public int parsePath(String s)
  {
    reset();

    TextBuffer buffer = new TextBuffer();
    buffer.setText(s);
    // The trimmed copy only selects the mode; the untrimmed string is what gets stored and parsed.
    buffer.trim();

    int error = 0;
    pathBuffer.setText(s);

    if (buffer.length() == 0 || buffer.isEqual("/")) {

      state = 3;
    } else if (buffer.startsWith("@")) {

      error = matcher.parse(s);
      if (error == 0) state = 0;
    } else if (buffer.startsWith("/")) {

      TextBuffer buffer2 = new TextBuffer();
      PathTokenizer tokenizer = new PathTokenizer();
      tokenizer.start(s, "/");

      while (tokenizer.hasMoreTokens()) {
        buffer2.setText(tokenizer.nextToken());
        buffer2.trim();
        // Empty segments from leading, trailing or doubled slashes are skipped, so "/a//b/" yields
        // two steps. The first step that fails to parse returns its error at once.
        if (buffer2.length() > 0) {

          NodeMatcher matcher2 = new NodeMatcher();
          error = matcher2.parse(buffer2.getText());
          if (error != 0) return error;

          nodes.add(matcher2);
        }
      }
      if (error == 0) state = 2;
    } else {

      error = matcher.parse(s);
      // A bare name may not be a wildcard or descendant step, and such input is reported as error
      // 1.
      if (matcher.isWildcard() || matcher.isDescendant()) error = 1;
      if (error == 0) state = 1;
    }

    return error;
  }

  public boolean matches(DocumentNode node)
  {
    if (state == 3) {
      return true;
    } else if (state == 0) {

      return matcher.matchesAttribute(node);
    } else if (state == 1) {

      return matcher.matchesElement(node);
    } else if (state == 2)
    {
      // With no progress entry, nothing matches. If the top entry has no current child, the node
      // matches only when every step was already consumed. Otherwise a node that satisfies the
      // next step either completes the path or pushes an entry anchored at itself. For "/a/b", a
      // root a gives index 1, and b then meets the last step and matches.
      if (states.size() == 0) return false;
      MatchState ns = (MatchState) states.lastElement();

      if (ns.getCurrent() == null)
      {
        return ns.getIndex() >= nodes.size();
      } else if (ns.getIndex() < nodes.size() && ns.accepts(node, (NodeMatcher) nodes.get(ns.getIndex())))
      {
        if (ns.getIndex() == nodes.size() - 1) return true;

        MatchState step = new MatchState();
        step.setAnchor(node);
        step.setIndex(ns.getIndex() + 1);
        if (nodes.size() > ns.getIndex() + 1) step.setPattern(((NodeMatcher) nodes.get(ns.getIndex() + 1)).getPattern());
        states.add(step);
      }
      return false;
    }

    return false;
  }

  public void advance(DocumentNode parent, DocumentNode child)
  {
    if (state != 2) return;

    // A null parent starts a fresh walk. A wildcard or descendant first step keeps index 0, and a
    // matching root moves to index 1. A non-matching root pushes nothing, so later matches return
    // false.
    if (parent == null)
    {
      states.clear();

      MatchState ns = new MatchState();
      ns.setAnchor(child);

      NodeMatcher matcher2 = (NodeMatcher) nodes.get(0);
      boolean advance = false;

      if (matcher2.isWildcard() || matcher2.isDescendant()) {
        ns.setIndex(0);
        advance = true;
      } else if (matcher2.matchesElement(child)) {

        ns.setIndex(1);
        advance = true;
      }

      if (nodes.size() > 1) ns.setPattern(((NodeMatcher) nodes.get(1)).getPattern());
      if (advance) states.add(ns);
    } else {

      // Entering a child of an anchored node records that child as the entry's current node and
      // discards every deeper entry, which drops progress left over from branches already exited.
      for (int i = 0; i < states.size(); i++) {

        MatchState ns = (MatchState) states.get(i);

        if (ns.getAnchor() == parent) {
          ns.setCurrent(child);

          for (int j = states.size() - 1; j > i; j--)
            states.removeElementAt(j);
        }
      }
    }
  }
}
