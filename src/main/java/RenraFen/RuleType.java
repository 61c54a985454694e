package RenraFen;

// Kind of a planner rule
public enum RuleType {
    TableResolve, FormulaAlias, AnonymousAlias, ExpandAsterisk, OperationExpression, RemoveCatalogColumnQualifier, CombineCriteria,
    ConstantColumn, Criteria, DistinctFrom, CriteriaWithNot, Distinct, EmptyGroupBy, OffsetNormalizer, MinimizeIsnullKeyColumn,
    RemoveDistinctIfColumnUnique, MinimizeCriteria, NestedJoin, AppendNestedQueryTableName, SemiAntiJoinEXISTS, CriteriaWithSubQuery,
    Validation
}
