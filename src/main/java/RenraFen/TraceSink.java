/*
 * Callback contract for reporting a session's activity: status, warnings, errors, state changes,
 * headers, properties, sessions, authentication, keys, certificates, logs, progress, prompts and
 * transfers. Every method returns void. The accept and cancel boolean arrays passed to
 * onCertificate and onPrompt let an implementation hand a decision back to the caller.
 */
package RenraFen;

public abstract interface TraceSink
{
  public abstract void onStatus(int code, String message);

  public abstract void onWarning(int code, String message);

  public abstract void onStateChanged(int state);

  public abstract void onError(int code, String message);

  public abstract void onHeader(String field, String value);

  public abstract void onProperty(String name, String value);

  public abstract void onSession(String sessionId, String user, String host, String description);

  public abstract void onAuthentication(String user, String method, String realm, String domain, String response, boolean accepted);

  public abstract void onKeyData(String name, String algorithm, String fingerprint, byte[] data);

  public abstract void onCertificate(byte[] encoded, String subject, String issuer, String fingerprint, boolean[] accept);

  public abstract void onLog(String message);

  public abstract void onProgress(int percent);

  public abstract void onPrompt(String name, String[] prompts, String instructions, boolean[] cancel);

  public abstract void onTransfer(int direction, long bytesTransferred, int percent, byte[] data);
}
