package RenraFen;

// Stand-in for the SOAP stub component that SoapClient drives: holds the properties set on it and raises its events when its operations are called.
public class SoapStub extends ComponentStub {
    public boolean initializing;

    public SoapStub(SoapStubListener events, Object owner) {
        super(SoapStubListener.class, events, owner);
    }

    public void setReuseConnection(boolean value) throws ClientException {
        set("ReuseConnection", value);
    }

    public void setChannelType(int value) throws ClientException {
        set("ChannelType", value);
    }

    public void setUserAgentWM(String value) throws ClientException {
        set("UserAgentWM", value);
    }

    public void setUserAgentMM(String value) throws ClientException {
        set("UserAgentMM", value);
    }

    public void setAccountIdHeader(String value) throws ClientException {
        set("AccountIdHeader", value);
    }

    public void setEncryptType(String value) throws ClientException {
        set("EncryptType", value);
    }

    public void setAuthUser(String value) throws ClientException {
        set("AuthUser", value);
    }

    public void setSaltBits(int value) throws ClientException {
        set("SaltBits", value);
    }

    public void setUseChallenge(boolean value) throws ClientException {
        set("UseChallenge", value);
    }

    public void setRc2(boolean value) throws ClientException {
        set("Rc2", value);
    }

    public void setPassPrefix(String value) throws ClientException {
        set("PassPrefix", value);
    }

    public void setKeyPhrase(String value) throws ClientException {
        set("KeyPhrase", value);
    }

    public void setKeyValue(String value) throws ClientException {
        set("KeyValue", value);
    }

    public void setConstrained(boolean value) throws ClientException {
        set("Constrained", value);
    }

    public void setVersion(int value) throws ClientException {
        set("Version", value);
    }

    public void setUserClass(String value) throws ClientException {
        set("UserClass", value);
    }

    public void setApplicationId(String value) throws ClientException {
        set("ApplicationId", value);
    }

    public void setAltWebAuth(String value) throws ClientException {
        set("AltWebAuth", value);
    }

    public void setDisableCredCompare(int value) throws ClientException {
        set("DisableCredCompare", value);
    }

    public void setHashType(String value) throws ClientException {
        set("HashType", value);
    }

    public void setSecurityMechanism(int value) throws ClientException {
        set("SecurityMechanism", value);
    }

    public void setRetryCount(int value) throws ClientException {
        set("RetryCount", value);
    }

    public void setServerHint(String value) throws ClientException {
        set("ServerHint", value);
    }

    public void setConnectionTimeout(int value) throws ClientException {
        set("ConnectionTimeout", value);
    }

    // Keeps the request's text as property Request and raises the engine's events for it.
    public void submit(RequestMessage message) throws ClientException {
        set("Request", message.getText());
        raise(message.getText());
    }

    // Raises the engine's events for the text and answers like the component's config call ("Name=Value" sets, "Name" reads).
    public String lookup(String text) throws ClientException {
        raise(text);
        return option(text);
    }
}
