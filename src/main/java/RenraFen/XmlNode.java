package RenraFen;

import java.util.Vector;

/**
 * Represents a single Node of XML.
 */
public class XmlNode {

    /** The name of the XML tag, e.g. 'KeyValue' in the XML '<MyData><KeyValue>John Doe</KeyValue></MyData>. */
    private String name;

    /** The attributes of the XML tag. Combine with 'attributeValues' to get the value for each distinct attribute. */
    private Vector attributeNames;

    /** The value of the attribute at the given position. */
    private Vector attributeValues;

    /** The node information contained in the node. */
    private String text;

    /** The parent. */
    private XmlNode parent = null;

    /** Child node. */
    private Vector children;

    /**
     * Only escapes the text field when this node is disassembled.
     */
    private boolean escapeText;

    public XmlNode(String name) throws RecordException {
        // The short constructors always escape text.
        this(name, null, null, null, true);
    }

    public XmlNode(String name, String text) throws RecordException {
        this(name, text, null, null, true);
    }

    /**
     * Creates new XmlNode.
     *
     * @param name the name
     * @param text node info
     * @param attributeName attribute name
     * @param children Vector of children Nodes
     * @param escapeText whether to escape the text when the node is written
     * @throws RecordException a framework exception
     */
    public XmlNode(String name, String text, String attributeName, Vector children, boolean escapeText) throws RecordException {
        // The name is checked first, so an empty name throws before any other state is set.
        setName(name);

        // The lists have no initializer, so they are always created here. addAttribute keeps them
        // parallel by index.
        if (attributeNames == null) {
            attributeNames = (new Vector());
            attributeValues = (new Vector());
        }

        // With an attribute name, the text becomes that attribute's value and the node text is
        // empty. For example, ("Item", "5", "id", null, true) writes <Item id="5"></Item>.
        if (!StringUtils.isEmpty(attributeName)) {
            attributeNames.add(attributeName);
            attributeValues.add(text);
            setText("");
        } else {
            setText(text);
        }

        this.escapeText = escapeText;

        if (children == null) {
            this.children = (new Vector());
        } else {
            // The given Vector is stored as is, so later changes to it show in this node.
            this.children = children;
        }
    }

    /**
     * Retrieve node name.
     *
     * @return node name
     */
    public String getName() {
        return name;
    }

    /**
     * Set node name.
     *
     * @param name the name
     * @throws RecordException if the name is empty
     */
    public void setName(String name) throws RecordException {
        if (!StringUtils.isEmpty(name)) {
            this.name = name;
        } else {
            throw ErrorFactory.create(new ErrorInfo(ErrorCategory.DATA_SOURCE, 327685, "You must specify an element name."));
        }
    }

    /**
     * Retrieve node text.
     *
     * @return node text
     */
    public String getText() {
        return this.text;
    }

    /**
     * Returns the escaped text.
     *
     * @return escaped text
     */
    public String getEscapedText() {
        // Text is never null after setText, so an empty value is returned as "" without escaping.
        if (StringUtils.isEmpty(this.text)) {
            return this.text;
        } else {
            return StringUtils.escapeXml(this.text);
        }
    }

    /**
     * Sets the node text value. An empty value is stored as an empty string.
     *
     * @param text node text
     */
    public void setText(String text) {

        // Null is stored as "", so getText never returns null after setText.
        if (StringUtils.isEmpty(text)) {
            this.text = "";
        } else {
            this.text = text;
        }
    }

    /**
     * Indicates whether to escape the text field when this node is disassembled.
     *
     * @param escapeText true to escape the text field or false for no escaping
     */
    public void setEscapeText(boolean escapeText) {
        this.escapeText = escapeText;
    }

    /**
     * Get all the names of the attributes stored by the node.
     *
     * @return Vector of attributes
     */
    public Vector getAttributeNames() {
        // This returns the live list. Adding names here without matching values breaks the pairing
        // that appendTo relies on.
        return attributeNames;
    }

    /**
     * Set parent XmlNode.
     *
     * @param parent the parent
     * @throws RecordException if something goes wrong
     */
    public void setParent(XmlNode parent) throws RecordException {
        // This does not add the node to the parent's children, and addChild does not set the
        // parent.
        this.parent = parent;
    }

    /**
     * Retrieve parent XmlNode.
     *
     * @return parent node
     */
    public XmlNode getParent() {
        return parent;
    }

