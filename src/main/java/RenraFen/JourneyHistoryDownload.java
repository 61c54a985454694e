/*
 * Downloads journey history as CSV. execute builds a JSON query body and a URL listing the wanted
 * columns, sends the request with a column reader that calls back into this object, and afterwards
 * rethrows any error saved during the callbacks. addColumn collects values. The first finish turns
 * them into a column-name index, and each later finish emits the collected values as one row of
 * the output record.
 */
package RenraFen;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class JourneyHistoryDownload implements RequestHandler, ColumnListener {
	protected RecordBuilder context;
	protected HashMap columnIndex;
	protected Hashtable columnValues;
	protected Vector rows;
	protected RecordException error;
	protected FieldDefinitions options;
	private String baseUrl;
	private ArrayList<String> columns;
	private Hashtable<String, FieldValue> filters;
	private String segmentName;


	public JourneyHistoryDownload(String baseUrl, ArrayList<String> columns, Hashtable<String, FieldValue> filters,
			FieldDefinitions options, String segmentName) {
		this.baseUrl = baseUrl;
		this.columns = columns;
		this.filters = filters;
		this.options = options;
		this.segmentName = segmentName;
		rows = new Vector();
		columnValues = new Hashtable();
	}

	@Override
	public void execute(RecordBuilder context) throws RecordException {
		this.context = context;

		HttpRequest req = new HttpRequest(this.context,  new CsvColumnReader(this.context, this));
		// Java evaluates buildQueryBody first, so columns with an EQUAL filter are already removed
		// from the list when buildDownloadUrl runs.
		req.send(buildQueryBody(), buildDownloadUrl());
		req.headers.put("x-direct-pipe", "true");
		req.request.run();
		if (error != null) {
			throw error;
		}
	}

	private String buildDownloadUrl() {
		StringBuilder sb = new StringBuilder(baseUrl + "interaction/v1/interactions/journeyhistory/download?columns=");

		// Names are joined with commas and no trailing comma, so columns Id and Name end the URL
		// with columns=Id,Name.
		int count = columns.size();
		for (int i=0; i < count; i++) {
			sb.append(columns.get(i));
			if (i + 1 < count) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

	private String buildQueryBody() throws RecordException {
		JsonBuilder query = new JsonBuilder();

		// Any start and end filters are removed here, before the loop, so they are not sent again
		// as list filters.
		addDateParam(query, "start", true);
		addDateParam(query, "end", false);

		for (Enumeration<String> e = this.filters.keys(); e.hasMoreElements();) {
			String key = e.nextElement();
			FieldValue f = this.filters.get(key);
			ComparisonOperator op = f.getOperator();

			if (op == ComparisonOperator.EQUAL) {
				query.add("/json/" + key + "[0]", f.getValue(), ParamTypes.STRING);

				// The column's value is known, so it is recorded here instead
				// of being requested as a column.
				columns.remove(f.getName());
				columnValues.put(f.getName(), f.getValue());
			
			} else if (op == ComparisonOperator.IN) {

				// Each piece of the split value becomes its own array entry, indexed from 0.
				String[] inValues = StringUtils.split(f.getValue(), ", ");
				int i=0;

				while (i < inValues.length) {
					query.add("/json/" + key + "[" + i + "]", inValues[i], ParamTypes.STRING);
					i++;
				}
			}
		}
		return query.toString();
	}

	private void addDateParam(JsonBuilder query, String name, boolean isStart)
						throws RecordException {
		String date;
		if (!this.filters.containsKey(name)) {
			DateValue now = new DateValue();

			// Without a filter the range defaults to the last 30 days.
			if (isStart) {
				// Start defaults to 30 days before now, and end defaults to now.
				now.addDays(-30);
			}
			date = now.format("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		} else {
			date = this.filters.remove(name).getValue();
		}
		query.add("/json/" + name, date, ParamTypes.STRING);
	}

	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public void addColumn(String value) {
		this.rows.add(value);
	}

	@Override
	public void finish() {
		// The first call gets true from initColumnIndex, so its values serve only as header names
		// and no row is output.
		if (!initColumnIndex()) {
			try {
				Record r = context.getOutputRecord();

				r.setOpen(true);
				r.setFieldMap(this.columnIndex);
				// The segment name lands at the position after the last data column, which
				// initColumnIndex mapped as "mid".
				this.rows.add(this.segmentName);
				RecordMapper.populate(this.columnIndex, this.rows, this.columnValues);
				r.setRows(this.rows);
				context.complete();
			} catch (RecordException ex) {
				// Kept so that execute can rethrow it after the request has run.
				error = ex;
			}
		}
		this.rows = new Vector();
	}

	protected boolean initColumnIndex() {
		if (columnIndex == null) {
			columnIndex = new HashMap();
			int colPos = 0;
			Enumeration<Object> rows = this.rows.elements();

			while (rows.hasMoreElements()) {
				columnIndex.put(StringUtils.asString(rows.nextElement()), colPos++);
			}

			// For example, headers Id and Name map to Id 0, Name 1, mid 2 and longid 0, longid
			// being an alias of Id's position.
			columnIndex.put("mid", colPos);
			columnIndex.put("longid", columnIndex.get("Id"));
			RecordMapper.populate(columnIndex, options, "other:internalname", false);
			RecordMapper.populate(columnIndex, this.columnValues);
			return true;
		} else {
			return false;
		}
	}
}
