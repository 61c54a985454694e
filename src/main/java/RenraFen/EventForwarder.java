/*
 * Wraps a non-validating parser and relays each callback it raises (tags, data and tokens) to an
 * optional listener, so callers get parse events through one listener interface. parse turns the
 * parser's checked exception into an unchecked one. With no listener set, the callbacks do
 * nothing.
 */
package RenraFen;

public class EventForwarder implements ParserCallback {
    private XmlParser m_parser = null;
    private ParseListener m_listener = null;

    public EventForwarder() {
        this(null);
    }

    public EventForwarder(ParseListener pListener) {
        this(pListener, null);
    }

    public EventForwarder(ParseListener pListener, Object pSender) {
        this.m_listener = pListener;
        try {
            // When no sender is given, the forwarder itself is passed to the parser as the sender.
            this.m_parser = new XmlParser(this, pSender == null ? this : pSender);
            // The initializing flag stays raised while validation, mode and base URI are set, and
            // is cleared afterwards.
            this.m_parser.initializing = true;
            this.m_parser.setValidating(false);
            this.m_parser.setMode(0);
            this.m_parser.setBaseUri("");
        } catch (CipherException e) {
        }
        this.m_parser.initializing = false;
    }

    public String parse(String pString) {
        try {
            return this.m_parser.parse(pString);
        } catch (CipherException cex) {
            throw new RuntimeCryptoException(cex);
        }
    }

    @Override
    public void onTag(int pLevel, String pTag) {
        if (this.m_listener != null) {
            this.m_listener.tagParsed(pLevel, pTag);
        }
    }

    @Override
    public void onData(byte[] pBuffer) {
        if (this.m_listener != null) {
            this.m_listener.dataReceived(pBuffer);
        }
    }

    @Override
    public void onToken(int pPos, String pWord1, int pIsToTag, String pWord2, String pWord3, String pState, int pW) {
        if (this.m_listener != null) {
            this.m_listener.tokenParsed(pPos, pWord1, pIsToTag, pWord2, pWord3, pState, pW);
        }
    }
}
