package RenraFen;

import java.util.List;

final class CriteriaHandler
extends QueryRule {

  public
  CriteriaHandler(VisitContext context, List<Exception> errors) {

    super(RuleType.Criteria, context, errors);
  }


  /**
   * Validation failures are added to errors instead of thrown, so the visit continues and all
   * problems are reported together.
   */
  @Override
  public void
  visit(QueryNode node, Context ctx) {

    QueryCriteria normalized = new QueryCriteria(node);

    try {
      new CriteriaValidator().validate(normalized);
    } catch (Exception e) {
      errors.add(e);
    }
  }


  @Override
  protected boolean
  accepts(QueryNode node) {
    return matchesPart(node);
  }

}
