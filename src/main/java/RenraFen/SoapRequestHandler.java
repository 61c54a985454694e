/*
 * Builds and sends one SOAP request described by the context's inputs. requesttype selects the
 * body and the response paths to keep, plus cookie entries that map response elements to named
 * values. Describe, Retrieve and Create/Update/Delete are handled, and anything else is rejected.
 * The request then gets fixed namespaces, the type as SOAP action and a security header before
 * execute, and known server error texts are turned into specific errors.
 */
package RenraFen;

import java.util.ArrayList;
import java.util.Hashtable;

public class SoapRequestHandler
    extends SoapMessageBuilder
    implements RequestHandler
{
  @Override
  public void execute(RecordBuilder context)
      throws RecordException
  {
    this.context = context;
    this.request = new SoapRequest(this.context);
    String body = "";
    // Defaults to false when absent, and is only passed to the security header builder.
    boolean isOfflineTest = StringUtils.getBoolean(this.context.getInput("IsOfflineTest"), false);
    String objectType = this.context.getInput("ObjectType");
    String requesttype = this.context.getInput("requesttype");
    ArrayList allowedFields = new ArrayList();
    ArrayList excludedFields = new ArrayList();
    Hashtable cookies = new Hashtable();
    // The request encoding changes only when a charset is given.
    if (!StringUtils.isEmpty(this.context.getInput("charset"))) {
      this.request.setEncoding(this.context.getInput("charset"));
    }
    if (requesttype.equals("Describe"))
    {
      allowedFields.add("/soapenv:Envelope/soapenv:Body/DefinitionResponseMsg/ObjectDefinition/Properties");
      allowedFields.add("/soapenv:Envelope/soapenv:Body/DefinitionResponseMsg/ObjectDefinition/ExtendedProperties/ExtendedProperty");
      body = buildDefinitionRequest(objectType);
    }
    else if (requesttype.equals("Retrieve"))
    {
      // A present QueryLocator switches to a continue request instead of a new retrieve.
      String queryLocator = this.context.getInput("QueryLocator");
      String selectedFields = StringUtils.getStringOrDefault(this.context.getInput("SelectedFields"), "");
      String criteria = StringUtils.getStringOrDefault(this.context.getInput("CriteriaFilters"), "");
      String clientIds = this.context.getInput("businessunitidentifier");
      
      String queryAllAccountsString = StringUtils.getBooleanString(this.context.getInput("QueryAllAccounts"));
      String clientIdsString = "";
      if (!StringUtils.isEmpty(clientIds))
      {
        StringBuilder idsBuffer = new StringBuilder();
        // Example: "12;34" becomes <ClientID>12</ClientID><ClientID>34</ClientID> inside a
        // ClientIDs element.
        for (String id : StringUtils.split(clientIds, true, ";")) {
          idsBuffer.append("<ClientID>").append(id).append("</ClientID>");
        }
        clientIdsString = StringUtils.format("<ClientIDs>\n          {0}\n        </ClientIDs>", idsBuffer.toString());
      }
      allowedFields.add("/soap:Envelope/soap:Body/soap:RetrieveResponseMsg/soap:Results");
      
      // Each entry maps a response element path to the name given to its value.
      cookies.put("/soap:Envelope/soap:Body/soap:RetrieveResponseMsg/OverallStatus", "OverallStatus");
      cookies.put("/soap:Envelope/soap:Body/soap:RetrieveResponseMsg/RequestID", "_requestid");
      cookies.put("/soap:Envelope/soap:Body/soap:RetrieveResponseMsg/Results/OverallStatusCode", "_responseStatus");
      // Three possible bodies: a plain retrieve, a retrieve with client IDs, or a continue by
      // locator.
      if (StringUtils.isEmpty(queryLocator))
      {
        if (StringUtils.isEmpty(clientIdsString)) {
          body = buildRetrieveRequest(objectType, selectedFields, criteria, queryAllAccountsString);
        } else {
          body = buildRetrieveRequestWithOptions(clientIdsString, objectType, selectedFields, criteria, queryAllAccountsString);
        }
      }
      else
      {
        body = buildContinueRequest(queryLocator, queryAllAccountsString, selectedFields);
      }
    }
    else if ((requesttype.equals("Create")) || (requesttype.equals("Update")) || (requesttype.equals("Delete")))
    {
      // Example: Update gives the prefix UpdateResponse, so results are read from
      // /soap:Envelope/soap:Body/UpdateResponse/Results.
      String prefix = requesttype + "Response";
      allowedFields.add("/soap:Envelope/soap:Body/" + prefix + "/Results");
      
      cookies.put("/soap:Envelope/soap:Body/" + prefix + "/RequestID", "_requestid");
      cookies.put("/soap:Envelope/soap:Body/" + prefix + "/Results/StatusCode", "_responseStatus");
      cookies.put("/soap:Envelope/soap:Body/" + prefix + "/Results/StatusMessage", "StatusMessage");
      cookies.put("/soap:Envelope/soap:Body/" + prefix + "/Results/ErrorMessage", "_responseErrorMessage");
      cookies.put("/soap:Envelope/soap:Body/" + prefix + "/Results/KeyErrors/KeyError/ErrorMessage", "_responseKeyErrorMessage");
      cookies.put("/soap:Envelope/soap:Body/" + prefix + "/Results/ValueErrors/ValueError/ErrorMessage", "_responseValueErrorMessage");
      
      // For these types the body is taken as given from the soapbody input.
      body = this.context.getInput("soapbody");
    }
    else
    {
      throw ActivityErrors.create("Unmapped operation.");
    }
    this.request.addNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
    this.request.addNamespace("u", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd");
    this.request.setNamespace("http://exacttarget.com/wsdl/partnerAPI");
    
    this.request.setOperation("");
    
    this.request.setPostData(this.context.getInput("ServerUrl"));
    
    // The request type name also serves as the SOAP action.
    this.request.setSoapAction(requesttype);
    
    this.request.setHeader(buildSecurityHeader(isOfflineTest));
    this.request.setBody(body);
    this.request.setExcludedFields(allowedFields);
    
    this.request.setAllowedFields(excludedFields);
    
    this.request.setCookies(cookies);
    try
    {
      this.request.execute();
    }
    catch (RecordException ex)
    {
      // Messages are matched case-insensitively in this order: missing object or data extension,
      // then expired token, then invalid permissions, which is marked not to be retried. Any other
      // failure is rethrown unchanged.
      String message = StringUtils.exceptionToString(ex);
      if ((StringUtils.containsIgnoreCase(message, "Error: Invalid object name", true)) || (StringUtils.containsIgnoreCase(message, "Error: Data extension does not exist", true))) {
        throw DataSourceErrorFactory.fromExceptionAndMessage(ex, message);
      }
      if (StringUtils.containsIgnoreCase(message, "Token Expired", true)) {
        throw TokenErrors.tokenExpired(ex, message);
      }
      if (StringUtils.containsIgnoreCase(message, "Invalid Permissions", true)) {
        throw DataSourceErrorFactory.wrapInvalidPermissions(ex).withRetry(false);
      }
      throw ex;
    }
    // Reached only when execute succeeds.
    this.request.reset();
  }
  
  @Override
  public String getDescription()
  {
    // No description is provided; callers get null.
    return null;
  }
}
