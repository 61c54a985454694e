/*
 * Rewrites parsed filter and function trees before they run. Scalar rewriting turns "fn NAME"
 * escape calls into native calls, renaming four of them and changing their SQL_TSI_* interval
 * keyword into a plain unit string. Query rewriting handles comparisons in up to two passes: an
 * optional pass that turns CAST timestamp comparisons against 1899-12-30 values into TIME
 * comparisons, then a pass that swaps date functions for their start or end literals. setContext
 * must be called before rewriteScalar, because that method reads the context without checking for
 * null.
 */
package RenraFen;

public class PowerBiCriteriaRewriter extends ExpressionRewriterBase {
	protected FunctionContext context;

	public PowerBiCriteriaRewriter() {
	}

	public void setContext(FunctionContext context) {
		this.context = context;
	}

	@Override
	protected FunctionCall rewriteScalar(FunctionCall expression) throws Exception {
		// Only escape-form calls are renamed, and only while the scalar-functions option is on (it
		// defaults to true when unset).
		if (this.context.isOptionEnabled(QueryFeature.AllowScalarFunctions, true) && expression instanceof FunctionCall
				&& expression.isEscapeFunction()) {
			String name = expression.getName();
			String newName = "";
			NodeList arguments = expression.getArguments();
			// escape functions arrive as "fn NAME"; map them to the native function names
			if (name.startsWith("fn ")) {
				// The "fn " prefix is removed from every escape name, so "fn ABS" becomes "ABS"
				// and "fn UCASE" becomes "UCASE" and then "UPPER".
				newName = name.substring("fn ".length(), name.length());
				if (StringUtils.isEqual("UCASE", newName)) {
					newName = "UPPER";
				} else if (StringUtils.isEqual("LCASE", newName)) {
					newName = "LOWER";
				} else if (StringUtils.isEqual("TIMESTAMPADD", newName)) {
					newName = "DATEADD";
					this.normalizeIntervalUnit(arguments);
				} else if (StringUtils.isEqual("TIMESTAMPDIFF", newName)) {
					newName = "DATEDIFF";
					this.normalizeIntervalUnit(arguments);
				}
			}

			// A non-empty newName means the name had the "fn " prefix, so the call is rebuilt even
			// if it was not renamed; it keeps its qualifier, modifiers and its (possibly changed)
			// argument list.
			if (!StringUtils.isNullOrEmpty(newName)) {
				expression = new FunctionCall(newName, expression.getQualifier(), arguments,
						expression.getModifiers());
			}
		}

		// The base class goes on rewriting the new node when one was built, otherwise the
		// original.
		return super.rewriteScalar(expression);
	}

	@Override
	protected QueryExpression rewriteQuery(QueryExpression expression) throws Exception {
		if (expression instanceof ComparisonExpression) {
			if (this.context != null
					&& this.context.getBooleanProperty("EnablePowerBICriteriaModifier", false)) {
				// The CAST pass runs first, so the date pass below sees its output.
				expression = rewriteCastDate((ComparisonExpression)expression);
			}

			expression = this.rewriteDateComparison((ComparisonExpression)expression);
		}

		return super.rewriteQuery(expression);
	}

