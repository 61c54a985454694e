/*
 * Wraps a TlsEngine. Each setter or operation forwards to the engine and rethrows CipherException
 * as an unchecked RuntimeCryptoException. The engine reports events back through this adapter's
 * TlsCallback methods, which relay them to an optional listener.
 */
package RenraFen;

public class TlsEngineAdapter implements TlsCallback {

  private TlsEngine engine = null;
  private TlsListener listener = null;

  public TlsEngineAdapter(){
    this(null);
  }

  public TlsEngineAdapter(TlsListener l){
    this(l, null);
  }
  
  /**
   * The engine receives this adapter as its callback, and the given wrapper or this adapter as its
   * second argument. Defaults are client mode, peer verification on, protocol name "*", a 65535
   * buffer, and fixed algorithm, curve and group lists.
   */
  public TlsEngineAdapter(TlsListener l, Object wrapper){
    listener = l;
    try{
      engine = new TlsEngine(this, (wrapper == null) ? this : wrapper);
      engine.configuring = true;
      
      engine.setDebug(false);
      engine.setClientMode(true);
      engine.setVerifyPeer(true);
      engine.setProtocolName("*");
      engine.setBufferSize(65535);
      
      engine.setSignatureAlgorithms("sha1-rsa,sha1-dsa,sha1-ecdsa,sha224-rsa,sha224-dsa,sha224-ecdsa,sha256-rsa,sha256-dsa,sha256-ecdsa,sha384-rsa,sha384-dsa,sha384-ecdsa,sha512-rsa,sha512-dsa,sha512-ecdsa");
      engine.setEcCurves("ecdhe_secp256r1,ecdhe_secp384r1,ecdhe_secp521r1");
      engine.setKeyShareGroups("ecdhe_secp256r1,ecdhe_secp384r1,ffdhe_2048,ffdhe_3072");
      engine.setSignatureSchemes("rsa_pss_sha256,rsa_pss_sha384,rsa_pss_sha512,rsa_pkcs1_sha256,rsa_pkcs1_sha384,rsa_pkcs1_sha512,ecdsa_secp256r1_sha256,ecdsa_secp384r1_sha384,ecdsa_secp521r1_sha512");
      engine.setSupportedGroups("ecdhe_secp256r1,ecdhe_secp384r1,ecdhe_secp521r1,ffdhe_2048,ffdhe_3072,ffdhe_4096,ffdhe_6144,ffdhe_8192");
    }
    catch(CipherException e){
      throw new RuntimeCryptoException(e);
    }
    // configuring is cleared only after every default has been applied. If any setter throws, the
    // constructor fails before reaching this line.
    engine.configuring = false;
  }

  /**
   * The setters below can override the constructor defaults after construction, for example to
   * switch to server mode.
   */
  public void setClientMode(boolean isClient){
    try{
      engine.setClientMode(isClient);
    }catch(CipherException e){
      throw new RuntimeCryptoException(e);
    }
  }

  public void setVerifyPeer(boolean b){
    try{
      engine.setVerifyPeer(b);
    }catch(CipherException e){
      throw new RuntimeCryptoException(e);
    }
  }
  
  /**
   * The four arguments are packed into a RequestMessage before being handed to the engine.
   */
  public void addCertificate(int sourceType, String type, String path, String password){
    try{
      engine.addCertificate(new RequestMessage(sourceType, type, path, password));
    }catch(CipherException e){
      throw new RuntimeCryptoException(e);
    }
  }

  public void setProtocolName(String name) {
    try {
      engine.setProtocolName(name);
    } catch (CipherException e) {
      throw new RuntimeCryptoException(e);
    }
  }

  public void setBufferSize(int size) {
    try{
      engine.setBufferSize(size);
    }catch(CipherException e){
      throw new RuntimeCryptoException(e);
    }
  }
  
  public String getOption(String key){
    try{
      return engine.getOption(key);
    }
    catch(CipherException e){
      throw new RuntimeCryptoException(e);
    }
  }
  
  /**
   * Passes len bytes starting at src_off, together with the encrypt flag, straight to the engine.
   */
  public void feedData(final byte[] bytes, final int src_off, final int len, final int encrypt){
    try{
      engine.feedData(bytes, src_off, len, encrypt);
    }catch(CipherException e){
      throw new RuntimeCryptoException(e);
    }
  }
  
  public void writeData(final byte[] src, final int src_off, final int len){
    try{
      engine.writeData(src, src_off, len);
    }catch(CipherException e){
      throw new RuntimeCryptoException(e);
    }
  }

  public void startHandshake(){
    try{
      engine.startHandshake();
    }catch(CipherException e){
      throw new RuntimeCryptoException(e);
    }
  }
  
  // TlsCallback implementation, forwarded to the listener

  @Override
  public void onAppData(final byte[] app, final int len, final int append) {
    // When there is no listener, each callback simply discards the event.
    if (listener != null) listener.onAppData(app, len, append);
  }

  @Override
  public void onAlert(final int code, final String message) {
    if (listener != null) listener.onAlert(code, message);
  }

  @Override
  public void onCertificateRequest(final byte[] cr, final String ca, final String algo, final String auth, final boolean[] ksu) {
    if (listener != null) listener.onCertificateRequest(cr, ca, algo, auth, ksu);
  }

  @Override
  public void onHandshakeStart() {
    if (listener != null) listener.onHandshakeStart();
  }

  @Override
  public void onRecord(final byte[] buf, final int len, final int encrypted) {
    if (listener != null) listener.onRecord(buf, len, encrypted);
  }

  @Override
  public void onHandshakeDone() {
    if (listener != null) listener.onHandshakeDone();
  }

  @Override
  public void onServerKeyExchange(final byte[] ske, final String algos, final String dn, final String pub, final boolean[] key_usage) {
    if (listener != null) listener.onServerKeyExchange(ske, algos, dn, pub, key_usage);
  }

  @Override
  public void onWarning(final String msg) {
    if (listener != null) listener.onWarning(msg);
  }

}
