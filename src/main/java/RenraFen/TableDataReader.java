package RenraFen;

import java.util.Vector;

public class TableDataReader extends DataReader  { 

	private Vector<String> columnNames; 
	private Vector<String> columnExpressions; 
	private String[] currentValues = null;
	private final Vector<Integer> addedIndices;
	private final String[] columnArray; 
	private final NodeList<QueryColumn> columns;
	private int index = -1; 
	
	public TableDataReader(final WriteStatement query) { 

		columnNames = new Vector<String>(); 
		columnExpressions = new Vector<String>(); 
		columns = new NodeList<QueryColumn>();
		
		for (QueryColumn col : query.getColumns()) {
			columnNames.add(col.getName()); 
			columnExpressions.add(ReadOnlyCheck.check((FieldValueExpression)col.getExpression(),new ValueSource()).getSql()); 
			columns.add(col); 
		}
		addedIndices = new Vector<Integer>(columnNames.size());
		applyNode(query.getFilter());
		columnArray = StringUtils.toArray(columnNames);
	}
	
	private void applyNode(final FilterNode node) {

		if (node == null) { 
			return; 
		}
		if (node instanceof LogicalExpression) {
			applyNode(((LogicalExpression)node).getLeft());
			applyNode(((LogicalExpression)node).getRight());
		} else {
			ComparisonExpression comparison = ((ComparisonExpression)node);
			final String columnName = comparison.getName();
			columns.add((QueryColumn)comparison.getColumn());
			columnNames.add(columnName);
			columnExpressions.add(((FieldValueExpression)comparison.getValueExpression()).getValue().toString());
			addedIndices.add(columnNames.size()-1);
		}
	}
	
	protected void applyRow(RowColumnSource row) { 

		currentValues = new String[columnNames.size()];
		try {
			for (final Integer index : addedIndices) {
				if (index == null) { 
					continue; 
				}
				final String column = columnNames.get(index);
				if (row.hasColumn(column)) { 
					currentValues[index] = row.isPresent(column) ? row.getValue(column) : null;
				}
			}
		} catch (RecordException re) {
			
		}
	}
	
	@Override
	public boolean next()  { 
		index++;
		return index <1;
	}
	
	@Override
	public String[] getColumnNames() {
		return columnArray; 
	}
	
	public NodeList<QueryColumn> getColumns() { 
		
		return columns; 
	}
	
	@Override
	public String[] getValues() {
		return currentValues;
	}
	
	@Override
	public int columnIndex(String name) {
		return columnNames.indexOf(name);
	}
	
	@Override
	public boolean hasColumn(int index) throws RecordException {
		return columnExpressions.size() > index;
	}
	
	@Override
	public String getValue(int index) throws RecordException {
		return columnExpressions.get(index);
	}
}
