/*
 * Routes errors to the context's logger as "error" events, tagged with the configured account id,
 * or with an empty string when none is set.
 */
package RenraFen;

public class ErrorLogger implements ErrorHandler
{
   private ServiceContext context;

   public ErrorLogger(ServiceContext context)
   {
      this.context = context;
   }

   @Override
   public void onError(Exception e)
   {
      log("error", e.getMessage());
   }

   public void log(String event, String message)
   {
      context.logger.log(context.settings.accountId == null ? "" : context.settings.accountId, event, message);
   }
}
