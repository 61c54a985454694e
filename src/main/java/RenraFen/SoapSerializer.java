/*
 * Wraps a SoapClient that is created with this object as its event handler. Events arrive here and
 * are forwarded to the optional output listener; with no listener they are dropped. The
 * constructor resets the client's settings while initializing is set. The send and encode wrappers
 * rethrow CipherException unchecked as RuntimeCryptoException.
 */
package RenraFen;

public class SoapSerializer implements SoapClientEvents {
	
	private SoapClient writer = null;
	private SoapClientEvents output = null;
	
	public SoapSerializer() {
		this(null);
	}
	
	public SoapSerializer(SoapClientEvents output) {
		this(output, null);
	}
	
	public SoapSerializer(SoapClientEvents output, Object context) {
		this.output = output;
		try {
			// A null context makes this object serve as the context as well as the event handler.
			writer = new SoapClient(this, context == null ? this : context);
			// initializing stays true while the defaults are set and is cleared afterwards, even
			// when a setter throws a CipherException, which is swallowed here.
			writer.initializing = true;
			writer.setEnabled(false);
			writer.setAccept("");
			writer.setAction("");
			writer.setActionUri("");
			writer.setAuthScheme(0);
			writer.setFirewallType(0);
			writer.setMethod("");
			writer.setMethodUri("");
			writer.setPassword("");
			writer.setProxyServer("");
			// Apart from enabled being false, only the SOAP encoding and a timeout of 60 get
			// non-empty values; the rest are set to empty strings or zero.
			writer.setSoapEncoding("http://schemas.xmlsoap.org/soap/encoding/");
			writer.setProxyPort(0);
			writer.setTimeout(60);
			writer.setMaxResponseSize(0L);
			writer.setUrl("");
			writer.setUser("");
			writer.setValueFormat("");
			
		} catch(CipherException ex) {
		}
		writer.initializing = false;
	}
	
	public void writeCharacters(String text) {
		try {
			// Each call sends one message built from the text alone.
			writer.send(new RequestMessage(text));
		} catch(CipherException ex) {
			throw new RuntimeCryptoException(ex);
		}	
	}
	
	public void writeFault(int code, String text, String sym, String user) {
		try {
			// A fault message carries the code, the text and the two further strings in that
			// order.
			writer.send(new RequestMessage(code, text, sym, user));
		} catch(CipherException ex) {
			throw new RuntimeCryptoException(ex);
		}
	}
	
	public String encodeValue(String value) {
		try {
			// Returns the client's encoded form of value.
			return writer.encode(value);
		} catch(CipherException ex) {
			throw new RuntimeCryptoException(ex);
		}
	}

	@Override
	public void onOpened(int baseLength, String indentation) {
		// This handler and the ones below pass each event on unchanged, and only when an output
		// listener was given.
		if(output != null)
			output.onOpened(baseLength, indentation);		
	}

	@Override
	public void onStatusChange(String name, int baseLength, String indentation) {
		if(output != null)
			output.onStatusChange(name, baseLength, indentation);		
	}

	@Override
	public void onClosed(int baseLength, String indentation) {
		if(output != null)
			output.onClosed(baseLength, indentation);		
	}

	@Override
	public void onTransferEnd(int baseLength) {
		if(output != null)
			output.onTransferEnd(baseLength);
	}

	@Override
	public void onError(int baseLength, String indentation) {
		if(output != null)
			output.onError(baseLength, indentation);
	}
	
	@Override
	public void onHeader(String name, String item) {
		if(output != null)
			output.onHeader(name, item);		
	}
	
	@Override
	public void onLog(int baseLength, String name, String indentation) {
		if(output != null)
			output.onLog(baseLength, name, indentation);		
	}

	@Override
	public void onRedirect(String name, boolean[] item) {
		// The array is passed as the same object, so any element the listener sets is seen by the
		// caller.
		if(output != null)
			output.onRedirect(name, item);		
	}
	
	@Override
	public void onCookie(String value, String allowedChars, String aliasChar, String escChar, String parts, boolean item) {
		if(output != null)
			output.onCookie(value, allowedChars, aliasChar, escChar, parts, item);		
	}
	
	@Override
	public void onCertificateCheck(byte[] value, String allowedChars, String aliasChar, String escChar, boolean[] parts) {
		if(output != null)
			output.onCertificateCheck(value, allowedChars, aliasChar, escChar, parts);		
	}

	@Override
	public void onSecurityStatus(String parameter) {
		if(output != null) 
			output.onSecurityStatus(parameter);
	}

	@Override
	public void onTransferStart(int length) {
		if(output != null) 
			output.onTransferStart(length);
	}
	
	@Override
	public void onProgress(int value, long indent, int param) {
		if(output != null) 
			output.onProgress(value, indent, param);
	}	
}
