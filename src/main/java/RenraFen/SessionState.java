package RenraFen;

/**
 * Session contract covering identity, connection, options, variables, status, active flag and
 * handler; reset may throw.
 */
public interface SessionState {
   String getId();

   ConnectionHandle getConnection();

   SessionOptions getOptions();

   ChainedHashtable getVariables();

   int getStatus();

   void setStatus(int status);

   boolean isActive();

   void setActive(boolean active);

   SessionHandler getHandler();

   void setHandler(SessionHandler handler);

   void reset() throws Exception;

   String getValue(String name);

   void setValue(String name, String value);
}
