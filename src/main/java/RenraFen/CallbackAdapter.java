/*
 * Wraps a CipherEngine that is preset with empty defaults and exposes a single string transform.
 * It also relays the engine's status and progress events to an optional outer listener. The
 * adapter registers itself as the engine's listener, so callers receive events only through
 * onStatus and onProgress, which do nothing when no listener was given.
 */
package RenraFen;

public class CallbackAdapter implements StatusListener {

  private CipherEngine engine = null;
  private StatusListener listener = null;

  public CallbackAdapter() {
    this(null);
  }

  public CallbackAdapter(StatusListener listener) {
    this(listener, null);
  }

  public CallbackAdapter(StatusListener listener, Object owner) {

    this.listener = listener;
    // Defaults are applied while initializing is true, and the flag is cleared only after all of
    // them succeed. Any CipherException thrown during setup surfaces as an unchecked
    // RuntimeCryptoException.
    try {

      engine = new CipherEngine(this, owner != null ? owner : this);
      engine.initializing = true;
      engine.setHexEncoded(false);
      engine.setKeySize(0);
      engine.setAlgorithm(0);
      engine.setKeyPassword("");
      engine.setInputData(new byte[0]);
      engine.setKeyData(new byte[0]);
      engine.setIVData(new byte[0]);
      engine.setInputFile("");
      engine.setOutputFile("");
      engine.setOverwrite(false);
      engine.setPaddingMode(0);
      engine.setUseEncoding(false);
    } catch (CipherException cip) { throw new RuntimeCryptoException(cip); }

    engine.initializing = false;
  }

  public String process(String input) {
    try {
      return engine.transform(input);
    } catch (CipherException cip) {
      throw new RuntimeCryptoException(cip);
    }

  }

  @Override
  public void onStatus(int level, String message) {
    if (listener != null) listener.onStatus(level, message);
  }

  @Override
  public void onProgress(long bytesProcessed, int error) {
    if (listener != null) listener.onProgress(bytesProcessed, error);
  }
}
