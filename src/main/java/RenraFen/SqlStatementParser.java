/*
 * Extends the base SQL parser with shell statements. parseStatement dispatches on the first token
 * and returns null when it does not recognize the statement. parseSystemVariable handles @@
 * variables and POSITION(x IN y), seeking back to where it started whenever a pattern does not
 * match. toSqlText renders the CREATE and ALTER nodes through their dedicated builders and passes
 * all other nodes to the base class. A single shared instance is created lazily.
 */
package RenraFen;

/**
 * Parser for the sql shell
 */
public final class SqlStatementParser extends SqlParserBase {

	private static SqlStatementParser instance = null;
	
	/**
	 * Returns the shared parser instance, creating it on first use.
	 */
	public static SqlParserBase getInstance() {
		// The instance is created on the first call, and every later call returns that same
		// object.
		if (instance == null) {
			instance = new SqlStatementParser();
		}
		return instance;
	}
	
	/**
	 * Parses MySQL system variables (@@name) and POSITION(... IN ...).
	 */
	@Override
	public FilterNode parseSystemVariable(TokenStream tokens) throws Exception {
		Token T = tokens.peek();
		String val = T.text;
		// A plain variable uses scope SESSION. For example, "@@autocommit" gives name "autocommit"
		// and scope "SESSION", while "@@GLOBAL" followed by "." and "x" gives scope "GLOBAL", name
		// "x" and text "@@GLOBAL.x".
		if (T.isWord() && val.startsWith("@@")) {
			tokens.next();
			String scope = "SESSION";
			String name;
			if (T.is("@@SESSION") || T.is("@@GLOBAL")) {
				scope = val.substring(2);
				tokens.expect(Token.PERIOD.text);
				Token subTok = tokens.next();
				name = subTok.text;
				val += "." + name;
			} else {
				name = val.substring(2);
			}
			NodeList args = new NodeList();
			args.add( new FieldValueExpression(ResultType.STRING, name));
			args.add( new FieldValueExpression(ResultType.STRING, scope));
			return new FunctionCall("MYSQL_SYSTEM_VARIABLE", val, args);
		}
		if (T.is("POSITION") && T.type == TokenType.Identifier) {
			// The start position is saved so that any mismatch inside POSITION(...) rewinds the
			// stream and returns null, leaving the tokens for other parsing paths.
			int where = tokens.position();
			NodeList args = new NodeList();
			tokens.next();
			T = tokens.peek();
			if ( T.type == TokenType.Open) {
				tokens.next();
				T = tokens.peek();
				FieldValueExpression substr = null;
				if (T.type == TokenType.Str) substr = new FieldValueExpression(ResultType.STRING, T.text);
				else if (T.type == TokenType.Number) substr =  new FieldValueExpression(ResultType.NUMBER, T.text);
				else {
					tokens.seek(where);
					return null;
				}
				args.add(substr);
				// Consumes the string or number literal that was peeked at 593.
				T = tokens.next();
				T = tokens.peek();
				if (T.is("IN") && T.type == TokenType.Identifier) {
					T = tokens.next();
					// The right-hand side of IN is a full expression, parsed with a fresh
					// SelectStatement bound to the shared parser.
					QueryNode inValue = ExpressionParser.parseExpression(tokens, new SelectStatement(getInstance()));
					args.add(inValue);
					T = tokens.peek();
					if (T.type == TokenType.Close) {
						T = tokens.next();
						// For example, POSITION('a' IN col) becomes a call named by the POSITION
						// token, with the literal 'a' and the parsed col as its arguments.
						return new FunctionCall( val, args);
					} else {
						tokens.seek(where);
						return null;
					}
				} else {
					tokens.seek(where);
					return null;
				}
			} else {
				tokens.seek(where);
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Parses a shell statement, or returns null if it is not recognized here.
	 */
	@Override
	public QueryNode parseStatement(TokenStream tokens) throws Exception {
		QueryNode result = null;
		Token T = tokens.peek();
		// The checks are ordered, so a token starting with "@" is treated as a user variable
		// before any keyword is tested.
		if (T.text.startsWith("@")) {
			result = new UserVariableStatement(tokens, this);
		}
		else if (T.is("SHOW")) {
			result = new ShowStatement(tokens, this);
		} else if (T.is("DESCRIBE") || T.is("DESC") || T.is("EXPLAIN")) {
			result = new ColumnExpression(tokens, this);
		} else if (T.is("SET")) {
			result = new SetStatement(tokens, this);
		} else if (T.is("USE")) {
			result = new UseStatement(tokens, this);
		} else if (T.is("HELP")) {
			result = new NoopTreeNode(tokens, this);
		}

		// CREATE USER/DATABASE
		else if (T.is("CREATE")) {
			// CREATE, DROP and ALTER look one token ahead. On a match, the stream is rewound and
			// the keyword is consumed with expect so that the statement constructor starts just
			// after it. On no match, the stream is rewound and result stays null.
			int where = tokens.position();
			tokens.next(); // eat create
			T = tokens.peek();

			if (T.is("USER")) {
				tokens.seek(where);
				tokens.expect("CREATE");
				result = new CreateUserStatement2(tokens);
			} else if (T.is("DATABASE")) {
				tokens.seek(where);
				tokens.expect("CREATE");
				result = new CreateDatabaseStatement2(tokens);
			} else
				tokens.seek(where);
		}

		// DROP USER/DATABASE
		else if (T.is("DROP")) {
			int where = tokens.position();
			tokens.next();
			T = tokens.peek();

			if (T.is("DATABASE") || T.is("SCHEMA") || T.is("USER")) {
				tokens.seek(where);
				tokens.expect("DROP");
				result = new DropStatement(tokens);
			}
			else
				tokens.seek(where);
		}

		// ALTER USER/DATABASE
		else if (T.is("ALTER")) {
			int where = tokens.position();
			tokens.next();
			T = tokens.peek();
			
			if (T.is("DATABASE") || T.is("USER")) {
				tokens.seek(where);
				tokens.expect("ALTER");
				result = new CreateUserOrDatabaseStatement(tokens);
			} else
				tokens.seek(where);
		}

		// GRANT / REVOKE
		else if (T.is("GRANT")) {
			// GRANT and REVOKE drop their keyword before construction, while CREATE, DROP and
			// ALTER have theirs consumed by expect.
			tokens.next(); // eat GRANT
			result = new GrantStatement(tokens);
		} else if (T.is("REVOKE")) {
				tokens.next(); // eat REVOKE
				result = new RevokeStatement(tokens);
		}

		// Directive style comment
		else if (isDirectiveComment(T)) {
			result = new CommentStatement(T.text);
		}

		// Transaction statements
		else if (T.is("LOCK") || T.is("COMMIT") || T.is("ROLLBACK")
				|| T.is("UNLOCK")
				|| T.is("BEGIN")
				|| T.is("END")
				) {
			// The transaction keyword itself is consumed here, so TransactionStatement starts at
			// the token after it.
			tokens.next(); // eat transaction token
			result = new TransactionStatement(tokens, this);

		} else if (T.matches((Object)"START")) {
			// START is handled as two tokens: START itself and the word after it are both consumed
			// before TransactionStatement is built.
			tokens.next(); // eat START
			tokens.next(); // eat the following token
			result = new TransactionStatement(tokens, this);
			
		} else if (T.is("UPDATE")) {
			result = new UpdateStatement(tokens, this);
			// After an UPDATE is parsed, a trailing LIMIT raises an error.
			if (tokens.peek().is("LIMIT")) {
				throw ErrorFactory.create(new ErrorInfo(
						Messages.localize("The LIMIT clause for UPDATE is not supported.")));
			}
		} else if (T.is("DELETE")) {
			result = new DeleteStatement(tokens, this);
			// After a DELETE is parsed, a trailing LIMIT and the single token after it are
			// consumed and then ignored.
			if (tokens.peek().is("LIMIT")) {
				tokens.next(); // eat limit
				tokens.next(); // eat number
			}
		}
		return result;
	}

	/**
	 * Builds the SQL text for CREATE DATABASE, CREATE USER and ALTER statements.
	 */
	@Override
	public String toSqlText(QueryNode qn) throws Exception {
		if (qn instanceof CreateDatabaseStatement2) {
			// Each builder is given the node as its target before toSql is called, and toSql reads
			// all of its data from that target.
			CreateDatabaseStatement builder = new CreateDatabaseStatement();
			builder.setTarget(qn);
			return builder.toSql();
		} else if (qn instanceof CreateUserStatement2) {
			CreateUserStatement builder = new CreateUserStatement();
			builder.setTarget(qn);
			return builder.toSql();
		} else if (qn instanceof CreateUserOrDatabaseStatement) {
			CreateUserOrDatabaseSqlBuilder builder = new CreateUserOrDatabaseSqlBuilder();
			builder.setTarget(qn);
			return builder.toSql();
		}
		return super.toSqlText(qn);
	}	
	
	private boolean isDirectiveComment(Token token) {
		return token.type == TokenType.Comment && token.text.startsWith("!"); 
	}
}
