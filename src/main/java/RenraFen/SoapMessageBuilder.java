/*
 * Builds the XML text of SOAP request bodies and a security header by filling numbered
 * placeholders in fixed templates. The security header reads settings through the context field,
 * so that must be set before buildSecurityHeader runs; the other builders only format their
 * arguments, and the create and update builders are static. Arguments are inserted as given,
 * except the user and password, which are XML-encoded.
 */
package RenraFen;

public class SoapMessageBuilder {
    protected RecordBuilder context = null;
    SoapRequest request = null;

    /**
     * Three outcomes: with UseOAuth true the token setting is wrapped in a fueloauth element;
     * otherwise, unless the legacy flag is set, a WS-Security header with a timestamp and username
     * token is built; legacy without OAuth returns an empty string.
     */
    protected String buildSecurityHeader(boolean p_uselegacy) throws RecordException {
        boolean useOAuth = StringUtils.toBoolean(this.context.getSetting("UseOAuth"), false);
        String oAuthHeader = "";
        if (useOAuth) {
            oAuthHeader = StringUtils.formatArg("<fueloauth>{0}</fueloauth>", this.context.getSetting("token"));
        } else if (!p_uselegacy) {
            // Created and expiry times come from buildTimestamps, and each call puts a new GUID in
            // the username token id.
            String[] timeStamps = buildTimestamps();
            oAuthHeader = StringUtils.formatArgs("<o:Security xmlns:o=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\" SOAP-ENV:mustUnderstand=\"1\">\n      <u:Timestamp u:Id=\"_0\">\n        <u:Created>{0}</u:Created>\n        <u:Expires>{1}</u:Expires>\n      </u:Timestamp>\n      <o:UsernameToken u:Id=\"{2}\">\n        <o:Username>{3}</o:Username>\n        <o:Password Type=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText\">{4}</o:Password>\n      </o:UsernameToken>\n    </o:Security>", new String[]{timeStamps[0], timeStamps[1], StringUtils.newGuid(), StringUtils.xmlEncode(this.context.getSetting("user")), StringUtils.xmlEncode(this.context.getSetting("password"))});
        }
        return oAuthHeader;
    }

    protected String buildDefinitionRequest(String p_objectType) {
        return StringUtils.formatArgs("<DefinitionRequestMsg xmlns=\"http://exacttarget.com/wsdl/partnerAPI\">\n      <DescribeRequests>\n        <ObjectDefinitionRequest>\n          <ObjectType>{0}</ObjectType>\n        </ObjectDefinitionRequest>\n      </DescribeRequests>\n    </DefinitionRequestMsg>", new String[]{p_objectType});
    }

    /**
     * The properties and filter fragments and the QueryAllAccounts value are inserted verbatim, so
     * callers must pass well-formed XML or plain values.
     */
    protected String buildRetrieveRequest(String p_objectType, String p_properties, String p_filter, String p_allaccounts) {
        return StringUtils.formatArgs(" <RetrieveRequestMsg xmlns=\"http://exacttarget.com/wsdl/partnerAPI\">\n      <RetrieveRequest>\n        <ObjectType>{0}</ObjectType>\n        {1}\n        {2}\n        <QueryAllAccounts>{3}</QueryAllAccounts>\n      </RetrieveRequest>\n    </RetrieveRequestMsg>", new String[]{p_objectType, p_properties, p_filter, p_allaccounts});
    }

    /**
     * Same as buildRetrieveRequest, with an options fragment placed before ObjectType.
     */
    protected String buildRetrieveRequestWithOptions(String retrieveOptions, String p_objectType, String p_properties, String p_filter, String p_allaccounts) {
        return StringUtils.formatArgs(" <RetrieveRequestMsg xmlns=\"http://exacttarget.com/wsdl/partnerAPI\">\n      <RetrieveRequest>\n        {0}\n        <ObjectType>{1}</ObjectType>\n        {2}\n        {3}\n        <QueryAllAccounts>{4}</QueryAllAccounts>\n      </RetrieveRequest>\n    </RetrieveRequestMsg>", new String[]{retrieveOptions, p_objectType, p_properties, p_filter, p_allaccounts});
    }

    /**
     * Carries the given request id in ContinueRequest; the xml argument is inserted inside
     * RetrieveRequest after QueryAllAccounts.
     */
    protected String buildContinueRequest(String p_reuqeustid, String p_allaccounts, String xml) {
        return StringUtils.formatArgs("<RetrieveRequestMsg xmlns=\"http://exacttarget.com/wsdl/partnerAPI\">\n  <RetrieveRequest>\n    <ContinueRequest>{0}</ContinueRequest>\n    <QueryAllAccounts>{1}</QueryAllAccounts>\n{2}\n  </RetrieveRequest>\n</RetrieveRequestMsg>", new String[]{p_reuqeustid, p_allaccounts, xml});
    }

    /**
     * p_options is placed before the Objects element and p_objects inside it, with p_objectType as
     * its xsi:type.
     */
    public static String buildCreateRequest(String p_options, String p_objectType, String p_objects) {
        return StringUtils.formatArgs("<CreateRequest xmlns=\"http://exacttarget.com/wsdl/partnerAPI\">\n      {0}\n      <Objects xsi:type=\"{1}\">\n      {2}\n      </Objects>\n    </CreateRequest>", new String[]{p_options, p_objectType, p_objects});
    }

    public static String buildUpdateRequest(String p_options, String p_objectType, String p_objects) {
        return StringUtils.formatArgs("<UpdateRequest xmlns=\"http://exacttarget.com/wsdl/partnerAPI\">\n      {0}\n      <Objects xsi:type=\"{1}\">\n      {2}\n      </Objects>\n    </UpdateRequest>", new String[]{p_options, p_objectType, p_objects});
    }

    /**
     * Returns the current time and the time five minutes later, both in the same format, for use
     * as the Created and Expires values.
     */
    protected static String[] buildTimestamps() {
        String[] timestamps = new String[2];
        DateValue now = DateValue.now();
        String created = now.format("yyyy-MM-dd'T'HH:mm:ssZ");
        // The expiry is formatted from the same object after addMinutes, so the created value has
        // to be captured first.
        now.addMinutes(5);
        String expires = now.format("yyyy-MM-dd'T'HH:mm:ssZ");
        timestamps[0] = created;
        timestamps[1] = expires;
        return timestamps;
    }
}
