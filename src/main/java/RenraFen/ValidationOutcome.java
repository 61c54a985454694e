package RenraFen;

/**
 * Immutable validation result. Success never has a message and is never retryable; a failure is
 * not retryable unless asked.
 */
public class ValidationOutcome {
   private final boolean valid;
   private final String message;
   private final boolean retryable;

   public static ValidationOutcome success() {
      return new ValidationOutcome(true, (String)null, false);
   }

   public static ValidationOutcome failure(String message) {
      return failure(message, false);
   }

   public static ValidationOutcome failure(String message, boolean retryable) {
      return new ValidationOutcome(false, message, retryable);
   }

   private ValidationOutcome(boolean valid, String message, boolean retryable) {
      this.valid = valid;
      this.message = message;
      this.retryable = retryable;
   }

   public boolean isValid() {
      return this.valid;
   }

   public String getMessage() {
      return this.message;
   }

   public boolean isRetryable() {
      return this.retryable;
   }
}
