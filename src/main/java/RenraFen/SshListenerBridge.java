package RenraFen;

public class SshListenerBridge implements SshEvents {

  private SshClient	carrier	= null;
  private SshEventListener						listener	= null;


  public
  SshListenerBridge() {
    this(null);
  }


  public
  SshListenerBridge(SshEventListener lst) {
    this(lst,null);
  }


  public
  SshListenerBridge(SshEventListener lst, Object ctx) {
    listener = lst;
    try {
      carrier = new SshClient(this,(ctx==null)?this:ctx);;
      carrier.configuring = true;
      carrier.setEnabled(false);
      carrier.setLevel(0);
      carrier.setVersion(2);
      ((SshClientBase)carrier).setCompressionAlgorithms("none,zlib");
      ((SshClientBase)carrier).setEncryptionAlgorithms("aes256-ctr,aes192-ctr,aes128-ctr,3des-ctr,aes256-gcm@openssh.com,aes128-gcm@openssh.com,chacha20-poly1305@openssh.com");
      ((SshClientBase)carrier).setAcceptedHostKey("");
      ((SshClientBase)carrier).setKexAlgorithms("curve25519-sha256,curve25519-sha256@libssh.org,diffie-hellman-group-exchange-sha256,diffie-hellman-group14-sha256,diffie-hellman-group16-sha512,diffie-hellman-group18-sha512,ecdh-sha2-nistp256,ecdh-sha2-nistp384,ecdh-sha2-nistp521,diffie-hellman-group-exchange-sha1,diffie-hellman-group14-sha1,diffie-hellman-group1-sha1,gss-group14-sha256,gss-group16-sha512,gss-nistp256-sha256,gss-curve25519-sha256,gss-group14-sha1,gss-gex-sha1");
      ((SshClientBase)carrier).setMacAlgorithms("hmac-sha2-256,hmac-sha2-512,hmac-sha1,hmac-md5,hmac-ripemd160,hmac-sha1-96,hmac-md5-96,hmac-sha2-256-96,hmac-sha2-512-96,hmac-ripemd160-96,hmac-sha2-256-etm@openssh.com,hmac-sha2-512-etm@openssh.com,hmac-sha2-256-96-etm@openssh.com,hmac-sha2-512-96-etm@openssh.com,umac-64@openssh.com,umac-64-etm@openssh.com,umac-128@openssh.com,umac-128-etm@openssh.com");
      carrier.setUser("");
      ((SshClientBase)carrier).setPort(22);
      ((SshClientBase)carrier).setPublicKeyAlgorithms("ssh-ed25519,ecdsa-sha2-nistp256,ecdsa-sha2-nistp384,ecdsa-sha2-nistp521,rsa-sha2-256,rsa-sha2-512,ssh-rsa,ssh-ed448,ssh-dss,x509v3-sign-rsa,x509v3-sign-dss");
      carrier.setPassword("");
      carrier.setTimeout(60);
    } catch (CipherException  ex) {
    }
    carrier.configuring = false;
  }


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
  onConnected(int eh, String state) {

    if (listener != null) {
      listener.onConnected(eh,state);
    }
  }


  @Override
  public void
  onConnectionStatus(String eh, int paused, String state) {

    if (listener != null) {
      listener.onConnectionStatus(eh,paused,state);
    }
  }


  @Override
  public void
  onDisconnected(int eh, String state) {

    if (listener != null) {
      listener.onDisconnected(eh,state);
    }
  }


  @Override
  public void
  onError(int eh, String state) {

    if (listener != null) {
      listener.onError(eh,state);
    }
  }


  @Override
  public void
  onLog(int eh, String state, String value) {

    if (listener != null) {
      listener.onLog(eh,state,value);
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
  onDataReceived(String eh, byte[] sval, boolean authenticated) {

    if (listener != null) {
      listener.onDataReceived(eh,sval,authenticated);
    }
  }


  @Override
  public void
  onStatus(String eh) {

    if (listener != null) {
      listener.onStatus(eh);
    }
  }


  @Override
  public void
  onNotice(String eh) {

    if (listener != null) {
      listener.onNotice(eh);
    }
  }


  @Override
  public void
  onAuthChallenge(String eh, String fp, byte[] fingerBytes, boolean[] callback) {

    if (listener != null) {
      listener.onAuthChallenge(eh,fp,fingerBytes,callback);
    }
  }


  @Override
  public void
  onInfo(String eh) {

    if (listener != null) {
      listener.onInfo(eh);
    }
  }


  @Override
  public void
  onAuthVerify(String eh, String fp, byte[] fingerBytes, boolean[] callback) {

    if (listener != null) {
      listener.onAuthVerify(eh,fp,fingerBytes,callback);
    }
  }


  @Override
  public void
  onAuthData(String eh, String fp, byte[] callback) {

    if (listener != null) {
      listener.onAuthData(eh,fp,callback);
    }
  }


  @Override
  public void
  onPrompts(String[] nonStandardRights) {

    if (listener != null) {
      listener.onPrompts(nonStandardRights);
    }
  }


  @Override
  public void
  onUserAuthRequest(String claims1, String claims2, String claims3, String[] methods, boolean partialSuccess) {

    if (listener != null) {
      listener.onUserAuthRequest(claims1,claims2,claims3,methods,partialSuccess);
    }
  }


  @Override
  public void
  onServerAuthentication(byte[] keyBytes, String comments, String raw, String fp, String alg, String errorMsg, boolean[] paused) {

    if (listener != null) {
      listener.onServerAuthentication(keyBytes,comments,raw,fp,alg,errorMsg,paused);
    }
  }


  @Override
  public void
  onWarning(String error) {

    if (listener != null) {
      listener.onWarning(error);
    }
  }

}
