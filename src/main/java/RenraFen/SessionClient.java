/*
 * Wraps a Session behind an optional SqlSessionListener. Construction creates the session with
 * this object receiving its events, and execute forwards SQL to it. Status and event callbacks are
 * relayed to the listener when one is set.
 */
package RenraFen;

public class SessionClient implements SqlSessionEvents
{
   private Session client = null;
   private SqlSessionListener listener = null;

   public SessionClient()
   {
      this(null);
   }

   public SessionClient(SqlSessionListener listener)
   {
      this(listener, null);
   }

   public SessionClient(SqlSessionListener listener, Object context)
   {
      this.listener = listener;
      try
      {
         // When no context is given, the client itself is passed as the session context.
         this.client = new Session(this, context == null ? this : context);
         // initializing stays true only while the connection, credential, compression and
         // encryption defaults below are applied, and is cleared after the try block.
         this.client.initializing = true;
         this.client.setAutoCommit(false);
         this.client.setHost("");
         this.client.setKey(new byte[0]);
         this.client.setIv(new byte[0]);
         this.client.setSalt(new byte[0]);
         this.client.setPassword("");
         this.client.setUser("");
         this.client.setCompression(false);
         this.client.setEncrypted(false);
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
         // Cipher exceptions are rethrown unchecked, so execute declares no checked exception.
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
   public void onEvent(long token, int eventId)
   {
      if (this.listener != null)
         this.listener.onEvent(token, eventId);
   }
}
