package RenraFen;

import java.util.List;

final class CriteriaHandler
extends QueryVisitor {

  public
  CriteriaHandler(QueryModel context, List<Exception> errors) {

    super(QueryPart.Criteria, context, errors);
  }


  @Override
  public void
  visit(QueryNode node, VisitContext ctx) {

    NormalizedQuery normalized = new NormalizedQuery(node);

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
