package RenraFen;

import java.io.StringReader;
import java.text.MessageFormat;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

// XML parser component: collects the characters given to parseChars and, at finishParse, parses them with the JDK's StAX reader and reports each event (with its markup as the current text) to the on* methods
abstract class XmlParserBase {
    private static final String REPORT_CDATA = "http://java.sun.com/xml/stream/properties/report-cdata-event";
    protected Document document;
    protected DataChannel content;
    private final StringBuilder input = new StringBuilder();
    private String currentText = "";
    private boolean namespaceAware = true;
    private boolean validate = true;
    private boolean buildDom;
    private boolean incremental;

    // id and parent: the component's identity and owner
    protected XmlParserBase(Object id, Object parent) {
    }

    public void reset() {
        input.setLength(0);
        currentText = "";
        document = null;
    }

    public void setNamespaceAware(boolean value) {
        namespaceAware = value;
    }

    // on: a document that is not well-formed fails; off: it is reported through onNotification
    public void setValidate(boolean value) {
        validate = value;
    }

    // on: finishParse also builds the DOM document
    public void setBuildDom(boolean value) {
        buildDom = value;
    }

    public void setIncremental(boolean value) {
        incremental = value;
    }

    public String getCharset() {
        return "UTF-8";
    }

    public DataChannel getContent() {
        return content;
    }

    public String getCurrentText() {
        return currentText;
    }

    public static int lengthOf(String text) {
        return text == null ? 0 : text.length();
    }

    public static String formatMessage(String pattern, Object... arguments) {
        return MessageFormat.format(pattern.replace("'", "''"), arguments);
    }

    public static String formatMessageArg(String pattern, Object argument) {
        return formatMessage(pattern, argument);
    }

    // lets other threads run between chunks of a long input
    public void doEvents() {
        Thread.yield();
    }

    public void parseChars(char[] chars, int offset, int length) {
        input.append(chars, offset, length);
    }

