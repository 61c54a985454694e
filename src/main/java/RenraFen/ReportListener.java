package RenraFen;

/**
 * Receives status codes, rows of values and free text.
 */
public interface ReportListener {
   void onStatus(int code, String message);

   void onRow(String name, String type, String value, String[] values);

   void onText(String text);
}
