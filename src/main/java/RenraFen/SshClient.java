/*
 * Owns one SshClientEngine that reports back through this object, and forwards each callback to an
 * optional SshShellListener; with no listener the callbacks do nothing. The constructors chain
 * down to the three-argument one, which applies connection defaults such as port 22, a timeout of
 * 60, protocol 2 and the allowed cipher and compression lists.
 */
package RenraFen;

public class SshClient
    implements SshCallbacks
{
  private SshClientEngine sshSession = null;
  private SshShellListener listener = null;
  
  public SshClient()
  {
    this(null);
  }
  
  public SshClient(SshShellListener listener)
  {
    this(listener, null);
  }
  
  public SshClient(SshShellListener listener, Object options)
  {
    this.listener = listener;
    try
    {
      // With no options object, the client itself is passed in its place.
      this.sshSession = new SshClientEngine(this, options == null ? this : options);
      // initializing stays true while the defaults below are applied and is cleared after them.
      this.sshSession.initializing = true;
      this.sshSession.setStrictMode(false);
      this.sshSession.setVerbosity(0);
      this.sshSession.setProtocolVersion(2);
      this.sshSession.setCompression("none,zlib");
      this.sshSession.setCiphers("aes256-ctr,aes192-ctr,aes128-ctr,3des-ctr,aes256-gcm@openssh.com,aes128-gcm@openssh.com,chacha20-poly1305@openssh.com");
      this.sshSession.setMacs("");
      this.sshSession.setUsername("");
      this.sshSession.setPort(22);
      this.sshSession.setPassword("");
      this.sshSession.setTimeout(60);
    }
    catch (CipherException eix) { throw new RuntimeCryptoException(eix); }
    this.sshSession.initializing = false;
  }
  
  public String lookupOption(String option)
  {
    try
    {
      // Passes the option text to the engine's executeCommand and returns its result; failures
      // come back as RuntimeCryptoException.
      return this.sshSession.executeCommand(option);
    }
    catch (CipherException e)
    {
      throw new RuntimeCryptoException(e);
    }
  }
  
  @Override
  public void onInfo(int errorNumber, String message)
  {
    if (this.listener != null) {
      this.listener.onInfo(errorNumber, message);
    }
  }
  
  @Override
  public void onWarn(int errorNumber, String message)
  {
    if (this.listener != null) {
      this.listener.onWarn(errorNumber, message);
    }
  }
  
  @Override
  public void onError(int errorNumber, String message)
  {
    if (this.listener != null) {
      this.listener.onError(errorNumber, message);
    }
  }
  
  @Override
  public void onErrorDetail(int errorType, String xFunction, String message)
  {
    if (this.listener != null) {
      this.listener.onErrorDetail(errorType, xFunction, message);
    }
  }
  
  @Override
  public void onFileList(String[] serverFileList)
  {
    if (this.listener != null) {
      this.listener.onFileList(serverFileList);
    }
  }
  
  @Override
  public void onDirectory(String owner, String group, String name, String[] members, boolean isOnline)
  {
    if (this.listener != null) {
      this.listener.onDirectory(owner, group, name, members, isOnline);
    }
  }
  
  @Override
  public void onBlock(byte[] bytes, String replaceToFileName, String operation, String errorMessage, String hash, String fingerprint, boolean[] cancel)
  {
    // The cancel array is passed on as is, so a value the listener sets in it is seen by the
    // caller.
    if (this.listener != null) {
      this.listener.onBlock(bytes, replaceToFileName, operation, errorMessage, hash, fingerprint, cancel);
    }
  }
  
  @Override
  public void onText(String text)
  {
    if (this.listener != null) {
      this.listener.onText(text);
    }
  }
  
  @Override
  public void onData(byte[] text)
  {
    if (this.listener != null) {
      this.listener.onData(text);
    }
  }
  
  @Override
  public void onExtraData(byte[] data)
  {
    if (this.listener != null) {
      this.listener.onExtraData(data);
    }
  }
}
