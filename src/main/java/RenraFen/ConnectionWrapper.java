package RenraFen;

public class ConnectionWrapper implements ConnectionProperties {
   private ConnectionHandle connection;

   public ConnectionWrapper(ConnectionHandle connection) {
      this.connection = connection;
   }

   public String getProperty(String name) {
      return this.connection.getProperty(name);
   }

   /**
    * Callers get no signal when a write fails, so read the property back if the outcome matters.
    */
   public void setProperty(String name, String value) {
      try {
         this.connection.setProperty(name, value);
      } catch (Exception e) {
         // failures are ignored
      }

   }

   public ConnectionHandle getConnection() {
      return this.connection;
   }
}
