package RenraFen;

import java.io.File;

/**
 * Frequently used constant fields.
 */
public class ByteConstants {

	// empty byte/char-array objects (careful, don't modify those...)
	public static final byte[] EMPTY_BYTES = new byte[0];

	public static final char[] EMPTY_CHARS = new char[0];

	// single ASCII characters as bytes
	public static final byte[] CR_BYTES = { (byte) '\r' };

	public static final byte[] LF_BYTES = { (byte) '\n' };

	public static final byte[] SPACE_BYTES = { (byte) ' ' };

	public static final byte[] TAB_BYTES = { (byte) '\t' };

	public static final byte[] CRLF_BYTES = { (byte) '\r', (byte) '\n' };

	public static final byte[] CRLF2_BYTES = { (byte) '\r', (byte) '\n',
			(byte) '\r', (byte) '\n' };

	// the FS specific directory-separator
	public static final String FILE_SEPARATOR = File.separator;

	// the newline character used by the current platform
	public static final String LINE_SEPARATOR = readLineSeparator();

	/**
	 * Static fields initialise in textual order, so this must stay below LINE_SEPARATOR or it
	 * would read null.
	 */
	public static final byte[] LINE_SEPARATOR_BYTES = ByteUtils
			.toBytes(LINE_SEPARATOR);

	// the current version of the JDK we're running on
	public static final String JDK_VERSION_TAG = readJdkVersion();

	// read the newline-char
	public static String readLineSeparator() {
		// Falls back to CRLF when the property is absent.
		return System.getProperty("line.separator", "\r\n");
	}

	// read the versionTag of the JDK
	public static String readJdkVersion() {
		String version = System.getProperty("java.version", "1.1");
		// For "1.8.0_292" the first dot is at 1, so prefixLen is 2 and the result is "JDK8.0_292".
		// For "17.0.2" it is "JDK0.2". With no dot, indexOf gives -1 and the whole string is kept.
		int prefixLen = version.indexOf(".") + 1; // skip everything up to the first "."
		return "JDK" + version.substring(prefixLen);
	}

}