    public void finishParse() {
        String xml = input.toString();
        input.setLength(0);
        try {
            XMLInputFactory factory = XMLInputFactory.newInstance();
            factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, namespaceAware);
            factory.setProperty(XMLInputFactory.IS_COALESCING, false);
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            if (factory.isPropertySupported(REPORT_CDATA)) {
                factory.setProperty(REPORT_CDATA, true);
            }
            XMLStreamReader reader = factory.createXMLStreamReader(new StringReader(xml));
            report(reader);
            if (buildDom) {
                document = parseDocument(xml, namespaceAware);
            }
        } catch (Exception e) {
            String message = "XML parse error: " + e.getMessage();
            if (validate) {
                throw new CipherException(e, 303, message);
            }
            onNotification(1, message);
        }
    }

    private void report(XMLStreamReader r) throws XMLStreamException {
        int depth = 0;
        if (r.getVersion() != null) {
            String declaration = "<?xml version=\"" + r.getVersion() + "\""
                    + (r.getCharacterEncodingScheme() != null ? " encoding=\"" + r.getCharacterEncodingScheme() + "\"" : "")
                    + (r.standaloneSet() ? " standalone=\"" + (r.isStandalone() ? "yes" : "no") + "\"" : "") + "?>";
            currentText = declaration;
            onXmlDeclaration(declaration);
        }
        StringBuilder text = new StringBuilder();
        boolean space = false;
        while (r.hasNext()) {
            int event = r.next();
            if (event == XMLStreamConstants.CHARACTERS || event == XMLStreamConstants.SPACE) {
                // a run of character events is reported as one
                space = text.length() == 0 ? depth == 0 || event == XMLStreamConstants.SPACE : space;
                text.append(r.getText());
                continue;
            }
            if (text.length() > 0) {
                currentText = escape(text.toString(), false);
                if (space) {
                    onIgnorableWhitespace(text.toString());
                } else {
                    onCharacters(text.toString());
                }
                text.setLength(0);
            }
            switch (event) {
                case XMLStreamConstants.START_ELEMENT: {
                    String qname = qualified(r.getPrefix(), r.getLocalName());
                    StringBuilder tag = new StringBuilder("<").append(qname);
                    for (int i = 0; i < r.getNamespaceCount(); i++) {
                        String prefix = r.getNamespacePrefix(i);
                        tag.append(prefix == null || prefix.isEmpty() ? " xmlns" : " xmlns:" + prefix);
                        tag.append("=\"").append(escape(r.getNamespaceURI(i), true)).append('"');
                    }
                    for (int i = 0; i < r.getAttributeCount(); i++) {
                        tag.append(' ').append(qualified(r.getAttributePrefix(i), r.getAttributeLocalName(i)));
                        tag.append("=\"").append(escape(r.getAttributeValue(i), true)).append('"');
                    }
                    currentText = tag.append('>').toString();
                    for (int i = 0; i < r.getNamespaceCount(); i++) {
                        onStartPrefixMapping(nonNull(r.getNamespacePrefix(i)), r.getNamespaceURI(i));
                    }
                    onStartElement(nonNull(r.getNamespaceURI()), r.getLocalName(), qname, false);
                    depth++;
                    break;
                }
                case XMLStreamConstants.END_ELEMENT: {
                    String qname = qualified(r.getPrefix(), r.getLocalName());
                    currentText = "</" + qname + ">";
                    depth--;
                    onEndElement(nonNull(r.getNamespaceURI()), r.getLocalName(), qname, false);
                    for (int i = 0; i < r.getNamespaceCount(); i++) {
                        onEndPrefixMapping(nonNull(r.getNamespacePrefix(i)));
                    }
                    break;
                }
                case XMLStreamConstants.CDATA:
                    currentText = "<![CDATA[" + r.getText() + "]]>";
                    onSpecialSection("CDATA", r.getText());
                    break;
                case XMLStreamConstants.COMMENT:
                    currentText = "<!--" + r.getText() + "-->";
                    onComment(r.getText());
                    break;
                case XMLStreamConstants.PROCESSING_INSTRUCTION: {
                    String pi = r.getPITarget() + (r.getPIData() == null || r.getPIData().isEmpty() ? "" : " " + r.getPIData());
                    currentText = "<?" + pi + "?>";
                    onProcessingInstruction(pi);
                    break;
                }
                case XMLStreamConstants.DTD:
                    currentText = r.getText();
                    onSpecialSection("DOCTYPE", r.getText());
                    break;
                case XMLStreamConstants.ENTITY_REFERENCE: {
                    StringBuffer value = new StringBuffer(nonNull(r.getText()));
                    onEvalEntity(r.getLocalName(), value);
                    currentText = value.toString();
                    onCharacters(value.toString());
                    break;
                }
                default:
                    break;
            }
        }
        r.close();
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    // The DOM of an XML text, read without external entities or DTDs.
    static Document parseDocument(String xml, boolean namespaceAware) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(namespaceAware);
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    private static String qualified(String prefix, String localName) {
        return prefix == null || prefix.isEmpty() ? localName : prefix + ":" + localName;
    }

    private static String escape(String text, boolean attribute) {
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (c == '&') {
                sb.append("&amp;");
            } else if (c == '<') {
                sb.append("&lt;");
            } else if (c == '>') {
                sb.append("&gt;");
            } else if (c == '"' && attribute) {
                sb.append("&quot;");
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public abstract void onXmlDeclaration(String text);

    public abstract void onStartPrefixMapping(String prefix, String uri);

    public abstract void onEndPrefixMapping(String prefix);

    public abstract void onComment(String text);

    public abstract void onEvalEntity(String name, StringBuffer value);

    public abstract void onStartElement(String namespaceUri, String localName, String qualifiedName, boolean isEmpty);

    public abstract void onEndElement(String namespaceUri, String localName, String qualifiedName, boolean isEmpty);

    public abstract void onProcessingInstruction(String text);

    public abstract void onCharacters(String text);

    public abstract void onSpecialSection(String section, String text);

    public abstract void onIgnorableWhitespace(String text);

    public abstract void onNotification(int type, String text);
}
