/*
 * Feeds XML text from one of several sources into the base class's incremental parser and routes
 * the text of each parse event to an output stream, a data channel, an output file or a capture
 * buffer. processNext picks the source; writeChars passes characters to the parser, and on a flush
 * finishOutput ends the parse, closes the output file and notifies the listener. Each parser
 * callback goes through onEvent and onEventDetails to onEventText, so subclasses can hook in at
 * any level. Input text can also be copied to a file as it is read.
 */
package RenraFen;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

class XmlStreamHandler extends XmlParserBase {
    /**
     * When non-empty, processNext parses this file, and writeToFile prefers it to m_pendingFiles
     * as its copy target.
     */
    private TextBuffer m_inputFiles = new TextBuffer();
    private TextBuffer m_pendingFiles = new TextBuffer();
    private TextBuffer m_outputFiles = new TextBuffer();
    /**
     * Fallback source for processNext, and where writeToFile appends text when no copy file name
     * is set.
     */
    private TextBuffer m_pendingText = new TextBuffer();
    /**
     * Receives output text when no output file is named, and also alongside the stream or file
     * when m_keepCaptured is true.
     */
    private TextBuffer m_captured = new TextBuffer();
    /**
     * Passed unchanged to the listener with each output and on finish; reset sets it to -1.
     */
    private int m_outputLevel;
    private boolean m_enabled;
    private boolean m_keepCaptured;
    private boolean m_forceOutput;
    private boolean m_overWrite;
    /**
     * Characters parsed since the last closeChunkFile; zero marks a document start for the byte
     * order mark check.
     */
    private long m_charCount;
    private OutputListener m_listener;
    protected InputStream m_in = null;
    protected OutputStream m_out = null;
    /**
     * Opened on the first write to the named output file and closed by closeChunkFile; m_inputFile
     * likewise holds writeToFile's copy target until a flush.
     */
    private OutputStream m_outputFile = null;
    private OutputStream m_inputFile = null;

    public XmlStreamHandler(Object p_id, Object p_parent) {
        super(p_id, p_parent);
        // reset gives a new handler the same parser settings as a reset one; a CipherException
        // from it is ignored.
        try {
            reset();
        } catch (CipherException ex) {
        }
    }

    /**
     * Decodes the stream with the parser's charset in 4096-char blocks, copying each block and
     * parsing it, until a read returns zero or less; an empty flush to both then ends the copy and
     * the parse.
     */
    private void parseStream(InputStream p_in) {
        try {
            int i;
            InputStreamReader reader = new InputStreamReader(p_in, getCharset());
            char[] chars = new char[4096];
            while ((i = reader.read(chars, 0, chars.length)) > 0) {
                writeToFile(new String(chars, 0, i), false);
                writeChars(chars, i, false);
            }
            writeToFile("", true);
            writeChars(chars, 0, true);
        } catch (IOException ioe) {
            throw new CipherException(ioe, 305, CipherException.describe(ioe));
        }
    }

    public String pollPendingText() {
        return this.m_pendingText.getText();
    }

    public boolean isOverwrite() {
        return this.m_overWrite;
    }

    public void addPendingFile(String p_fileName) {
        this.m_pendingFiles.setText(p_fileName);
    }

    public void addPendingText(String p_text) {
        this.m_pendingText.setText(p_text);
    }

    public void addCaptured(String p_text) {
        this.m_captured.setText(p_text);
    }

    public void setLevel(int p_level) {
        this.m_outputLevel = p_level;
    }

    public void setKeepCopy(boolean p_active) {
        this.m_keepCaptured = p_active;
    }

    public void setForceWrite(boolean p_active) {
        this.m_forceOutput = p_active;
    }

    public void setOverwrite(boolean p_active) {
        this.m_overWrite = p_active;
    }

    public void setListener(OutputListener p_listener) {
        this.m_listener = p_listener;
    }

    /**
     * Copies the text if copying is active and parses it; p_flush true ends the parse and closes
     * the copy file.
     */
    public void writeText(String text, boolean p_flush) {
        writeToFile(text, p_flush);
        processText(text, lengthOf(text), p_flush);
    }

    /**
     * Only the first available source is processed per call, in this order: bytes available on
     * m_in, unfinished channel input, the input file, the pending file, then pending text. A
     * stream whose available() reports zero or throws is passed over.
     */
    public void processNext() {
        if (m_in != null) {
            int avail = -1;
            try {
                avail = m_in.available();
            } catch (IOException e) {
            }
            if (avail > 0) {
                parseStream(m_in);
                return;
            }
        }
        DataChannel content = getContent();
        if (content != null && content.hasInput() && !content.isInputDone()) {
            processRecords();
        } else if (m_inputFiles.length() > 0) {
            processFile(m_inputFiles.getText());
        } else if (m_pendingFiles.length() > 0) {
            processFile(m_pendingFiles.getText());
        } else if (m_pendingText.length() > 0) {
            processText(m_pendingText.getText(), m_pendingText.length(), true);
        }
    }

