package RenraFen;

import java.util.StringTokenizer;
import java.util.Vector;

class ParsedFileInfo {
   private String[] columns = null;
   private String header = null;
   private boolean valid = false;
   private long fileSize = 0L;
   private String fileTime = "";
   private String fileName = "";

   ParsedFileInfo(String header) {
      this.setHeader(header);
   }

   public String getHeader() {
      return this.header;
   }

   /**
    * Splits on any run of spaces or semicolons; for example, "filename;filesize filetime filetime"
    * gives four columns, the last two both named filetime.
    */
   public void setHeader(String header) {
      Vector names = new Vector();
      StringTokenizer tokenizer = new StringTokenizer(header, " ;");

      while(tokenizer.hasMoreTokens()) {
         names.add(tokenizer.nextToken().trim());
      }

      this.columns = (String[])names.toArray(new String[0]);
      this.header = header;
   }

   public boolean isValid() {
      return this.valid;
   }

   public long getFileSize() {
      return this.fileSize;
   }

   public String getFileTime() {
      return this.fileTime;
   }

   public String getFileName() {
      return this.fileName;
   }

   public void parse(String line) {
      StringTokenizer tokenizer = new StringTokenizer(line, " ;");

      // Stops at whichever runs out first, columns or tokens, so extra tokens are ignored and
      // missing ones leave their fields unchanged.
      for(int index = 0; index < this.columns.length && tokenizer.hasMoreTokens(); ++index) {
         String token = tokenizer.nextToken();
         String column = this.columns[index];
         if (column.equalsIgnoreCase("filename")) {
            this.fileName = token;
         } else if (column.equalsIgnoreCase("filetime")) {
            // Several filetime columns rebuild a split timestamp; for example, tokens "Jan", "5"
            // and "12:00" become "Jan 5 12:00". fileTime is not cleared, so a second parse on the
            // same object appends to the earlier value.
            if (this.fileTime.length() > 0) {
               this.fileTime = this.fileTime + " ";
            }

            this.fileTime = this.fileTime + token;
         } else if (column.equalsIgnoreCase("filesize")) {
            // A non-numeric size token throws NumberFormatException out of parse.
            this.fileSize = Long.parseLong(token);
         }
      }

   }
}
