/*
 * Streams XML: start tags, end tags, text and namespace declarations go out in order. Output goes
 * to the file named by fileName, else to an assigned outputStream, else to an in-memory buffer,
 * and the target is opened lazily on the first transition. transition keeps a state machine over
 * the last write (1 start, 2 end, 3 attribute, 7 declaration, 8 characters), and it leaves a start
 * tag open so namespaces can be added until the next write closes it. The element stack tracks
 * open elements and their namespaces, and endDocument closes whatever is still open.
 */
package RenraFen;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class XmlWriter extends BaseXmlWriter
{
	/**
	 * It is set only when the constructor argument is a WriterTarget; otherwise it stays null and
	 * messages are dropped.
	 */
	private WriterTarget target;
	private String fileName   = "";
	private String indent     = "\t";
	private String newline    = "\r\n";
	private OutputStream outputStream = null;
	private OutputStream fileStream = null;
	private boolean prettyPrint = true;
	private boolean closeStream = true;

	private Buffer buffer         = new Buffer();
	private ElementStack elementStack   = new ElementStack();
	private int lastState      = 0; // state code of the last write
	private int depth          = 0; // logical XML depth; affects indent
	/**
	 * Used around namespace URIs that closeStartTag writes.
	 */
	private char quoteChar     = '\"';
	private boolean wroteContent   = false; // has anything been written?

	private boolean declareNamespaces = true;

	public XmlWriter(Object writerTarget, Object output)
	{
		super(output);
		if (writerTarget instanceof WriterTarget) {
			this.target = (WriterTarget)writerTarget;
		}
		setEncoding("utf-8");
	}

	public void setFileName(String value)
	{
		// A non-empty name drops any stream already assigned, so the file takes priority when
		// output opens.
		fileName = (value != null) ? value : "";
		if (fileName.length() > 0) {
			outputStream = null;
		}
	}

	public String getIndent()
	{
		return indent;
	}

	public void setIndent(String value)
	{
		indent = (value != null) ? value : "";
	}

	public String getNewline()
	{
		return newline;
	}

	public void setNewline(String value)
	{
		newline = (value != null) ? value : "";
	}

	public boolean isPrettyPrint()
	{
		return prettyPrint;
	}

	public void setPrettyPrint(boolean value)
	{
		prettyPrint = value;
	}

	public void setNamespaceDeclaration(boolean value)
	{
		declareNamespaces = value;
	}

	public char getQuoteChar()
	{
		return quoteChar;
	}

	public void setQuoteChar(char value)
	{
		quoteChar = value;
	}

	public byte[] toByteArray()
	{
		// Holds only bytes written while no stream was open, because writeBytes sends everything
		// else to the stream.
		return buffer.toByteArray();
	}

	@Override
	protected String getProperty(Property property) throws CipherException
	{
		if (property.hasName("CloseStream")) {
			if (property.isRead()) {
				return "" + isPrettyPrint();
			}
			else {
				setPrettyPrint(property.getBooleanValue());
			}
		}
		else if (property.hasName("QuoteChar")) {
			if (property.isRead()) {
				return "" + getQuoteChar();
			}
			else {
				setQuoteChar(property.getStringValue().charAt(0));
			}
		}
		else {
			return super.getProperty(property);
		}
		return "";
	}

	public void reset()
	{
		try {
			// Close errors are ignored here so the remaining state can still be cleared.
			closeOutput();
		}
		catch (CipherException ex) {
			// ignore
		}

		// The buffer is emptied and all state cleared, so the next write starts a new document.
		buffer.reset();
		elementStack.clear();
		lastState = 0;
		depth = 0;
		wroteContent = false;
	}

	public void endDocument()
	{
		CipherException error=null;
		try {
			// Open elements are closed innermost first until the stack is empty.
			while (elementStack.size() > 0) {
				writeEndElement();
			}
		}
		catch (CipherException ex) {
			error = ex;
		}

		try {
			// The output is closed even if ending the elements failed; the first error is kept and
			// rethrown after the state is cleared.
			closeOutput();
		}
		catch (CipherException ex) {
			if (error == null) error = ex;
		}
		elementStack.clear();
		lastState = 0;
		depth = 0;

		if (error!=null) throw error;
	}

	public void writeStartElement(String tagName, String defaultNamespaceUri)
	{
		String[] prefix = new String[1];
		String[] localName = new String[1];
		// The name is validated before any state changes, so an invalid name leaves the writer
		// untouched.
		splitQualifiedName(tagName, prefix, localName);
		// Closes a pending start tag and indents before the new element is pushed.
		transition(1);

		XmlElement element = new XmlElement(prefix[0], localName[0], defaultNamespaceUri);
		if (elementStack.isEmpty()) {
			// The first element gets an empty-prefix mapping to an empty URI that is already
			// marked declared, so no empty xmlns is written for it.
			element.addNamespace("", "").setDeclared(true);
		}

		// Pushed before the lookup so the element's own namespaces are searched too. For example,
		// "a:item" with "urn:x" and no mapping for a adds one that is later written as
		// xmlns:a="urn:x".
		elementStack.push(element);
		if (declareNamespaces && findNamespace(prefix[0], defaultNamespaceUri, true)==null) {
			element.addNamespace(prefix[0], defaultNamespaceUri);
		}
		write("<" + tagName);
	}

	public void writeEndElement()
	{
		// The end tag is written before the pop, because closeStartTag and the end-tag branch read
		// the element on top of the stack.
		transition(2);
		elementStack.pop();
	}

	public void writeCharacters(String text)
	{
		// Null or empty text writes nothing and leaves lastState unchanged.
		if ((text != null) && (text.length() > 0)) {
			transition(8);
			writeText(text, true);
		}
	}

	private void splitQualifiedName(String name, String[] prefix, String[] localName)
	{
		prefix[0] = "";
		localName[0] = name;
		boolean valid = false;

		int pos = name.indexOf(':');
		// A leading colon (position 0) matches neither branch, so valid stays false and the name
		// is rejected. "x:row" splits into prefix x and local name row.
		if (pos > 0) {
			prefix[0] = name.substring(0, pos);
			localName[0] = name.substring(pos+1);
			valid = isValidXmlName(prefix[0]) && isValidXmlName(localName[0]);
		}
		else if (pos < 0) {
			valid = isValidXmlName(localName[0]);
		}

		if (!valid) {
			throw new CipherException(402, "Invalid XML name: \"" + name + "\".");
		}
	}

	private boolean isValidXmlName(String name)
	{
		// An empty prefix or local name is rejected, so "a:" fails.
		if (name.length() == 0) {
			return false;
		}
		if (!XmlChars.isNameStartChar(name.charAt(0))) {
			return false;
		}
		for (int i=1; i < name.length(); i++) {
			if (!XmlChars.isNameChar(name.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	private void transition(int newState)
	{
		// The target is opened once per output; closeOutput nulls fileStream so the next write
		// opens it again.
		if (fileStream == null) {
			if (fileName.length() > 0) {
				try {
					// FileOutputStream replaces any existing file content, and the file is always
					// closed by closeOutput.
					fileStream = new BufferedOutputStream(new FileOutputStream(fileName));
					closeStream = true;
					wroteContent = false;
				}
				catch (IOException ex) {
					String msg = "Cannot open file \"" + fileName + "\".";
					throw new CipherException(306, msg);
				}
			}
			else if (outputStream != null) {
				fileStream = outputStream;
				closeStream = prettyPrint;
				wroteContent = false;
			}
		}

		XmlElement element = elementStack.isEmpty() ? null : (XmlElement)elementStack.peek();
		switch (newState) {
			case 1: // start element
				// The start tag left open by the previous start or attribute is closed with ">"
				// before the child's indent.
				if ((lastState == 1) || (lastState == 3)) {
					closeStartTag(false);
				}
				writeIndent();
				depth++;
				break;
			case 2: // end element
				if (elementStack.isEmpty()) {
					throw new CipherException(401, "No elements are currently open.");
				}
				// An element with no content since its start tag is written self-closing as " />".
				if ((lastState == 1) || (lastState == 3)) {
					closeStartTag(true);
					depth--;
				}
				else {
					// depth is lowered before indenting so the end tag lines up with its start
					// tag: <a> at depth 0 raises depth to 1, and the end sets it back to 0 and
					// writes a newline and then </a>.
					depth--;
					writeIndent();
					write("</" + element.getName() + ">");
				}
				break;
			case 3: // attribute
				// Attributes are allowed only right after a start tag or another attribute.
				if ((lastState != 1) && (lastState != 3)) {
					throw new CipherException(401, "Attributes cannot be written at this time.");
				}
				break;
			case 4: // content text
				if (elementStack.isEmpty()) {
					throw new CipherException(401, "Can't write content text here.");
				}
				if ((lastState == 1) || (lastState == 3)) {
					closeStartTag(false);
				}
				// tagClosed stops writeIndent from adding whitespace inside this element, so mixed
				// content stays inline.
				element.tagClosed = true;
				break;
			case 5:
			case 9:
				if ((lastState == 1) || (lastState == 3)) {
					closeStartTag(false);
				}
				writeIndent();
				break;
			case 6:
				if ((lastState == 1) || (lastState == 3)) {
					closeStartTag(false);
				}
				element.tagClosed = true;
				break;
			case 7: // XML declaration
				// A declaration is allowed only before anything is written or after an end tag.
				if ((lastState != 0) && (lastState != 2)) {
					throw new CipherException(401, "Cannot write an XML declaration at this time.");
				}
				break;
			case 8: // characters
				if ((lastState == 1) || (lastState == 3)) {
					closeStartTag(false);
				}
				// Unlike content text, characters are accepted with no open element.
				if (element != null) {
					element.tagClosed = true;
				}
				break;
		}
		// lastState changes only after the checks pass, so a thrown error leaves the previous
		// state in place.
		lastState = newState;
	}

	private void closeStartTag(boolean selfClosing)
	{
		XmlElement element = (XmlElement)elementStack.peek();
		// With namespace declaration off, pending namespaces are never written.
		if (!declareNamespaces) {
			write(selfClosing ? " />" : ">");
			return;
		}

		// declare any namespaces not already declared
		for (int i=0; i < element.namespaces.size(); i++) {
			XmlNamespace namespace = element.namespaces.get(i);
			// Each namespace is marked declared as it is written, so a later close of the same tag
			// does not repeat it: it yields for example xmlns:a="urn:x".
			if (!namespace.isDeclared()) {
				namespace.setDeclared(true);
				write(" xmlns");
				if (namespace.getPrefix().length() > 0) {
					write(":" + namespace.getPrefix());
				}
				write("=");
				writeQuotedValue(namespace.getUri());
			}
		}
		write(selfClosing ? " />" : ">");
	}

	private XmlNamespace findNamespace(String prefix, String uri, boolean allowRedeclare)
	{
		// The first element with a mapping for the prefix decides. A matching URI returns it so
		// nothing new is declared. A different URI at index 0 throws unless redeclaring is
		// allowed; otherwise null asks the caller to declare it.
		for (int i=0; i < elementStack.size(); i++) {
			XmlNamespace namespace = ((XmlElement)(elementStack.get(i))).findNamespace(prefix);
			if (namespace != null) {
				if (namespace.matchesUri(uri)) {
					return namespace;		
				}
				else if ((i==0) && !allowRedeclare) {
					String msg = "The prefix \"" + prefix + "\" cannot be mapped to namespace \"" +
						uri + "\" because it has already been mapped to \"" +
						namespace.getUri() + "\".";
					throw new CipherException(401, msg);
				}
				else {
					return null; // declare a new namespace
				}
			}
		}
		return null;
	}

	private void writeIndent()
	{
		// Nothing is indented before the first byte, so the document does not start with a
		// newline.
		if (!wroteContent) {
			return;
		}

		if (!elementStack.isEmpty()) {
			if (((XmlElement)elementStack.peek()).tagClosed) {
				return;
			}
		}

		// At depth 2 with the default settings this writes "\r\n\t\t".
		if (newline.length() > 0) {
			write(newline);
		}
		if (indent.length() > 0) {
			for (int i=0; i < depth; i++) {
				write(indent);
			}
		}
	}

	private void writeQuotedValue(String value)
	{
		write(quoteChar + escapeXml(value) + quoteChar);
	}

	private void write(String s)
	{
		writeText(s, false);
	}

	private void writeText(String text, boolean cdata)
	{
		if ((text != null) && (text.length() > 0)) {
			// The flag means escaping: when true, markup characters in the text are escaped, and
			// tag text passes raw.
			String s = cdata ? escapeXml(text) : text;
			writeBytes(ByteUtils.toBytes(s));
		}
	}

	private void writeBytes(byte[] data)
	{
		// Set on every write, which is what enables indentation after the first output.
		wroteContent = true;
		if (fileStream != null) {
			try {
				fileStream.write(data, 0, data.length);
			}
			catch (IOException ex) {
				throw new CipherException(ex);
			}
		}
		else {
			buffer.write(data);
		}
	}

	private void closeOutput()
	{
		IOException closeError = null;
		// Only streams marked for closing are closed; the state is cleared even when close fails,
		// and the error is rethrown after.
		if (closeStream && (fileStream != null)) {
			try { fileStream.close(); } catch (IOException ex) { closeError = ex; }
		}
		fileStream = null;
		outputStream = null;
		wroteContent = false;
		if (closeError != null) {
			throw new CipherException(closeError);
		}
	}

	private String escapeXml(String value)
	{
		// & is replaced first so the entities added by the later replacements are not escaped
		// again: a<b&c becomes a&lt;b&amp;c.
		return value.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").
			replaceAll("\"", "&quot;").replaceAll("'", "&apos;");
	}

	//###########################################################################
	// Message forwarding to the target
	//###########################################################################

	@Override
	public void onMessage(int severity, String text)
	{
		// Messages are forwarded only when a WriterTarget was given to the constructor.
		if (target != null) {
			target.onMessage(severity, text);
		}
	}
}
