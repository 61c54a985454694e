package RenraFen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Reads the privilege list of a GRANT/REVOKE statement up to ON; privileges the server does not know become warnings
final class NameListReader {
    private static final List<String> KNOWN = Arrays.asList("ALL", "SELECT", "INSERT", "UPDATE", "DELETE", "EXECUTE");
    private final TokenStream tokens;
    private final ArrayList<String> warnings;
    private final List<String> names = new ArrayList<String>();

    public NameListReader(TokenStream tokens, ArrayList<String> warnings) {
        this.tokens = tokens;
        this.warnings = warnings;
    }

    public void parse() throws Exception {
        while (!tokens.isAtEnd() && !tokens.peek().is("ON")) {
            Token t = tokens.next();
            if (t.type == TokenType.Comma || t.is("PRIVILEGES")) {
                continue;
            }
            if (KNOWN.contains(t.text.toUpperCase())) {
                names.add(t.text.toUpperCase());
            } else {
                warnings.add(Messages.format("The privilege {0} is not supported.", t.text));
            }
        }
    }

    public List<String> getNames() {
        return names;
    }
}
