package RenraFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;

public class SqlEngineTest {
    // In-memory tables behind the engine's table-source seam; records what reached it.
    static class MemorySource implements SqlTableSource {
        final Map<String, String[]> columns = new LinkedHashMap<String, String[]>();
        final Map<String, List<Object[]>> rows = new LinkedHashMap<String, List<Object[]>>();
        final List<String> calls = new ArrayList<String>();
        boolean takeFilter;

        void table(String name, String[] cols, Object[]... data) {
            columns.put(name.toLowerCase(), cols);
            rows.put(name.toLowerCase(), new ArrayList<Object[]>(Arrays.asList(data)));
        }

        public String[] describeTable(String catalog, String schema, String table) throws Exception {
            String[] c = columns.get(table.toLowerCase());
            if (c == null) {
                throw new SQLException("Unknown table " + table);
            }
            return c;
        }

        public List<Object[]> select(TableScan scan) throws Exception {
            calls.add("select " + scan.getTable().getName() + " columns=" + Arrays.toString(scan.getColumns()) + " filter=" + scan.getFilter()
                    + " order=" + scan.getOrderBy().size() + " limit=" + scan.getLimit() + " offset=" + scan.getOffset());
            List<Object[]> all = rows.get(scan.getTable().getName().toLowerCase());
            if (!takeFilter) {
                return all;
            }
            scan.takeFilter();
            List<Object[]> out = new ArrayList<Object[]>();
            for (Object[] r : all) {
                if (scan.matches(describeTable(null, null, scan.getTable().getName()), r)) {
                    out.add(r);
                }
            }
            return out;
        }

        public int insert(TableRef table, String[] cols, List<Object[]> data, boolean upsert) {
            calls.add((upsert ? "upsert " : "insert ") + table.getName() + " " + Arrays.toString(cols) + " " + Arrays.deepToString(data.toArray()));
            return data.size();
        }

        public int update(TableScan scan, Map<String, Object> values) throws Exception {
            int n = 0;
            String[] cols = describeTable(null, null, scan.getTable().getName());
            for (Object[] r : rows.get(scan.getTable().getName().toLowerCase())) {
                if (scan.matches(cols, r)) {
                    n++;
                }
            }
            calls.add("update " + scan.getTable().getName() + " " + values + " where " + scan.getFilter());
            return n;
        }

        public int delete(TableScan scan) throws Exception {
            calls.add("delete " + scan.getTable().getName() + " where " + scan.getFilter());
            String[] cols = describeTable(null, null, scan.getTable().getName());
            List<Object[]> list = rows.get(scan.getTable().getName().toLowerCase());
            int before = list.size();
            List<Object[]> kept = new ArrayList<Object[]>();
            for (Object[] r : list) {
                if (!scan.matches(cols, r)) {
                    kept.add(r);
                }
            }
            rows.put(scan.getTable().getName().toLowerCase(), kept);
            return before - kept.size();
        }

        public ResultTable execute(String procedure, Map<String, Object> parameters) {
            calls.add("exec " + procedure + " " + parameters);
            List<Object[]> out = new ArrayList<Object[]>();
            out.add(new Object[] {(long) parameters.size()});
            return new ResultTable(new String[] {"Count"}, out);
        }
    }

    private MemorySource source;
    private QueryEngine engine;

    @Before
    public void setUp() {
        source = new MemorySource();
        source.table("Assets", new String[] {"Id", "Name", "Category", "Size"},
                new Object[] {1L, "alpha", "img", 10L}, new Object[] {2L, "beta", "doc", 20L}, new Object[] {3L, "gamma", "img", 30L},
                new Object[] {4L, "delta", "doc", null}, new Object[] {5L, "eps", "vid", 50L});
        source.table("Categories", new String[] {"Code", "Label"}, new Object[] {"img", "Images"}, new Object[] {"doc", "Documents"},
                new Object[] {"txt", "Text"});
        engine = new QueryEngine(source);
    }

