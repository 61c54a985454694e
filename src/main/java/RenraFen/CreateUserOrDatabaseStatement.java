/*
 * Parses a CREATE DATABASE or CREATE USER statement from a token stream into a type, a name, an
 * if-not-exists flag and a list of named options. For a user, the one option is PASSWORD, taken
 * from the token after IDENTIFIED BY; for a database, comma-separated name = value pairs follow
 * the name. Option lookups scan that list, and clone copies every field into a new instance.
 */
package RenraFen;

import java.util.ArrayList;
import java.util.List;

final class CreateUserOrDatabaseStatement extends QueryNode {
//region Fields

    private IdSource type;

    private String name;

    private boolean ifNotExists = false;

    private NodeList<Option> options = new NodeList<>();

//endregion

//region Constructors

    /**
     Initializes a new instance of the class.
     */
    public CreateUserOrDatabaseStatement() {
        super(null);

    }

    /**
     Parses the statement from the tokens of the given parser.
     */
    public CreateUserOrDatabaseStatement(TokenStream parser) throws Exception {
        super(null);

        // The first token must be DATABASE or USER; anything else throws with the token text and
        // the parser position.
        Token tkn = parser.next();
        if (tkn.matches("DATABASE")) {
            type = IdSource.DATABASE;
        } else if (tkn.matches("USER")) {
            type = IdSource.USER;
        } else throw parser.error(Messages.format("Unknown token {0} encountered during parsing at position {1}", tkn.text, parser.position()));

        tkn = parser.next();
        if (tkn.matches("IF")) {
            // After IF the token EXISTS is required, and the token after that becomes the name.
            parser.expect("EXISTS");
            tkn = parser.next();
            ifNotExists = true;
        }

        // An end token where the name belongs throws instead of leaving the name empty.
        if (tkn.isEnd()) throw parser.error(Messages.format("Unknown token {0} encountered during parsing at position {1}", tkn.text, parser.position()));
        name = tkn.text;

        if (type == IdSource.USER) {
            Option option = new Option();
            option.name = "PASSWORD";

            // Handles a user@host form: if the name token ends in @, the @ is cut off and the next
            // token skipped; if accept matches a separate @ token, the token after it is skipped.
            // For example, tokens bob@ and host leave the name bob.
            if (name.endsWith("@")) {
                name = name.substring(0, name.length() - 1);
                parser.next();
            } else if (parser.accept("@")) parser.next();

            parser.expect("IDENTIFIED");
            parser.expect("BY");
            option.value = parser.next().text;
            options.add(option);
        } else {
            while(true) {

                Option option = new Option();
                tkn = parser.next();
                // Any spelling of VERSION is stored as upper-case VERSION; other option names keep
                // their text as written.
                if (StringUtils.equalsIgnoreCase("VERSION", tkn.text)) {
                    option.name = "VERSION";
                } else {
                    option.name = tkn.text;
                }


                parser.expect("=");

                option.value = parser.next().text;

                options.add(option);

                // The loop ends at the first pair not followed by a comma, and the comma is
                // consumed only when one is there.
                if (!parser.peek().matches(",")) break;

                parser.next();
            }
        }
    }

//endregion

//region Methods

    public boolean isIfNotExists() {
        return ifNotExists;
    }

    public IdSource getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * Matches names ignoring case and returns the first match, or null when no option has that
     * name.
     */
    public Option getOption(String optName) {
        for (Option option : options) {
            if (StringUtils.equalsIgnoreCase(option.name, optName)) {
                return option;
            }
        }
        return null;
    }

    public List<String> getOptionNames() {
        List<String> names = new ArrayList<String>();

        for (Option option : options) {
            names.add(option.name);
        }

        return names;
    }

//endregion

//region Implementation of QueryNode

    @Override
    public void accept(Visitor visitor) throws Exception {
    }

//endregion


    @Override
    public QueryNode clone() {
        CreateUserOrDatabaseStatement tq = new CreateUserOrDatabaseStatement();
        tq.type = type;
        tq.name = name;
        tq.ifNotExists = ifNotExists;
        // The option list is cloned rather than shared, so the copy gets its own list object.
        tq.options = (NodeList<Option>) this.options.clone();

        return tq;
    }

}
