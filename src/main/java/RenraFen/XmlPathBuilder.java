/*
 * Builds XML text from pairs of slash-separated paths and values. Each addXPathValue call walks
 * its path from the root list, reusing or creating elements. A step written "name[n]" selects the
 * n-th same-named sibling counting from 0, padding missing ones with empty elements, and
 * "name@attr" sets an attribute instead of text. currentNode carries the walk within one call and
 * is reset afterwards, so every path starts from the roots. Row mode regroups repeated Row
 * elements, and toString serializes all roots after an optional XML declaration.
 */
package RenraFen;

import java.util.Vector;

public class XmlPathBuilder {

   /**
    * Top-level elements in document order. Several roots are allowed, and toString writes each in
    * turn.
    */
   private Vector rootNodes;
   private boolean xmlDeclaration = true;
   /**
    * Off by default. When on, repeated Row elements are grouped under a single root instead of
    * roots being padded.
    */
   private boolean rowMode = false;
   /**
    * Position of the walk within a single call. Null means the next step is matched against the
    * roots.
    */
   private XmlNode currentNode;

   /**
    * Reused by toString and emptied by clear, so its content stays valid only until the next call
    * to either.
    */
   StringBuilder buffer = new StringBuilder();

   public XmlPathBuilder() {
      rootNodes = new Vector();
   }

   public void addXPath(String path, String value) throws RecordException {
      addXPathValue(path, value, true);
   }

   /**
    * Handles one path step at a time, descending from the roots. Each step either matches an
    * existing element at the requested position or creates it. escapeText is stored on every
    * created node and on a reused last node.
    */
   public void addXPathValue(String path, String value, boolean escapeText) throws RecordException {
      try {
         String[] elementsPath = StringUtils.split(path, false, '/');

         for (int pathIndex = 0; pathIndex < elementsPath.length; ++pathIndex) {
            String elementName = elementsPath[pathIndex];
            // Empty steps are skipped, so "/a//b" walks the same elements as "a/b".
            if (elementName.equals("")) {
               continue;
            }

            String localName = this.elementName(elementName);
            int index = 0;
            // Without a bracket the index stays 0, which selects the first element of that name.
            if (elementName.indexOf('[') > -1) {
               index = this.predicateIndex(elementName);
            }

            String attributeName = this.attributeName(elementName);
            boolean elementFound = false;
            int parsedElementIndex = 0;
            int elementsIndex = -1;
            int childPosition = -1;
            // Root step: only roots with the same name count toward the index. For example, roots
            // a, b, a and step a[1] select the third root.
            if (currentNode == null) {
               for (int i = 0; i < rootNodes.size(); ++i) {
                  XmlNode node = (XmlNode) rootNodes.get(i);
                  // In row mode, the first root whose first child is a Row is taken whatever its
                  // name.
                  if (rowMode && node.getChildren().size() > 0 && node.getChild(0).getName().equals("Row")) {
                     currentNode = node;
                     break;
                  }

                  if (node.getName().equals(localName)) {
                     if (index == parsedElementIndex) {
                        currentNode = node;
                        break;
                     }

                     ++parsedElementIndex;
                  }
               }

               // Padding example: with no roots, step a[2] adds two empty a roots here, and the
               // code below adds a third a holding the value.
               while (!this.rowMode && parsedElementIndex < index) {
                  rootNodes.add(new XmlNode(localName, "", "", null, escapeText));
                  ++parsedElementIndex;
               }

               // An existing root receives the attribute on an attribute step. On a plain step it
               // is only entered and keeps its text.
               if (currentNode == null) {
                  currentNode = new XmlNode(localName, value, attributeName, null, escapeText);
                  rootNodes.add(currentNode);
               } else if (!StringUtils.isEmpty(attributeName)) {
                  currentNode.addAttribute(attributeName, value);
               } else if (this.rowMode && index > 0 && currentNode.getChild(0).getName().equals("Row")) {
                  XmlNode node = new XmlNode("Row", value, attributeName, null, escapeText);
                  currentNode.addChild(node);
                  currentNode = node;
               }
            } else {
               // elementsIndex counts the matching children, childPosition remembers where the last one is
               for (int i = 0; elementsIndex < index && i < currentNode.getChildren().size(); ++i) {
                  if (currentNode.getChild(i).getName().equals(localName)) {
                     elementFound = true;
                     elementsIndex++;
                     childPosition = i;
                  }
               }

               // No child of that name exists yet, so any padding is created first and then the
               // element, which becomes the new position.
               if (!elementFound) {
                  // Row mode folding: with two roots named X holding texts t1 and t2, the path
                  // X/Row[2] adds Row(t1) and Row(t2) under the first root and drops all other
                  // roots. The new Row holding the value then becomes the third child.
                  if (this.rowMode && rootNodes.size() == index && localName.equals("Row")) {
                     for (int i = 0; i < rootNodes.size(); ++i) {
                        XmlNode node = (XmlNode) rootNodes.get(i);
                        if (node.getName().equals(currentNode.getName())) {
                           XmlNode rowElement = new XmlNode("Row", node.getText());
                           ((XmlNode) rootNodes.get(0)).addChild(rowElement);
                           elementsIndex++;
                        }
                     }

                     rootNodes.setSize(1);
                  }

                  // elementsIndex starts at -1, so step b[2] with no b children adds two empty b
                  // elements before the new one.
                  while (elementsIndex < index - 1) {
                     XmlNode node = new XmlNode(localName, "", "", null, escapeText);
                     currentNode.addChild(node);
                     ++elementsIndex;
                  }

                  // On an attribute step the element's text stays empty and the value goes to the
                  // attribute. Otherwise addAttribute receives an empty name and an empty value.
                  XmlNode node = new XmlNode(localName, StringUtils.isEmpty(attributeName) ? value : "", null,
                        null, escapeText);
                  node.addAttribute(attributeName, !StringUtils.isEmpty(attributeName) ? value : "");
                  currentNode.addChild(node);
                  currentNode = node;
               } else if (elementsIndex == index) {
                  if (pathIndex == elementsPath.length - 1) {
                     currentNode = currentNode.getChild(childPosition);
                     if (!StringUtils.isEmpty(attributeName)) {
                        currentNode.addAttribute(attributeName, value);
                     } else {
                        currentNode.setText(value);
                     }

                     currentNode.setEscapeText(escapeText);
                  } else {
                     currentNode = currentNode.getChild(childPosition);
                  }
               } else {
                  if (elementsIndex >= index) {
                     throw ErrorFactory
                           .create(new ErrorInfo(
                                 ErrorCategory.DATA_SOURCE,
                                 327685, "XPath index is invalid.  You have skipped a repeated element."));
                  }

                  // Fewer matching children exist than the index asks for. In row mode, a Row step
                  // appends one new Row, which is entered only when more steps follow.
                  if (rowMode && localName.equals("Row")) {
                     XmlNode rowElement = new XmlNode(localName, value, attributeName, null, escapeText);
                     currentNode.addChild(rowElement);
                     if (pathIndex != elementsPath.length - 1) {
                        currentNode = rowElement;
                     }
                  } else if (rowMode && index > 0 && currentNode.getChild(0).getChildren().size() > 0
                        && currentNode.getChild(0).getChild(0).getName().equals("Row")) {
                     // Row mode with Rows under the first child: the walk moves into the last
                     // matching child and appends a Row holding the value.
                     currentNode = currentNode.getChild(childPosition);
                     XmlNode rowElement = new XmlNode("Row", value, attributeName, null, escapeText);
                     currentNode.addChild(rowElement);
                     currentNode = rowElement;
                  } else {
                     // Example: with one b child, step b[2] adds one empty b, then the new b at
                     // position 2.
                     while (elementsIndex < index - 1) {
                        XmlNode appendElement = new XmlNode(localName, "", "", null, escapeText);
                        currentNode.addChild(appendElement);
                        ++elementsIndex;
                     }

                     XmlNode element = new XmlNode(localName, value, attributeName, null, escapeText);
                     currentNode.addChild(element);
                     currentNode = element;
                  }
               }
            }
         }

         // Reset so the next call starts again from the roots.
         currentNode = null;
      } catch (RecordException e) {
         throw ErrorFactory
               .wrap(e, new ErrorInfo(ErrorCategory.DATA_SOURCE,
                     327685, "Error adding XPath: " + e.getErrorText()));
      }
   }