    private String rows(String sql, Object... params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Object[] r : engine.execute(sql, params).getRows()) {
            sb.append(Arrays.toString(r));
        }
        return sb.toString();
    }

    @Test
    public void selectWhereOrderLimitOffset() throws Exception {
        assertEquals("[gamma, 30][beta, 20]", rows("SELECT Name, Size FROM Assets WHERE Size >= ? AND Name LIKE '%a' ORDER BY Size DESC LIMIT 2 OFFSET 0", 20));
        assertEquals("[2][3]", rows("SELECT Id FROM [Assets] WHERE Size IS NOT NULL ORDER BY Id LIMIT 2 OFFSET 1"));
    }

    @Test
    public void tableSourceTakesTheFilter() throws Exception {
        source.takeFilter = true;
        assertEquals("[gamma][eps]", rows("SELECT Name FROM Assets WHERE Size > 20 ORDER BY Name DESC LIMIT 5"));
        assertEquals("[select Assets columns=[Name, Size] filter=Size BIGGER 20 order=1 limit=5 offset=0]", source.calls.toString());
    }

    @Test
    public void groupByAggregatesHaving() throws Exception {
        assertEquals("[doc, 2, 20, 20.0][img, 2, 40, 20.0]",
                rows("SELECT Category, COUNT(*), SUM(Size), AVG(Size) FROM Assets GROUP BY Category HAVING COUNT(*) > 1 ORDER BY Category"));
        assertEquals("[5, 10, 50, 3]", rows("SELECT COUNT(Id), MIN(Size), MAX(Size), COUNT(DISTINCT Category) FROM Assets"));
    }

    @Test
    public void distinct() throws Exception {
        assertEquals("[doc][img][vid]", rows("SELECT DISTINCT Category FROM Assets ORDER BY Category"));
    }

    @Test
    public void innerAndLeftJoin() throws Exception {
        assertEquals("[alpha, Images][beta, Documents][gamma, Images][delta, Documents]",
                rows("SELECT a.Name, c.Label FROM Assets a INNER JOIN Categories c ON a.Category = c.Code ORDER BY a.Id"));
        assertEquals("[eps, null]", rows("SELECT a.Name, c.Label FROM Assets a LEFT JOIN Categories c ON a.Category = c.Code WHERE c.Code IS NULL"));
        // an OR in the join condition stays in the join
        assertEquals("[alpha, Images][alpha, Text][beta, Documents][beta, Text][gamma, Images][gamma, Text][delta, Documents][delta, Text][eps, Text]",
                rows("SELECT a.Name, c.Label FROM Assets a INNER JOIN Categories c ON a.Category = c.Code OR c.Code = 'txt' ORDER BY a.Id, c.Code"));
        assertEquals("[ep, ps]", rows("SELECT LEFT(a.Name, 2), RIGHT(a.Name, 2) FROM Assets a LEFT JOIN Categories c ON a.Category = c.Code WHERE c.Code IS NULL"));
    }

    @Test
    public void subqueryInWhere() throws Exception {
        assertEquals("[alpha][gamma]", rows("SELECT Name FROM Assets WHERE Category IN (SELECT Code FROM Categories WHERE Label = 'Images') ORDER BY 1"));
        assertEquals("[eps]", rows("SELECT Name FROM Assets a WHERE NOT EXISTS (SELECT 1 FROM Categories c WHERE c.Code = a.Category)"));
    }

    @Test
    public void union() throws Exception {
        assertEquals("[doc][img][txt][vid]", rows("SELECT Category FROM Assets UNION SELECT Code FROM Categories ORDER BY Category"));
    }

    @Test
    public void writesReachTheSource() throws Exception {
        assertEquals(2, engine.execute("INSERT INTO Categories (Code, Label) VALUES ('a', 'A'), (?, 'B')", "b").getUpdateCount());
        assertEquals(2, engine.execute("UPDATE Assets SET Name = 'x', Size = ? WHERE Category = 'img'", 7).getUpdateCount());
        assertEquals(1, engine.execute("DELETE FROM Assets WHERE Id = 5").getUpdateCount());
        assertEquals(2L, engine.execute("EXEC CreateKeyword LongCode = 'L1', @Keyword = ?", "k").getRows().get(0)[0]);
        assertEquals(Arrays.asList("insert Categories [Code, Label] [[a, A], [b, B]]", "update Assets {Name=x, Size=7} where Category EQUAL 'img'",
                "delete Assets where Id EQUAL 5", "exec CreateKeyword {LongCode=L1, Keyword=k}"), source.calls);
    }

    @Test
    public void malformedStatementReportsPositionAndToken() throws Exception {
        try {
            engine.execute("SELECT Name FROM Assets WHERE Size >");
            fail();
        } catch (SQLException e) {
            assertEquals("Malformed SQL statement: Unexpected token at the end of the statement (position 37).", e.getMessage());
        }
        try {
            engine.execute("SELECT Name FORM Assets");
            fail();
        } catch (SQLException e) {
            assertEquals("Malformed SQL statement: Unexpected token at position 18 near 'Assets'.", e.getMessage());
        }
    }

    @Test
    public void ambiguousAndUnknownColumns() throws Exception {
        source.table("Other", new String[] {"Id"}, new Object[] {1L});
        try {
            engine.execute("SELECT Id FROM Assets, Other");
            fail();
        } catch (SQLException e) {
            assertEquals("Column 'Id' is ambiguous.", e.getMessage());
        }
        try {
            engine.execute("SELECT Nme FROM Assets");
            fail();
        } catch (SQLException e) {
            assertEquals("Unknown column 'Nme'.", e.getMessage());
        }
    }

    private QueryNode plan(String sql) throws Exception {
        return engine.plan(engine.parse(sql));
    }

    @Test
    public void aliasesInGroupByHavingOrderBy() throws Exception {
        String sql = "SELECT Category AS c, COUNT(*) AS n FROM Assets GROUP BY c HAVING n > 1 ORDER BY n DESC, c";
        SelectStatement s = (SelectStatement) plan(sql);
        assertEquals("[Category]", s.getGroupBy().toString());
        assertEquals("COUNT(*) BIGGER 1", s.getHaving().toString());
        assertEquals("[doc, 2][img, 2]", rows(sql));
    }

    @Test
    public void constantFoldingOfExistsSubqueryAndArithmetic() throws Exception {
        SelectStatement s = (SelectStatement) plan("SELECT Name FROM Assets a WHERE Size > 10 + 5 * 2 AND EXISTS "
                + "(SELECT DISTINCT * FROM Categories c WHERE c.Code = a.Category OR c.Label = a.Name ORDER BY 1)");
        SelectStatement sub = (SelectStatement) ((ExistsExpression) ((LogicalExpression) s.getWhere()).getRight()).getSubquery().getQuery();
        assertEquals("Size BIGGER 20", ((LogicalExpression) s.getWhere()).getLeft().toString());
        assertEquals("[1]", sub.getSelectItems().toString());
        assertTrue(!sub.isDistinct() && sub.getOrderBy().isEmpty());
    }

    @Test
    public void likeWithoutWildcardsBecomesEquality() throws Exception {
        assertEquals("(Name EQUAL 'be_ta' And NOT Name LIKE 'a%')", ((SelectStatement) plan("SELECT Name FROM Assets WHERE Name LIKE 'be\\_ta' AND Name NOT LIKE 'a%'")).getWhere().toString());
        assertEquals("[beta]", rows("SELECT Name FROM Assets WHERE Name LIKE ? AND NOT Name LIKE 'x'", "beta"));
    }

    @Test
    public void criteriaMinimised() throws Exception {
        assertEquals("Category EQUAL 'img'", ((SelectStatement) plan("SELECT Name FROM Assets WHERE 1 = 1 AND Category = 'img' AND (Category = 'img' OR 2 < 1)")).getWhere().toString());
        assertEquals(null, ((SelectStatement) plan("SELECT Name FROM Assets WHERE 'a' = 'a' OR Size > 3")).getWhere());
    }

    @Test
    public void distinctRemovedWhenRowsAreUnique() throws Exception {
        assertTrue(!((SelectStatement) plan("SELECT DISTINCT Category, COUNT(*) FROM Assets GROUP BY Category")).isDistinct());
        assertTrue(((SelectStatement) plan("SELECT DISTINCT Category, COUNT(*) FROM Assets GROUP BY Category, Size")).isDistinct());
    }

    @Test
    public void offsetWithoutOrderByOrdersByFirstItem() throws Exception {
        assertEquals("[eps][gamma]", rows("SELECT Name FROM Assets OFFSET 3"));
    }

    @Test
    public void starWithSingleGroupByGivesTheGroups() throws Exception {
        assertEquals("[img][doc][vid]", rows("SELECT * FROM Assets GROUP BY Category"));
    }

    @Test
    public void jdbcEscapeFunctionsGetNativeNames() throws Exception {
        PowerBiCriteriaRewriter rewriter = new PowerBiCriteriaRewriter();
        rewriter.setContext(new QueryConfig(new java.util.HashMap<String, String>()));
        SelectStatement s = (SelectStatement) engine.parse("SELECT {fn UCASE(Name)}, {fn TIMESTAMPADD(SQL_TSI_DAY, 1, Size)} FROM Assets");
        assertEquals("UPPER(Name)", rewriter.rewrite(s.getSelectItems().get(0)).toString());
        assertEquals("DATEADD('day', 1, Size)", rewriter.rewrite(s.getSelectItems().get(1)).toString());
    }

    @Test
    public void existsAndOredEqualitiesReachTheSourceAsInLists() throws Exception {
        assertEquals("[alpha][gamma]", rows("SELECT Name FROM Assets a WHERE EXISTS (SELECT * FROM Categories c WHERE c.Code = a.Category AND c.Label = 'Images')"));
        assertEquals("[alpha][beta]", rows("SELECT Name FROM Assets WHERE Id = 1 OR Id = ?", 2));
        assertEquals("select Assets columns=[Name, Category] filter=a.Category IN ('img') order=0 limit=null offset=0", source.calls.get(1));
        assertEquals("select Assets columns=[Name, Id] filter=Id IN (1, ?) order=0 limit=null offset=0", source.calls.get(2));
    }

    @Test
    public void notIsPushedIntoComparisons() throws Exception {
        assertEquals("(Size SMALLER_EQUAL 20 Or Category EQUAL 'doc')", ((SelectStatement) plan("SELECT Name FROM Assets WHERE NOT (Size > 20 AND Category <> 'doc')")).getWhere().toString());
    }

    @Test
    public void comparisonsWithNulls() throws Exception {
        assertEquals("", driverRows("SELECT Id FROM Campaigns WHERE Description IS DISTINCT FROM Description"));
        assertEquals("[11][12]", driverRows("SELECT Id FROM Campaigns WHERE Name IS DISTINCT FROM Description"));
        assertEquals("", rows("SELECT Name FROM Assets WHERE 'x' > ALL (SELECT NULL FROM Categories)"));
    }

    // The first column of each row of a statement run through the driver against the stand-in (REST schema).
    private static String driverRows(String sql) throws Exception {
        StringBuilder sb = new StringBuilder();
        try (Connection c = DriverManager.getConnection(StandIn.url("REST", "")); ResultSet rs = c.createStatement().executeQuery(sql)) {
            while (rs.next()) {
                sb.append('[').append(rs.getString(1)).append(']');
            }
        }
        return sb.toString();
    }

    @Test
    public void equalityWithAnExpressionIsFilteredByTheEngine() throws Exception {
        assertEquals("[1][2]", driverRows("SELECT Id FROM Categories WHERE Id = ParentId + 1"));
        assertEquals("[2]", driverRows("SELECT Id FROM Categories WHERE Id = (SELECT MAX(CategoryId) FROM Assets)"));
    }

    @Test
    public void booleanColumnAgainstTrue() throws Exception {
        assertEquals("[15]", driverRows("SELECT COUNT(*) FROM AssetTypes WHERE IsBaseAssetType = true"));
    }

    @Test
    public void literalAggregateAndWhereWithoutFrom() throws Exception {
        assertEquals("[5]", driverRows("SELECT MAX(5) FROM Categories"));
        assertEquals("", driverRows("SELECT 1 AS x WHERE 1 = 0"));
    }

    @Test
    public void orderByUnknownColumn() throws Exception {
        try {
            driverRows("SELECT Id FROM Categories ORDER BY NoSuchCol");
            fail();
        } catch (SQLException e) {
            assertEquals("Unknown column 'NoSuchCol'.", e.getMessage());
        }
    }

    @Test
    public void castToTypeWithLengthAndPrecision() throws Exception {
        assertEquals("[2]", driverRows("SELECT CAST(Id AS VARCHAR(10)) FROM Categories WHERE CAST(Id AS DECIMAL(10,2)) = 2"));
    }
}
