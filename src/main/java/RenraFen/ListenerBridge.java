package RenraFen;

/**
 * Passes every event straight to the listener; with no listener set, events are dropped.
 */
public class ListenerBridge implements ComponentEvents {

  private NetClient	carrier	= null;
  private ComponentEventListener						listener	= null;


  public
  ListenerBridge() {
    this(null);
  }


  public
  ListenerBridge(ComponentEventListener lst) {
    this(lst,null);
  }


  /**
   * A null ctx makes the bridge its own context. configuring is true only while the defaults below
   * are applied. A CipherException from a setter skips the remaining defaults but still clears the
   * flag.
   */
  public
  ListenerBridge(ComponentEventListener lst, Object ctx) {
    listener = lst;
    try {
      carrier = new NetClient(this,(ctx==null)?this:ctx);;
      carrier.configuring = true;
      carrier.setEnabled(false);
      carrier.setMode(0);
      carrier.setSecure(false);
      carrier.setLevel(0);
      carrier.setStrict(false);
    } catch (CipherException  ex) {
    }
    carrier.configuring = false;
  }


  /**
   * Failures surface as a RuntimeCryptoException wrapping the CipherException.
   */
  public String
  getValue(String key) {

    try {
      return carrier.config(key);
    } catch (CipherException  e) {
      throw new RuntimeCryptoException(e);
    }
  }


  @Override
  public void
  onStateChanged(String eh, boolean authenticated) {

    if (listener != null) {
      listener.onStateChanged(eh,authenticated);
    }
  }


  /**
   * The callback array is passed through as is, so values the listener writes into it are seen by
   * the caller.
   */
  @Override
  public void
  onConfirm(String eh, boolean[] callback) {

    if (listener != null) {
      listener.onConfirm(eh,callback);
    }
  }


  @Override
  public void
  onConnected(String eh, int paused, String state) {

    if (listener != null) {
      listener.onConnected(eh,paused,state);
    }
  }


  @Override
  public void
  onConfirmCode(String e, int reason, boolean[] callback) {

    if (listener != null) {
      listener.onConfirmCode(e,reason,callback);
    }
  }


  @Override
  public void
  onDisconnected(String eh, int paused, String state) {

    if (listener != null) {
      listener.onDisconnected(eh,paused,state);
    }
  }


  @Override
  public void
  onMessage(String eh) {

    if (listener != null) {
      listener.onMessage(eh);
    }
  }


  @Override
  public void
  onError(String eh, int paused, String state) {

    if (listener != null) {
      listener.onError(eh,paused,state);
    }
  }


  @Override
  public void
  onLog(String eh, int eKey, String stdout, String detail) {

    if (listener != null) {
      listener.onLog(eh,eKey,stdout,detail);
    }
  }


  @Override
  public void
  onServerAuthentication(String eh, byte[] sval, String stdout, String keyID, String fp, boolean[] callback) {

    if (listener != null) {
      listener.onServerAuthentication(eh,sval,stdout,keyID,fp,callback);
    }
  }


  @Override
  public void
  onEntries(String keyID, String fp, String hashAlg, int[] fingers, String[] stdout, String[] comment, String[] callback) {

    if (listener != null) {
      listener.onEntries(keyID, fp, hashAlg, fingers, stdout, comment, callback);
    }
  }


  @Override
  public void
  onHeader(String user, String passwordText) {

    if (listener != null) {
      listener.onHeader(user, passwordText);
    }
  }


  @Override
  public void
  onStatus(String passwordText) {

    if (listener != null) {
      listener.onStatus(passwordText);
    }
  }


  @Override
  public void
  onTransfer(String user, long pid, byte[] keyfp) {

    if (listener != null) {
      listener.onTransfer(user, pid, keyfp);
    }
  }

}