	/**
	 * Replaces a date function on either side of <, > or = with the start or end literal that
	 * DateFunctionResolver gives for it. If neither side resolves, or the operator is something
	 * else, result stays null and the original comparison comes back unchanged.
	 */
	protected QueryExpression rewriteDateComparison(ComparisonExpression comparison)
			throws Exception {
		ComparisonOperator operator = comparison.getOperator();
		FilterNode left = comparison.getLeft();
		FilterNode right = comparison.getRight();
		FieldValueExpression firstLiteral = null;
		FieldValueExpression secondLiteral = null;
		boolean leftIsDate = false;
		boolean rightIsDate = false;
		QueryExpression result = null;
		AbstractDateFunction dateFunction;
		// For <, a date on the left becomes "end <= right", a date on the right becomes "left <
		// start", and dates on both sides become "leftEnd <= rightStart".
		if (operator == ComparisonOperator.SMALLER) {
			if (left instanceof FunctionCall) {
				dateFunction = DateFunctionResolver.resolve((FunctionCall)left, this.context);
				if (dateFunction != null) {
					firstLiteral = dateFunction.getEndValue();
					leftIsDate = true;
				}
			}

			if (right instanceof FunctionCall) {
				dateFunction = DateFunctionResolver.resolve((FunctionCall)right, this.context);
				if (dateFunction != null) {
					secondLiteral = dateFunction.getStartValue();
					rightIsDate = true;
				}
			}

			if (leftIsDate && !rightIsDate) {
				result = new ComparisonExpression(firstLiteral,
						ComparisonOperator.SMALLER_EQUAL, comparison.getQuantifier(), right, comparison.getEscape());
			} else if (!leftIsDate && rightIsDate) {
				result = new ComparisonExpression(left, operator, comparison.getQuantifier(), secondLiteral,
						comparison.getEscape());
			} else if (leftIsDate && rightIsDate) {
				result = new ComparisonExpression(firstLiteral,
						ComparisonOperator.SMALLER_EQUAL, comparison.getQuantifier(), secondLiteral, comparison.getEscape());
			}
		} else if (operator == ComparisonOperator.BIGGER) {
			// For >, a date on the left becomes "start > right", a date on the right becomes "left
			// >= end", and dates on both sides become "leftStart >= rightEnd".
			if (left instanceof FunctionCall) {
				dateFunction = DateFunctionResolver.resolve((FunctionCall)left, this.context);
				if (dateFunction != null) {
					firstLiteral = dateFunction.getStartValue();
					leftIsDate = true;
				}
			}

			if (right instanceof FunctionCall) {
				dateFunction = DateFunctionResolver.resolve((FunctionCall)right, this.context);
				if (dateFunction != null) {
					secondLiteral = dateFunction.getEndValue();
					rightIsDate = true;
				}
			}

			if (leftIsDate && !rightIsDate) {
				result = new ComparisonExpression(firstLiteral, operator, comparison.getQuantifier(), right, comparison.getEscape());
			} else if (!leftIsDate && rightIsDate) {
				result = new ComparisonExpression(left,
						ComparisonOperator.BIGGER_EQUAL, comparison.getQuantifier(), secondLiteral, comparison.getEscape());
			} else if (leftIsDate && rightIsDate) {
				result = new ComparisonExpression(firstLiteral,
						ComparisonOperator.BIGGER_EQUAL, comparison.getQuantifier(), secondLiteral, comparison.getEscape());
			}
		} else if (operator == ComparisonOperator.EQUAL) {
			// Both sides write into the same two literals; that clash only matters when both
			// resolve, and that case throws below.
			if (left instanceof FunctionCall) {
				dateFunction = DateFunctionResolver.resolve((FunctionCall)left, this.context);
				if (dateFunction != null) {
					firstLiteral = dateFunction.getStartValue();
					secondLiteral = dateFunction.getEndValue();
					leftIsDate = true;
				}
			}

			if (right instanceof FunctionCall) {
				dateFunction = DateFunctionResolver.resolve((FunctionCall)right, this.context);
				if (dateFunction != null) {
					firstLiteral = dateFunction.getStartValue();
					secondLiteral = dateFunction.getEndValue();
					rightIsDate = true;
				}
			}

			// equality with a date range becomes start <= value < end
			if (leftIsDate && !rightIsDate) {
				// Both bounds test the non-date operand and keep the original quantifier and
				// escape.
				ComparisonExpression lowerBound = new ComparisonExpression(right,
						ComparisonOperator.BIGGER_EQUAL, comparison.getQuantifier(), firstLiteral, comparison.getEscape());
				ComparisonExpression upperBound = new ComparisonExpression(right,
						ComparisonOperator.SMALLER, comparison.getQuantifier(), secondLiteral, comparison.getEscape());
				result = new LogicalExpression(lowerBound, LogicalOperator.And, upperBound);
			} else if (!leftIsDate && rightIsDate) {
				ComparisonExpression lowerBound = new ComparisonExpression(left,
						ComparisonOperator.BIGGER_EQUAL, comparison.getQuantifier(), firstLiteral, comparison.getEscape());
				ComparisonExpression upperBound = new ComparisonExpression(left,
						ComparisonOperator.SMALLER, comparison.getQuantifier(), secondLiteral, comparison.getEscape());
				result = new LogicalExpression(lowerBound, LogicalOperator.And, upperBound);
			} else if (leftIsDate && rightIsDate) {
				// Two date functions compared for equality cannot be turned into a single range,
				// so the comparison is rejected.
				throw QueryErrors.notSupported("Equals is not supported in date literals.");
			}
		}

		return result != null ? result : comparison;
	}

	/**
	 * Builds a new instance of the runtime class through its no-arg constructor, so context is not
	 * carried over and the copy needs its own setContext call. A null source gives null.
	 */
	public static PowerBiCriteriaRewriter copyRewriter(PowerBiCriteriaRewriter source)
			throws Exception {
		return source == null
				? null
				: (PowerBiCriteriaRewriter)source.getClass().newInstance();
	}

