/*
 * Adapts a ConnectionEngine to an optional ProtocolListener. The client builds the engine with
 * itself as the event sink and forwards execute calls to it. It relays each engine callback to the
 * listener when one is set.
 */
package RenraFen;

public class CallbackClient implements ConnectionEvents
{
   private ConnectionEngine client = null;
   private ProtocolListener listener = null;

   public CallbackClient()
   {
      this(null);
   }

   public CallbackClient(ProtocolListener listener)
   {
      this(listener, null);
   }

   public CallbackClient(ProtocolListener listener, Object context)
   {
      this.listener = listener;
      try
      {
         // When no context is given, the client itself is passed as the engine's context.
         this.client = new ConnectionEngine(this, context == null ? this : context);
         // The initializing flag stays true only while the defaults below are applied, and is
         // cleared after the try block.
         this.client.initializing = true;
         this.client.setAutoCommit(false);
         this.client.setTimeout(0);
         this.client.setName("");
      }
      catch (CipherException e)
      {
      }
      this.client.initializing = false;
   }

   public String execute(String sql)
   {
      try
      {
         return this.client.execute(sql);
      }
      catch (CipherException e)
      {
         // Checked cipher failures are rethrown unchecked, so callers of execute need no throws
         // clause.
         throw new RuntimeCryptoException(e);
      }
   }

   @Override
   public void onStatus(int code, String message)
   {
      if (this.listener != null)
         this.listener.onStatus(code, message);
   }

   @Override
   public void onData(byte[] data)
   {
      if (this.listener != null)
         this.listener.onData(data);
   }

   @Override
   public void onRecord(int id, String type, int level, String comment, String file, String function, int line)
   {
      // Record events reach the listener through its onResult method with the same arguments.
      if (this.listener != null)
         this.listener.onResult(id, type, level, comment, file, function, line);
   }
}
