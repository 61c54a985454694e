/*
 * Builds the text of a JSON header from optional string fields, a subclass's own entries and extra
 * parameters. Setters fill per-field buffers. toString gathers every non-empty buffer as a name,
 * value and kind entry, in a fixed order after the subclass entries, and writes them all as one
 * JSON object. If a raw header was set, only that is encoded and returned. The constructor and
 * reset clear every field through clearAll.
 */
package RenraFen;

import java.util.Vector;

abstract class JwsHeaderBuilder extends JoseObject {
    private TextBuffer typ = new TextBuffer();
    private TextBuffer cty = new TextBuffer();
    private TextBuffer crit = new TextBuffer();
    private TextBuffer jwk = new TextBuffer();
    private TextBuffer jku = new TextBuffer();
    private TextBuffer kid = new TextBuffer();
    private TextBuffer x5c = new TextBuffer();
    private TextBuffer x5t = new TextBuffer();
    private TextBuffer x5tS256 = new TextBuffer();
    private TextBuffer x5u = new TextBuffer();
    private TextBuffer iv = new TextBuffer();
    private TextBuffer tag = new TextBuffer();
    private TextBuffer rawHeader = new TextBuffer();
    private Vector extraParams = new Vector();
    private StringList chainA = new StringList();
    private StringList chainB = new StringList();
    private StringList certificates = new StringList();
    private Vector headers = new Vector();
    protected RequestMessage request = null;

    public JwsHeaderBuilder() {
        clearAll();
    }

    public void setKid(String s) {
        kid.set(s);
    }

    public void setX5c(String s) {
        x5c.set(s);
    }

    /**
     * The value is decoded and encoded again with TextEncoder, so the buffer holds the re-encoded
     * form and replaces any earlier value.
     */
    public void setX5t(String s) {
        appendEncoded(s, x5t);
    }

    public void setX5tS256(String s) {
        appendEncoded(s, x5tS256);
    }

    public StringList getCertificates() {
        return certificates;
    }

    public void addCertificate(String s) {
        certificates.add(s);
    }

    public void clearCertificates() {
        certificates.clear();
    }

    public void addHeader(String s) {
        RequestMessage lh = new RequestMessage(9, s, "", "*");
        headers.add(lh);
    }

    public void reset() {
        clearAll();
    }

    @Override
    public String toString() {
        TextBuffer sb = new TextBuffer();

        // A raw header overrides everything: no fields, subclass entries or extra parameters are
        // written.
        if (rawHeader.length() > 0) {    // if header explicitly set
            String eh = rawHeader.text();
            TextEncoder.encodeText(eh, sb);
            return sb.text(); // done
        }

        Vector stdHeaders = new Vector();
        // Subclass entries are added first, so they come before the standard names in the output.
        addHeaders(stdHeaders); // from subclass

        if (typ.length() > 0) {
            addEntry(stdHeaders, "typ", typ.text(), 2);
        }
        if (cty.length() > 0) {
            addEntry(stdHeaders, "cty", cty.text(), 2);
        }
        if (crit.length() > 0) {
            // crit and x5c are added with kind 1, while the other named fields use kind 2.
            // writeEntry receives the kind unchanged.
            addEntry(stdHeaders, "crit", crit.text(), 1);
        }
        if (kid.length() > 0) {
            addEntry(stdHeaders, "kid", kid.text(), 2);
        }
        if (jku.length() > 0) {
            addEntry(stdHeaders, "jku", jku.text(), 2);
        }
        if (jwk.length() > 0) {
            addEntry(stdHeaders, "jwk", jwk.text(), 2);
        }
        if (x5u.length() > 0) {
            addEntry(stdHeaders, "x5u", x5u.text(), 2);
        }
        if (x5t.length() > 0) {
            addEntry(stdHeaders, "x5t", x5t.text(), 2);
        }
        if (x5tS256.length() > 0) {
            addEntry(stdHeaders, "x5t#S256", x5tS256.text(), 2);
        }
        if (x5c.length() > 0) {
            addEntry(stdHeaders, "x5c", x5c.text(), 1);
        }
        if (iv.length() > 0) {
            TextBuffer encoded = new TextBuffer();
            // iv and tag hold raw bytes, so they are encoded before being written as text values.
            TextEncoder.encodeBytes(iv.bytes(), 0, iv.length(), encoded);
            addEntry(stdHeaders, "iv", encoded.text(), 2);
        }
        if (tag.length() > 0) {
            TextBuffer encoded = new TextBuffer();
            TextEncoder.encodeBytes(tag.bytes(), 0, tag.length(), encoded);
            addEntry(stdHeaders, "tag", encoded.text(), 2);
        }

        for (int i = 0; i < extraParams.size(); i++) {
            HeaderEntry ep = (HeaderEntry) extraParams.get(i);
            addEntry(stdHeaders, ep.getName(), ep.getValue(), ep.getKind());
        }

        HeaderJsonWriter w = new HeaderJsonWriter(this, this);
        w.beginObject();
        for (int i = 0; i < stdHeaders.size(); i++) {
            HeaderEntry e = (HeaderEntry) stdHeaders.get(i);
            w.writeEntry(e.getName(), e.getValue(), e.getKind());
        }
        w.endObject();
        sb.set(w.getOutput());
        return sb.text();
    }

