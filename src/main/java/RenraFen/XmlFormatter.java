/*
 * Wraps an XmlWriter that uses this object as its target. The writer is set up with CRLF line
 * separators, tab indentation and no prefix. escape is exposed with CipherException rethrown
 * unchecked as RuntimeCryptoException.
 */
package RenraFen;

public class XmlFormatter implements WriterTarget {
	
	private XmlWriter xmlWriter = null;
	private XmlWriterEventSink output = null;
	
	public XmlFormatter() {
		this(null);
	}
	
	public XmlFormatter(XmlWriterEventSink output) {
		this(output, null);
	}
	
	public XmlFormatter(XmlWriterEventSink output, Object context) {
		this.output = output;
		try {
			xmlWriter = new XmlWriter(this, context == null ? this : context);
			xmlWriter.initializing = true;
			xmlWriter.setEnabled(false);
			xmlWriter.setLineSeparator("\r\n");
			xmlWriter.setIndent("\t");
			xmlWriter.setPrefix("");		
		} catch(CipherException ex) {
		}
		xmlWriter.initializing = false;
	}
	
	public String escape(String text) {
		try {			
			return xmlWriter.escape(text);
		} catch(CipherException ex) {
			throw new RuntimeCryptoException(ex);
		}
	}
	
	@Override
	public void onMessage(int baseLength, String indentation) {
		// A message event reaches the sink as onError with the same arguments, and is dropped when
		// no sink was given.
		if(output != null)
			output.onError(baseLength, indentation);		
	}
}
