package RenraFen;

// Stand-in for the SOAP stub component that SoapClient drives: holds the properties set on it and raises its events when its operations are called.
public class SoapStub extends ComponentStub {
    public boolean initializing;

    public SoapStub(SoapStubListener events, Object owner) {
        super(SoapStubListener.class, events, owner);
    }

    public void setReuseConnection(boolean value) throws CipherException {
        set("ReuseConnection", value);
    }

    public void setChannelType(int value) throws CipherException {
        set("ChannelType", value);
    }

    public void setUserAgentWM(String value) throws CipherException {
        set("UserAgentWM", value);
    }

    public void setUserAgentMM(String value) throws CipherException {
        set("UserAgentMM", value);
    }

    public void setAccountIdHeader(String value) throws CipherException {
        set("AccountIdHeader", value);
    }

    public void setEncryptType(String value) throws CipherException {
        set("EncryptType", value);
    }

    public void setAuthUser(String value) throws CipherException {
        set("AuthUser", value);
    }

    public void setSaltBits(int value) throws CipherException {
        set("SaltBits", value);
    }

    public void setUseChallenge(boolean value) throws CipherException {
        set("UseChallenge", value);
    }

    public void setRc2(boolean value) throws CipherException {
        set("Rc2", value);
    }

    public void setPassPrefix(String value) throws CipherException {
        set("PassPrefix", value);
    }

    public void setKeyPhrase(String value) throws CipherException {
        set("KeyPhrase", value);
    }

    public void setKeyValue(String value) throws CipherException {
        set("KeyValue", value);
    }

    public void setConstrained(boolean value) throws CipherException {
        set("Constrained", value);
    }

    public void setVersion(int value) throws CipherException {
        set("Version", value);
    }

    public void setUserClass(String value) throws CipherException {
        set("UserClass", value);
    }

    public void setApplicationId(String value) throws CipherException {
        set("ApplicationId", value);
    }

    public void setAltWebAuth(String value) throws CipherException {
        set("AltWebAuth", value);
    }

    public void setDisableCredCompare(int value) throws CipherException {
        set("DisableCredCompare", value);
    }

    public void setHashType(String value) throws CipherException {
        set("HashType", value);
    }

    public void setSecurityMechanism(int value) throws CipherException {
        set("SecurityMechanism", value);
    }

    public void setRetryCount(int value) throws CipherException {
        set("RetryCount", value);
    }

    public void setServerHint(String value) throws CipherException {
        set("ServerHint", value);
    }

    public void setConnectionTimeout(int value) throws CipherException {
        set("ConnectionTimeout", value);
    }

    // Keeps the request's text as property Request and raises the engine's events for it.
    public void submit(RequestMessage message) throws CipherException {
        set("Request", message.getField(message.getFieldCount() - 1));
        raise(message.getField(message.getFieldCount() - 1));
    }

    // Raises the engine's events for the text and answers like the component's config call ("Name=Value" sets, "Name" reads).
    public String lookup(String text) throws CipherException {
        raise(text);
        return option(text);
    }
}