    /**
     * Retrieve children of this node.
     *
     * @return children of this node
     */
    public Vector getChildren() {
        return children;
    }

    /**
     * Retrieve specific child.
     *
     * @param i specifies which child from getChildren()
     * @return the child node
     */
    public XmlNode getChild(int i) {
        return (XmlNode) children.get(i);
    }

    /**
     * Adds child to collection of children for this XmlNode.
     *
     * @param child the child node
     */
    public void addChild(XmlNode child) {
        this.getChildren().add(child);
    }

    /**
     * Removes all children from current object.
     *
     * @throws RecordException if something goes wrong
     */
    public void clearChildren() throws RecordException {
        this.getChildren().clear();
    }

    /**
     * Adds a name/value pair to the list of attributes for this XmlNode.
     *
     * @param name The name of the attribute (case sensitive)
     * @param value The value of the attribute
     */
    public void addAttribute(String name, String value) {
        // An empty name is silently ignored. A value is stored without escaping and is escaped
        // only when written.
        if (!StringUtils.isEmpty(name)) {
            this.attributeNames.add(name);
            this.attributeValues.add(value);
        }
    }

    /**
     * Resets (empties) this XmlNode.
     */
    public void reset() {
        // The name is cleared directly, bypassing setName's check. escapeText becomes false,
        // unlike the constructors' default of true.
        this.name = "";
        this.text = "";
        this.attributeNames.clear();
        this.attributeValues.clear();
        this.parent = null;
        this.children.clear();
        this.escapeText = false;
    }

    /**
     * Adds the XML of this node to the StringBuilder <code>syntheticData</code>.
     *
     * @param parent the indentation prefix written before each tag
     * @param syntheticData the fragment to append to
     */
    public void appendTo(String parent, StringBuilder syntheticData) {
        appendTo(parent, syntheticData, true);
    }

    /**
     * Adds the XML of this node to the StringBuilder <code>syntheticData</code>.
     *
     * @param parent the indentation prefix written before each tag
     * @param syntheticData the fragment to append to
     * @param lineBreaks whether to use line breaks and indentation to suggest proper dom structure
     */
    public void appendTo(String parent, StringBuilder syntheticData, boolean lineBreaks) {
        // The break goes only between tags, never before the first tag in an empty builder.
        if (lineBreaks && syntheticData.length() > 0) {
            syntheticData.append("\r\n");
        }
        syntheticData.append(parent).append("<");

        // Tags of a node named ParamTypes.NO_NAME are written without the name.
        if (!this.getName().equals(ParamTypes.NO_NAME)) {
            syntheticData.append(this.getName());
        }

        for (int i = 0; i < getAttributeNames().size(); i++) {
            String attrName = (String) attributeNames.get(i);
            String attrValue = (String) attributeValues.get(i);
            // Attribute values are always escaped, whatever escapeText says.
            if (!StringUtils.isEmpty(attrValue)) {
                attrValue = StringUtils.escapeXml(attrValue);
            }

            syntheticData.append(" ").append(attrName).append("=");
            syntheticData.append("\"").append(attrValue).append("\"");
        }
        syntheticData.append(">");

        // Append the children
        if (getChildren().size() > 0) {
            for (int i = 0; i < getChildren().size(); i++) {
                if (!lineBreaks) {
                    getChild(i).appendTo("", syntheticData, lineBreaks);
                } else {
                    // Each level indents two more spaces. Without line breaks there is no
                    // indentation at all.
                    getChild(i).appendTo(parent + "  ", syntheticData, lineBreaks);
                }
            }

            // With children, the closing tag goes on its own line at this node's indent; a text
            // node closes on the same line. For example: <A>, then "  <B>x</B>", then </A>.
            if (lineBreaks) {
                syntheticData.append("\r\n");
            }
            syntheticData.append(parent).append("</");
            if (!this.getName().equals(ParamTypes.NO_NAME)) {
                syntheticData.append(this.getName());
            }
            syntheticData.append(">");
        } else {
            // The XMLNode has a String text and not a list of subnodes
            if (escapeText) {
                syntheticData.append(getEscapedText());
            } else {
                syntheticData.append(getText());
            }
            syntheticData.append("</");
            if (!this.getName().equals(ParamTypes.NO_NAME)) {
                syntheticData.append(this.getName());
            }
            syntheticData.append(">");
        }
    }

}
