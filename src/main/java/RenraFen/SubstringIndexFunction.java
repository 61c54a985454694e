package RenraFen;

class SubstringIndexFunction extends ServerFunction {
   public SubstringIndexFunction(MySqlServer server) {
      super(server, "SUBSTRING_INDEX", 12, 3, 3);
   }

   public Object evaluate(EvalContext context, Object[] args) throws Exception {
      String text = (String)args[0];
      String delimiter = (String)args[1];
      int count = ((Number)args[2]).intValue();
      // A zero count or an empty delimiter returns an empty string; a delimiter longer than one
      // character is rejected.
      if (count != 0 && delimiter.length() != 0) {
         if (delimiter.length() != 1) {
            throw FunctionErrors.create("Function", "SUBSTRING_INDEX function doesn't support the length of delimiter greater than 1.");
         } else {
            char delimiterChar = delimiter.charAt(0);
            byte first = 0;
            int last = text.length() - 1;
            // a positive count scans from the start, a negative one from the end
            int position = count > 0 ? first : last;
            boolean forward = count > 0;
            int found = 0;
            int start = 0;
            if (!forward) {
               count = -count;
            }

            // Counts delimiter hits one character at a time and stops on the count-th hit. For
            // example, "a.b.c" with "." and 2 stops at index 3 and returns "a.b"; with -2 it stops
            // at index 1 and returns "b.c".
            while(position >= first && position <= last) {
               if (text.charAt(position) == delimiterChar) {
                  ++found;
               }

               if (found == count) {
                  break;
               }

               if (forward) {
                  ++position;
               } else {
                  --position;
               }
            }

            // Fewer hits than count, including empty text where the loop never runs, returns the
            // original argument; for example, "a.b" with count 5 gives "a.b".
            if (found != count) {
               return args[0];
            } else {
               return forward ? text.substring(start, position) : text.substring(position + 1);
            }
         }
      } else {
         return "";
      }
   }
}
