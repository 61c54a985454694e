/*
 * Wraps a ConfigurableComponent that is given fixed defaults at construction, and forwards its
 * progress codes to an optional callback. Values are read back by name, with checked cipher errors
 * rethrown unchecked.
 */
package RenraFen;

public class ConfigurationWrapper implements ConfigProgressEvents {

   private ConfigurableComponent delegate = null;
   private ProgressCallback listener = null;

   public ConfigurationWrapper() {
      this(null);
   }

   public ConfigurationWrapper(ProgressCallback listener) {
      this(listener, null);
   }

   public ConfigurationWrapper(ProgressCallback listener, Object owner) {
      this.listener = listener;

      try {
         // The wrapper passes itself as the event sink, and also as the owner when none is given.
         this.delegate = new ConfigurableComponent(this, owner == null ? this : owner);
         // The initializing flag is raised while the defaults are applied and lowered afterwards.
         // A CipherException from any setter is swallowed, which leaves the later defaults
         // unapplied.
         this.delegate.initializing = true;
         this.delegate.setEnabled(false);
         this.delegate.setName("");
         this.delegate.setDescription("");
         this.delegate.setPath("");
         this.delegate.setTimeout(0);
         this.delegate.setPermissions("0755");
         this.delegate.setVerbose(false);
         this.delegate.setMode(1);
      } catch (CipherException ignored) {
      }

      this.delegate.initializing = false;
   }

   /**
    * A checked CipherException from the lookup is rethrown as the unchecked
    * RuntimeCryptoException.
    */
   public String getValue(String name) {
      try {
         return this.delegate.getConfigValue(name);
      } catch (CipherException e) {
         throw new RuntimeCryptoException(e);
      }
   }

   @Override
   public void progressChanged(int progressCode) {
      // Without a listener, progress codes are dropped.
      if (this.listener != null) {
         this.listener.onProgress(progressCode);
      }

   }
}
