package RenraFen;

import java.util.Vector;

// An open element of the XML writer: qualified name, namespace bindings, and whether content closed its start tag
class XmlElement {
    private final String prefix;
    private final String localName;
    Vector<XmlNamespace> namespaces = new Vector<XmlNamespace>();
    boolean tagClosed;

    XmlElement(String prefix, String localName, String namespaceUri) {
        this.prefix = prefix;
        this.localName = localName;
    }

    public String getName() {
        return prefix.length() > 0 ? prefix + ":" + localName : localName;
    }

    public XmlNamespace addNamespace(String prefix, String uri) {
        XmlNamespace namespace = new XmlNamespace(prefix, uri == null ? "" : uri);
        namespaces.add(namespace);
        return namespace;
    }

    public XmlNamespace findNamespace(String prefix) {
        for (XmlNamespace namespace : namespaces) {
            if (namespace.getPrefix().equals(prefix)) {
                return namespace;
            }
        }
        return null;
    }
}
