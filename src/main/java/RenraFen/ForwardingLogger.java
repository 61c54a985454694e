package RenraFen;

/**
 * This class does logging by delegating it to an underlying LogSink.
 */
public class ForwardingLogger implements LogSink {
    /**
     * Used only by convert. The forwarding methods pass their arguments to the delegate unchanged.
     */
    private TextMasker engine = null;
    private LogSink delegate = null;

    /**
     * Creates an instance of this class without a delegate; logging calls are dropped.
     */
    public ForwardingLogger() {
        this(null);
    }

    /**
     * Creates an instance with a specified external logger.
     *
     * @param delegate The external LogSink to which all calls will be made.
     */
    public ForwardingLogger(LogSink delegate) {
        this(delegate, null);
    }

    /**
     * Creates an instance with a specified external logger. The owner, or this instance when
     * the owner is null, is handed to the masking engine.
     *
     * @param delegate The external LogSink to which all calls will be made.
     */
    public ForwardingLogger(LogSink delegate, Object owner) {
        // A null delegate is allowed; every forwarding method then drops the call.
        this.delegate = delegate;
        try {
            // The masker receives this logger and the owner, or this logger again when no owner is
            // given.
            engine = new TextMasker(this, (owner == null) ? this : owner);
            // configuring is true only while the settings below are applied. It is cleared even
            // when one of them throws CipherException.
            engine.configuring = true;
            engine.setVerbose(false);
            engine.setLevel(0);
            engine.setPrefix("");
            engine.setSuffix("");
        } catch (CipherException ce) {
            // configuration errors are ignored
        }
        engine.configuring = false;
    }

    /**
     * Converts a string to the masked/obscured string before it is logged.
     */
    public String convert(String s) {
        try {
            return engine.mask(s);
        } catch (CipherException ce) {
            // The checked CipherException is wrapped so that callers of convert need not declare
            // it.
            throw new RuntimeCryptoException(ce);
        }
    }

    /*
     * ----- Methods that forward logging calls to the delegate LogSink
     */
    @Override
    public void reportError(String crUrl, String err, int
                           code, String crDir) {
        if (delegate != null)
            delegate.reportError(crUrl, err, code, crDir);
    }

    @Override
    public void logInfo(String msg, String iconurl, String env) {
        if (delegate != null)
            delegate.logInfo(msg, iconurl, env);
    }

    @Override
    public void flush() {
        if (delegate != null)
            delegate.flush();
    }

    @Override
    public void reportWarning(String msgKey, String tracemsgStr, int code, String
            crDir) {
        if (delegate != null)
            delegate.reportWarning(msgKey, tracemsgStr, code, crDir);
    }

    @Override
    public void logCode(int i, String hex) {
        if (delegate != null)
            delegate.logCode(i, hex);
    }


    @Override
    public void logEntry(String cert, String type) {
        if (delegate != null)
            delegate.logEntry(cert, type);
    }

    @Override
    public void logDetail(String msg, String iconurl, String title, String env) {
        if (delegate != null)
            delegate.logDetail(msg, iconurl, title, env);
    }

    @Override
    public void logWarning(String msg, String iconurl, String env) {
        if (delegate != null)
            delegate.logWarning(msg, iconurl, env);
    }

    @Override
    public void logError(String msg, String iconurl, String env) {
        if (delegate != null)
            delegate.logError(msg, iconurl, env);
    }

    @Override
    public void log(String tracemsgStr) {
        if (delegate != null)
            delegate.log(tracemsgStr);
    }

    @Override
    public void logTrace(String msg, String iconurl, String
            title, String env) {
        if (delegate != null)
            delegate.logTrace(msg, iconurl, title, env);
    }

    @Override
    public void logRecord(int nodecount, String username, int membercount, String password,
                  String msgNum, String sensSign, String msgKey, int objid) {
        if (delegate != null)
            delegate.logRecord(nodecount, username, membercount, password, msgNum, sensSign, msgKey, objid);

    }
}