   /**
    * Clears each root's children, then the root list, the walk position and the buffer. The
    * declaration and row mode settings are kept for reuse.
    */
   public void clear() throws RecordException {
      for (int i = 0; i < rootNodes.size(); ++i) {
         XmlNode node = (XmlNode) rootNodes.get(i);
         node.clearChildren();
      }

      rootNodes.clear();
      this.currentNode = null;
      buffer.setLength(0);
   }

   private String attributeName(String elementName) {
      int index = elementName.indexOf('@');
      if (index == -1) {
         return "";
      } else {
         return elementName.substring(index + 1);
      }
   }

   /**
    * Returns the number between the first '[' and the first ']'. Without a ']' the text "0" is
    * parsed, so "a[3" yields 0. A value that parseInt rejects, such as "a[x]", raises the
    * predicate error.
    */
   private int predicateIndex(String elementName) throws RecordException {
      int openBracket = elementName.indexOf('[');
      int closeBracket = elementName.indexOf(']');
      String value = "0";
      if (openBracket >= 0 && closeBracket >= 0) {
         value = elementName.substring(openBracket + 1, closeBracket);
      }

      try {
         return StringUtils.parseInt(value);
      } catch (Exception e) {
         throw ErrorFactory
               .create(new ErrorInfo(ErrorCategory.DATA_SOURCE,
                     327685, "Illegal XPath, predicate only supports indicies. XPath=" + elementName));
      }
   }

   private String elementName(String elementName) {
      int openBracket = elementName.indexOf('[');
      if (openBracket >= 0) {
         return elementName.substring(0, openBracket);
      } else {
         return elementName.indexOf('@') >= 0 ? elementName.substring(0, elementName.indexOf('@')) : elementName;
      }
   }

   public void setXmlDeclaration(boolean declaration) {
      this.xmlDeclaration = declaration;
   }

   public void setRowMode(boolean rowMode) {
      this.rowMode = rowMode;
   }

   @Override
   public String toString() {
      // The buffer is emptied first, so repeated calls return the same text instead of
      // accumulating it.
      buffer.setLength(0);
      if (this.xmlDeclaration) {
         buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
      }

      for (int i = 0; i < rootNodes.size(); ++i) {
         XmlNode node = (XmlNode) rootNodes.get(i);
         node.appendTo("", buffer);
      }

      return buffer.toString();
   }
}
