package RenraFen;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlTest {

    private static Document parse(byte[] xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    @Test
    public void xmlWriterWritesNamespacedEscapedIndentedXml() throws Exception {
        XmlWriter w = new XmlWriter(null, null);
        w.writeStartElement("p:order", "urn:orders");
        w.writeStartElement("item", "");
        w.writeCharacters("fish & <chips> \"x\"");
        w.writeEndElement();
        w.writeStartElement("note", "urn:notes");
        w.writeStartElement("empty", "");
        w.endDocument();
        String text = new String(w.toByteArray(), "UTF-8");
        assertTrue(text, text.startsWith("<p:order xmlns:p=\"urn:orders\">\r\n\t<item>"));
        assertTrue(text, text.contains("\r\n\t\t<empty xmlns=\"\" />"));

        Element root = parse(w.toByteArray()).getDocumentElement();
        assertEquals("urn:orders", root.getNamespaceURI());
        assertEquals("order", root.getLocalName());
        Element item = (Element) root.getElementsByTagNameNS(null, "item").item(0);
        assertEquals("fish & <chips> \"x\"", item.getTextContent());
        Element note = (Element) root.getElementsByTagNameNS("urn:notes", "note").item(0);
        assertNotNull(note);
        assertNull(note.getElementsByTagName("empty").item(0).getNamespaceURI());
        assertEquals("a&amp;&lt;b&gt;&quot;&apos;", new XmlFormatter().escape("a&<b>\"'"));
    }

    @Test
    public void xmlWriterRejectsUnbalancedAndBadNames() {
        XmlWriter w = new XmlWriter(null, null);
        try {
            w.writeEndElement();
            fail();
        } catch (CipherException e) {
            assertEquals(401, e.getCode());
        }
        try {
            w.writeStartElement("1abc", "");
            fail();
        } catch (CipherException e) {
            assertEquals(402, e.getCode());
        }
    }

    // records the events reported for a document
    static class Recorder extends XmlStreamHandler {
        final List<String> events = new ArrayList<String>();

        Recorder() {
            super(null, null);
        }

        @Override
        protected void onEventDetails(int type, String text, String word1, String word2, String word3) {
            events.add(type + ":" + text + (type == 1 || type == 2 ? "|" + word1 + "|" + word2 : ""));
            super.onEventDetails(type, text, word1, word2, word3);
        }
    }

    @Test
    public void streamHandlerReportsEvents() {
        Recorder handler = new Recorder();
        final StringBuilder output = new StringBuilder();
        final int[] finished = {0};
        handler.setLevel(2);
        handler.setListener(new OutputListener() {
            public void onOutput(int level, String text) {
                output.append(text);
            }

            public void onFinished(int level) {
                finished[0] = level;
            }
        });
        String xml = "<?xml version=\"1.0\"?><!--hi--><a:doc xmlns:a=\"urn:a\" n=\"1\"><b>x &amp; y</b><![CDATA[<raw>]]><?go now?></a:doc>";
        handler.addPendingText(xml);
        handler.processNext();
        assertEquals("[0:<?xml version=\"1.0\"?>, 4:<!--hi-->, 1:<a:doc xmlns:a=\"urn:a\" n=\"1\">|urn:a|doc, 1:<b>||b, "
                + "3:x &amp; y, 2:</b>||b, 6:<![CDATA[<raw>]]>, 5:<?go now?>, 2:</a:doc>|urn:a|doc]", handler.events.toString());
        assertEquals(xml, output.toString());
        assertEquals(2, finished[0]);
    }

    @Test
    public void streamHandlerFailsOnUnbalancedXml() {
        Recorder handler = new Recorder();
        handler.addPendingText("<a><b></a>");
        try {
            handler.processNext();
            fail();
        } catch (CipherException e) {
            assertEquals(303, e.getCode());
        }
        assertEquals(2, handler.events.size());
    }

    private static final String DOC = "<?xml version=\"1.0\"?>\n<!--top--><a:root xmlns:b=\"urn:b\" xmlns:a=\"urn:a\" z='2' y=\"1\">"
            + "<e   x='&lt;'/><!--in--><b:f/></a:root>";

    @Test
    public void transformPipeCanonicalizes() {
        TransformPipe pipe = new TransformPipe();
        pipe.addTransform("C14N", "", false, false, "");
        pipe.setOutput(DOC);
        assertEquals("<a:root xmlns:a=\"urn:a\" xmlns:b=\"urn:b\" y=\"1\" z=\"2\"><e x=\"&lt;\"></e><b:f></b:f></a:root>", pipe.getOutput());

        // a pass-through processor feeding exclusive C14N with comments
        TransformPipe chain = new TransformPipe();
        chain.addProcessor("source", 0);
        chain.addTransform("EXC_C14N", "", true, false, "");
        chain.addFirst(DOC, true);
        assertEquals(2, chain.count());
        assertEquals("<!--top-->\n<a:root xmlns:a=\"urn:a\" y=\"1\" z=\"2\"><e x=\"&lt;\"></e><!--in--><b:f xmlns:b=\"urn:b\"></b:f></a:root>",
                chain.getOutput());
    }

    @Test
    public void transformPipeErrors() {
        TransformPipe pipe = new TransformPipe();
        try {
            pipe.addTransform("XSLT", "", false, false, "");
            fail();
        } catch (CipherException e) {
            assertEquals(602, e.getCode());
        }
        pipe.addTransform("C14N11", "", false, false, "");
        try {
            pipe.setOutput("<a><b></a>");
            fail();
        } catch (CipherException e) {
            assertEquals(603, e.getCode());
        }
    }

    @Test
    public void pathMatcherMatchesItsPaths() {
        DocumentNode root = new DocumentNode("f:feed", false);
        DocumentNode entry = new DocumentNode("f:entry", false);
        DocumentNode title = new DocumentNode("title", false);
        DocumentNode other = new DocumentNode("link", false);
        DocumentNode id = new DocumentNode("id", true);

        PathMatcher path = new PathMatcher();
        assertEquals(0, path.parsePath("/feed/entry/title"));
        assertEquals("/feed/entry/title", path.getPath());
        path.advance(null, root);
        assertFalse(path.matches(root));
        path.advance(root, entry);
        assertFalse(path.matches(entry));
        path.advance(entry, other);
        assertFalse(path.matches(other));
        path.advance(entry, title);
        assertTrue(path.matches(title));

        assertEquals(0, path.parsePath("/feed"));
        path.advance(null, root);
        assertTrue(path.matches(root));

        assertEquals(0, path.parsePath("/f:feed/*/title"));
        path.advance(null, root);
        path.matches(root);
        path.advance(root, other);
        path.matches(other);
        path.advance(other, title);
        assertTrue(path.matches(title));

        assertEquals(0, path.parsePath("@id"));
        assertTrue(path.matches(id));
        assertFalse(path.matches(title));
        assertEquals(0, path.parsePath("entry"));
        assertTrue(path.matches(entry));
        assertFalse(path.matches(id));
        assertEquals(0, path.parsePath(" / "));
        assertTrue(path.matches(other));

        assertEquals(1, path.parsePath("*"));
        assertEquals(1, path.parsePath("/feed/1bad"));
        assertEquals(1, path.parsePath("@a:b:c"));
    }

    @Test
    public void transformPropertyRunsTheConfiguredTransform() {
        TransformOptionsBase component = new TransformOptionsBase(null, null);
        component.setTransformOptions("http://www.w3.org/2001/10/xml-exc-c14n#WithComments");
        assertEquals("http://www.w3.org/2001/10/xml-exc-c14n#WithComments", component.getTransformOptions());
        assertEquals("<!--top-->\n<a:root xmlns:a=\"urn:a\" y=\"1\" z=\"2\"><e x=\"&lt;\"></e><!--in--><b:f xmlns:b=\"urn:b\"></b:f></a:root>",
                component.handleProperty(new Property("Transform", DOC)));
        component.setTransformOptions("");
        try {
            component.setTransform(DOC);
            fail();
        } catch (CipherException e) {
            assertEquals(602, e.getCode());
        }
    }
}
