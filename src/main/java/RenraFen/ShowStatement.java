package RenraFen;

// A parsed SHOW [FULL] [GLOBAL|SESSION] DATABASES|SCHEMAS|TABLES|COLUMNS|VARIABLES|STATUS|... [FROM|IN name] [LIKE 'pattern'] statement
final class ShowStatement extends QueryNode {
    private String subject;
    private String from;
    private String database;
    private String like;

    public ShowStatement(TokenStream tokens, SqlParserBase parser) throws Exception {
        super(parser);
        tokens.expect("SHOW");
        tokens.accept("FULL");
        if (!tokens.accept("GLOBAL")) {
            tokens.accept("SESSION");
        }
        subject = tokens.next().text.toUpperCase();
        if (subject.equals("CREATE") || subject.equals("INDEX") || subject.equals("KEYS") || subject.equals("FIELDS")) {
            subject = subject.equals("CREATE") ? "CREATE " + tokens.next().text.toUpperCase() : "COLUMNS";
        }
        if (subject.startsWith("CREATE ")) {
            from = parser.parseName(tokens);
            if (tokens.accept(".")) {
                database = from;
                from = parser.parseName(tokens);
            }
        }
        if (subject.equals("TABLE") && tokens.accept("STATUS")) {
            subject = "TABLES";
        }
        while (tokens.accept("FROM") || tokens.accept("IN")) {
            String name = parser.parseName(tokens);
            if (tokens.accept(".")) {
                database = name;
                name = parser.parseName(tokens);
            }
            if (from == null && !subject.equals("TABLES")) {
                from = name;
            } else {
                database = name;
            }
        }
        if (tokens.accept("LIKE")) {
            like = tokens.next().text;
        }
        while (!tokens.isAtEnd() && !tokens.peek().is(";")) {
            tokens.next();
        }
    }

    public String getSubject() {
        return subject;
    }

    // The table of SHOW COLUMNS FROM t.
    public String getFrom() {
        return from;
    }

    public String getDatabase() {
        return database;
    }

    public String getLike() {
        return like;
    }
}