	/**
	 * Applies only when the left side is a CAST with at least two arguments whose first resolved
	 * cast type is 93, and the right side is a literal or a value list.
	 */
	private static ComparisonExpression rewriteCastDate(ComparisonExpression comparison)
			throws Exception {
		FilterNode left = comparison.getLeft();
		FilterNode right = comparison.getRight();
		if (left instanceof FunctionCall && StringUtils.isEqual("CAST", ((FunctionCall)left).getName())
				&& (right instanceof FieldValueExpression || right instanceof ValueList)) {
			FunctionCall cast = (FunctionCall)left;
			if (cast.getArguments().size() >= 2) {
				if (CastTypeResolver.getCastTypes(cast)[0] == 93) {
					FilterNode castOperand = cast.getArguments().get(0);
					FilterNode newRight;
					// time values arrive as timestamps on 1899-12-30; compare them as TIME instead
					if (right instanceof FieldValueExpression
							&& ((FieldValueExpression)right).getValue().startsWith("1899-12-30 ")) {
						NodeList castArguments = new NodeList();
						castArguments.add(new FieldValueExpression(
								ResultType.STRING, ((FieldValueExpression)right).getValue().substring(11)));
						castArguments.add(new FieldValueExpression(ResultType.STRING, "TIME"));
						newRight = new FunctionCall("CAST", castArguments);
					} else {
						if (!(right instanceof ValueList)) {
							// A single literal without the 1899-12-30 prefix leaves the comparison
							// unchanged.
							return comparison;
						}

						ValueList valueList = (ValueList)right;
						FilterNode[] newValues = new FilterNode[valueList.getValues().length];

						for (int i = 0; i < valueList.getValues().length; ++i) {
							FilterNode value = valueList.getValues()[i];
							if (!(value instanceof FieldValueExpression)
									|| !((FieldValueExpression)value).getValue()
											.startsWith("1899-12-30 ")) {
								// One non-matching element cancels the rewrite for the whole list,
								// so a list is converted either in full or not at all.
								return comparison;
							}

							NodeList castArguments = new NodeList();
							castArguments.add(new FieldValueExpression(
									ResultType.STRING, ((FieldValueExpression)value).getValue().substring(11)));
							castArguments.add(new FieldValueExpression(ResultType.STRING, "TIME"));
							newValues[i] = new FunctionCall("CAST", castArguments);
						}

						newRight = new ValueList(newValues);
					}

					// The CAST is dropped and its operand is compared directly with the TIME
					// values, keeping the operator, quantifier and escape.
					comparison = new ComparisonExpression(castOperand, comparison.getOperator(), comparison.getQuantifier(), newRight,
							comparison.getEscape());
				}
			}
		}

		return comparison;
	}

	/**
	 * Changes the argument list in place, and the caller passes that same list to the rebuilt
	 * FunctionCall. The change only happens when the first argument is a known SQL_TSI_* keyword;
	 * any other first argument stays as it is.
	 */
	private void normalizeIntervalUnit(NodeList<FilterNode> arguments) {
		String unitName = "";
		if (arguments != null && arguments.size() > 0 && arguments.get(0) instanceof KeywordNode) {
			KeywordNode unit = (KeywordNode)arguments.get(0);
			if (StringUtils.isEqual(unit.getText(), "SQL_TSI_FRAC_SECOND")) {
				unitName = "millisecond";
			} else if (StringUtils.isEqual(unit.getText(), "SQL_TSI_SECOND")) {
				unitName = "second";
			} else if (StringUtils.isEqual(unit.getText(), "SQL_TSI_MINUTE")) {
				unitName = "minute";
			} else if (StringUtils.isEqual(unit.getText(), "SQL_TSI_HOUR")) {
				unitName = "hour";
			} else if (StringUtils.isEqual(unit.getText(), "SQL_TSI_DAY")) {
				unitName = "day";
			} else if (StringUtils.isEqual(unit.getText(), "SQL_TSI_WEEK")) {
				unitName = "week";
			} else if (StringUtils.isEqual(unit.getText(), "SQL_TSI_MONTH")) {
				unitName = "month";
			} else if (StringUtils.isEqual(unit.getText(), "SQL_TSI_QUARTER")) {
				unitName = "quarter";
			} else if (StringUtils.isEqual(unit.getText(), "SQL_TSI_YEAR")) {
				unitName = "year";
			}

			if (!StringUtils.isNullOrEmpty(unitName)) {
				// The keyword is replaced by a string literal, for example SQL_TSI_HOUR becomes
				// 'hour'.
				arguments.set(0, new FieldValueExpression(ResultType.STRING, unitName));
			}
		}
	}
}
