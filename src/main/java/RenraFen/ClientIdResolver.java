package RenraFen;

// The client (business unit MID) a SOAP object is written for: the request's BusinessUnitIdentifier, else the connection's AccountId.
public class ClientIdResolver {
    private final String id;

    private ClientIdResolver(String id) {
        this.id = id;
    }

    public static ClientIdResolver forRequest(RecordBuilder client, Record params) throws RecordException {
        String id = params.get("BusinessUnitIdentifier");
        return new ClientIdResolver(StringUtils.isEmpty(id) ? client.getSetting("AccountId") : id);
    }

    public String getId() {
        return id;
    }
}
