/*
 * Declares the callbacks that receive messaging events: messages and archived messages with
 * counters, roster entries, subscriptions, storage and discovery entries, nodes, requests,
 * transcripts, warnings, errors and disconnection. Implementers must supply every method, since
 * the interface has no default methods.
 */
package RenraFen;

public interface XmppEventListener 
{
	public abstract void onMessage(String messageType, String from, int msgCounter, String messageBody);

	public abstract void onWarning(String errorCode, String message, String detail);

	public abstract void onDisconnected();

	public abstract void onArchivedMessage(String statusFlags, String from, int msgCounter, String messageBody);

	public abstract void onError(int statusCode, String description);

	public abstract void onRoster(String jid, String content);

	public abstract void onSubscribed(String name, String file, String index, String xmlns);

	public abstract void onStorageEntry(String node, String storageType, String entryID);

	public abstract void onDiscovery(String entry, String jid, String entityID);

	public abstract void onNode(String node);

	public abstract void onRequest(String jid, String reason, String description, String requestID);

	public abstract void onTranscript(int transcript, String language, int version, String contrainerType, 
			String containerID, String from, String code, int stanzaPosition);
}