    /**
     * Restores namespace-aware, validating, incremental parsing without a DOM and clears per-run
     * state; the file names, pending and captured text, and the overwrite and force flags keep
     * their values.
     */
    @Override
    public void reset() {
        super.reset();
        setNamespaceAware(true);
        setValidate(true);
        setBuildDom(false);
        setIncremental(true);
        m_outputLevel = -1;
        m_enabled = true;
        m_keepCaptured = false;
        m_charCount = 0;
        m_listener = null;
        document = null;
    }

    private void processText(String text, int length, boolean p_flush) {
        writeChars(text.toCharArray(), length, p_flush);
    }

    /**
     * Parses the file in 10000-char blocks, calling doEvents between blocks, then flushes with an
     * empty write; unlike parseStream it does not copy the text, and the reader is closed whatever
     * happens.
     */
    private void processFile(String p_fileName) throws CipherException {
        BufferedReader reader = null;
        try {
            reader = ReaderUtils.open(new BufferedInputStream(new FileInputStream(p_fileName)), getCharset());
            char[] chars = new char[10000];
            int i;
            while ((i = reader.read(chars, 0, chars.length)) > 0) {
                writeChars(chars, i, false);
                doEvents();
            }
            writeChars(chars, 0, true);
        } catch (IOException ioe) {
            throw new CipherException(ioe, 303, "Could not parse XML file: " + CipherException.describe(ioe));
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Pulls text from the channel until it reports no more, copying and parsing each chunk without
     * flushing; marking the input done then stops processNext from picking the channel again, and
     * one final flush ends the copy and the parse.
     */
    private void processRecords() {
        DataChannel content = getContent();
        if (content == null) {
            return;
        }
        // element 0 is set by the channel once no more data is available
        boolean[] dMoreData = new boolean[2];
        dMoreData[0] = false;
        while (!dMoreData[0]) {
            content.setInputText("");
            content.transfer(-1, 1, dMoreData);
            String myText = content.getInputText();
            writeToFile(myText, false);
            processText(myText, lengthOf(myText), false);
        }
        content.setInputDone(true);
        writeToFile("", true);
        processText("", 0, true);
    }

    /**
     * Copying runs only when forced or an input file is named. With a file name, the file is
     * opened and truncated on first use, each text is written and flushed, and a flush closes it,
     * so a later write reopens and truncates it. Without a name the text goes to m_pendingText. On
     * a write error the file is closed and the error rethrown as a CipherException naming the
     * file.
     */
    private void writeToFile(String p_text, boolean p_flush) {
        if (this.m_forceOutput || this.m_inputFiles.length() > 0) {
            String filename = this.m_inputFiles.length() > 0 ? this.m_inputFiles.getText() : this.m_pendingFiles.getText();
            if (lengthOf(filename) > 0) {
                try {
                    if (this.m_inputFile == null) {
                        this.m_inputFile = new FileOutputStream(filename);
                    }
                    this.m_inputFile.write(ByteUtils.toBytes(p_text));
                    this.m_inputFile.flush();
                    if (p_flush && this.m_inputFile != null) {
                        try {
                            this.m_inputFile.close();
                        } catch (Exception e) {
                        }
                        this.m_inputFile = null;
                    }
                } catch (Exception e2) {
                    try {
                        this.m_inputFile.close();
                    } catch (Exception e3) {
                    }
                    this.m_inputFile = null;
                    throw new CipherException(607, formatMessage("Failed to write XML to file \"{0}\": {1}.", filename, CipherException.describe(e2)));
                }
            } else {
                this.m_pendingText.append(p_text);
            }
        }
    }

    @Override
    public void onXmlDeclaration(String p_text) {
        // Each callback passes a distinct event type number and the parser's current text; only
        // that current text reaches the output, and the callback's own arguments matter only to
        // overrides of onEventDetails.
        onEvent(0, getCurrentText(), p_text, null, null);
    }

    /**
     * Prefix mappings, entity evaluation and notifications produce no output.
     */
    @Override
    public void onStartPrefixMapping(String p_nsName, String p_name) {
    }

    @Override
    public void onEndPrefixMapping(String p_name) {
    }

    @Override
    public void onComment(String p_text) {
        onEvent(4, getCurrentText(), p_text, null, null);
    }

    @Override
    public void onEvalEntity(String target, StringBuffer data) {
    }

    @Override
    public void onStartElement(String p_prefix, String p_uri, String p_defaultAtt, boolean p_isUri) {
        onEvent(1, getCurrentText(), p_prefix, p_uri, p_defaultAtt);
    }

    @Override
    public void onEndElement(String p_nsName, String p_name, String p_prefix, boolean p_isToTag) {
        onEvent(2, getCurrentText(), p_nsName, p_name, p_prefix);
    }

    @Override
    public void onProcessingInstruction(String p_text) {
        onEvent(5, getCurrentText(), p_text, null, null);
    }

    @Override
    public void onCharacters(String p_text) {
        onEvent(3, getCurrentText(), p_text, null, null);
    }

    @Override
    public void onSpecialSection(String p_attrName, String p_attrValue) {
        onEvent(6, getCurrentText(), p_attrName, p_attrValue, null);
    }

    @Override
    public void onIgnorableWhitespace(String p_text) {
        onEvent(7, getCurrentText(), p_text, null, null);
    }

    @Override
    public void onNotification(int p_type, String p_text) {
    }

    protected void onEvent(int type, String p_text, String p_word1, String p_word2, String p_word3) {
        onEventDetails(type, p_text, p_word1, p_word2, p_word3);
    }

    protected void onEventDetails(int type, String p_text, String p_word1, String p_word2, String p_word3) {
        onEventText(type, p_text);
    }

    protected void writeChars(char[] data, int length, boolean p_flush) {
        int offset = 0;
        // skip a byte order mark at the very start of the input
        if (this.m_charCount == 0 && length > 0 && data[0] == 65279) {
            length--;
            offset = 0 + 1;
        }
        // The count includes only characters passed on, so a block holding nothing but the mark
        // leaves it at zero and the next block is checked again.
        this.m_charCount += (long) length;
        parseChars(data, offset, length);
        if (p_flush) {
            finishOutput();
        }
    }

    protected void onEventText(int type, String p_text) {
        writeOutput(p_text);
    }

    /**
     * Ends the parse, closes the output file and resets the character count, then sends one empty
     * transfer and closes channel output, so writeOutput skips the channel from then on; the
     * listener is told last.
     */
    protected void finishOutput() {
        super.finishParse();
        closeChunkFile();
        DataChannel content = getContent();
        if (content != null && content.hasOutput() && content.isOutputOpen()) {
            boolean[] dMoreData = new boolean[2];
            dMoreData[0] = true;
            content.setOutputText("");
            content.transfer(-1, 2, dMoreData);
            content.setOutputOpen(false);
        }
        if (this.m_listener != null) {
            this.m_listener.onFinished(this.m_outputLevel);
        }
    }

    /**
     * Resetting m_charCount makes the next writeChars treat its first character as a possible byte
     * order mark.
     */
    protected void closeChunkFile() {
        if (this.m_outputFile != null) {
            try {
                this.m_outputFile.close();
            } catch (Exception e) {
            }
            this.m_outputFile = null;
        }
        this.m_charCount = 0;
    }

    /**
     * While m_enabled is false nothing is written, but the listener still gets the text. When
     * m_out is set, text goes only there and the method returns before the channel, file and
     * listener steps. Otherwise text goes to an open channel, then to the output file if one is
     * named, else to m_captured.
     */
    protected void writeOutput(String p_text) {
        if (this.m_enabled) {
            if (this.m_out != null) {
                try {
                    this.m_out.write(ByteUtils.toBytes(p_text));
                    this.m_out.flush();
                } catch (Exception e) {
                    throw new CipherException(607, formatMessageArg("Failed to write XML to output stream \"{0}\".", CipherException.describe(e)));
                }
                if (this.m_keepCaptured) {
                    this.m_captured.append(p_text);
                }
                return;
            }
            DataChannel content = getContent();
            if (content != null && content.hasOutput() && content.isOutputOpen()) {
                boolean[] dMoreData = new boolean[2];
                dMoreData[0] = false;
                content.setOutputText(p_text);
                content.transfer(-1, 2, dMoreData);
            }
            if (this.m_outputFiles.length() > 0) {
                // Existence is checked only before the first write of a run; after that, later
                // chunks go to the already open stream.
                if (this.m_outputFile == null && !isOverwrite() && new File(this.m_outputFiles.getText()).exists()) {
                    throw new CipherException(111, "OutputFile already exists and Overwrite is False.");
                }
                try {
                    if (this.m_outputFile == null) {
                        this.m_outputFile = new FileOutputStream(this.m_outputFiles.getText());
                    }
                    this.m_outputFile.write(ByteUtils.toBytes(p_text));
                    this.m_outputFile.flush();
                } catch (Exception e2) {
                    // The failed file is closed and forgotten, so the next write reopens it.
                    closeChunkFile();
                    throw new CipherException(607, formatMessage("Failed to write XML to file \"{0}\": {1}.", this.m_outputFiles.getText(), CipherException.describe(e2)));
                }
                if (this.m_keepCaptured) {
                    this.m_captured.append(p_text);
                }
            } else {
                this.m_captured.append(p_text);
            }
        }
        if (this.m_listener != null) {
            this.m_listener.onOutput(this.m_outputLevel, p_text);
        }
    }
}
