package RenraFen;

/**
 * DataListener wrapper, forwards the callbacks to the DataListener and encrypts strings with a 3DES cipher.
 */
public class EncryptedCallback implements EncryptionListener
{
  /**
   * Assigned in the constructor; encrypt uses it with the settings applied there.
   */
  private BlockCipher cipher = null;
  private EncryptionListener listener = null;

  /**
   * Creates a new blank callback wrapper.
   */
  public EncryptedCallback()
  {
    this(null);
  }

  /**
   * Creates a new callback wrapper, hooked up to an existing DataListener.
   * @param listener The existing data listener to hook up to the wrapper
   */
  public EncryptedCallback(EncryptionListener listener)
  {
    this(listener,
         null);
  }

  /**
   * Creates a new callback wrapper, hooked up to an existing DataListener.
   * @param listener The existing data listener to hook up to the wrapper
   * @param cipherSupport Passed to the cipher; this wrapper is used when it is null.
   */
  public EncryptedCallback(EncryptionListener listener,
                           Object cipherSupport)
  {
    this.listener = listener;
    try
    {
      // The cipher gets this wrapper as its first argument; the second is cipherSupport when
      // given, otherwise also this wrapper.
      cipher = new BlockCipher(this,
                               (cipherSupport != null) ? cipherSupport : this);
      // The settings below are applied while initializing is true, and the flag is cleared once
      // they are done.
      cipher.initializing = true;
      // Padding is turned off, so encrypt works on the value as given.
      cipher.setPadded(false);
      cipher.setAlgorithm("3DES");
      cipher.setHashAlgorithm("sha256");
      cipher.setHashName("sha-256");
      cipher.setPassword("");
      cipher.setIterations(0);
      cipher.setSalt("");
    }
    catch (CipherException ex)
    {
      // ignored
    }
    cipher.initializing = false;
  }

  /**
   * Helper method that simplifies data encryption
   * @param value The raw string value to encrypt
   * @return The encrypted data
   */
  public String encrypt(String value)
  {
    try
    {
      return cipher.encryptString(value);
    }
    catch (CipherException ex)
    {
      // CipherException is rethrown unchecked, so callers of encrypt need no throws clause.
      throw new RuntimeCryptoException(ex);
    }
  }

  /**
   * Forwards the attribute to the DataListener, if one was supplied.
   * @param tag The name of the attribute
   * @param val The raw attribute value
   */
  @Override
  public void onAttribute(String tag,
                          String val)
  {
    // With no listener every callback is dropped without error.
    if (listener != null)
    {
      listener.onAttribute(tag,
                           val);
    }
  }

  /**
   * Forwards the values to the DataListener, if one was supplied.
   */
  @Override
  public void onEncrypted(String eid,
                          String kid,
                          String tag,
                          String enc)
  {
    if (listener != null)
    {
      listener.onEncrypted(eid,
                           kid,
                           tag,
                           enc);
    }
  }

  /**
   * Forwards the values to the DataListener, if one was supplied.
   */
  @Override
  public void onEncrypted(String eid,
                          String val,
                          String tag,
                          byte[] fields)
  {
    if (listener != null)
    {
      listener.onEncrypted(eid,
                           val,
                           tag,
                           fields);
    }
  }

  /**
   * Forwards the values to the DataListener, if one was supplied.
   */
  @Override
  public void onEncrypted(String eid,
                          String[] kids,
                          String ivs,
                          boolean[] vals)
  {
    if (listener != null)
    {
      listener.onEncrypted(eid,
                           kids,
                           ivs,
                           vals);
    }
  }
}