    protected abstract void addHeaders(Vector target);

    /**
     * Entries are written in the order they are added, so the order of calls fixes the order of
     * names in the header.
     */
    public static void addEntry(Vector stdHeaders, String key, String value, int kind) {
        HeaderEntry e = new HeaderEntry();
        e.setName(key);
        e.setValue(value);
        e.setKind(kind);
        stdHeaders.add(e);
    }

    public static void writeCertificates(StringList store,
                                         TextBuffer result) {
        // An empty store writes nothing, not even empty brackets.
        if (store.count() == 0) {
            return;
        }

        TextBuffer certText = new TextBuffer();

        result.appendChar('[');

        for (int i = 0; i < store.count(); i++) {
            String certString = store.get(i);

            if (i > 0) {
                result.appendChar(',');
            }

            result.appendChar('\"');
            // Each certificate becomes one quoted string with its PEM markers, line breaks and
            // outer spaces removed. For example, "-----BEGIN
            // CERTIFICATE-----\nMIIB\nAQ==\n-----END CERTIFICATE-----" comes out as "MIIBAQ==".
            certText.set(certString);

            // Strip off the PEM header and footer if any.
            certText.replace("-----BEGIN CERTIFICATE-----", "");
            certText.replace("-----END CERTIFICATE-----", "");

            // Strip off any line separations.
            certText.replace("\r\n", "");
            // CRLF pairs are removed before lone newlines, so both line-ending styles are joined.
            certText.replace("\n", "");

            // Strip off any leading or trailing spaces.
            certText.trim();

            result.append(certText.text());
            result.appendChar('\"');
        }

        result.appendChar(']');
    }


    private void clearAll() {
        cty.clear();
        typ.clear();
        crit.clear();
        jwk.clear();
        jku.clear();
        kid.clear();
        x5c.clear();
        x5t.clear();
        x5tS256.clear();
        x5u.clear();

        iv.clear();
        tag.clear();

        rawHeader.clear();
        extraParams.clear();
        certificates.clear();
        chainA.clear();
        chainB.clear();

        request = null;
    }

    private void appendEncoded(String inStr,
                               TextBuffer outBuffer) {
        // The buffer is cleared first, so a setter replaces the value rather than adding to it.
        outBuffer.clear();
        TextBuffer decoded = new TextBuffer();

        TextEncoder.decodeText(inStr, decoded);
        TextEncoder.encodeBytes(decoded.bytes(), 0, decoded.length(), outBuffer);
    }
}
