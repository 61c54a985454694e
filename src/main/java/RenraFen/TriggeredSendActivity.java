/*
 * Builds a SOAP Create or Update request for a TriggeredSend object and sends it through the
 * session, with this object handling the response rows. The request body combines session
 * parameters mapped by each column's other:InternalName with rows read from the Subscribers#TEMP
 * and Attributes#TEMP tables. A success response leaves one open result with Success=True and
 * finishes the session.
 */
package RenraFen;

import java.util.HashMap;
import java.util.Vector;

public class TriggeredSendActivity extends ExtractorBase implements RowHandler, RequestHandler {
	public TriggeredSendActivity() {
	}

	@Override
	public void execute(RecordBuilder builder) throws RecordException {
		this.initialize(builder);
		String body = this.buildOptionsXml();
		// Any operation name other than CreateTriggeredSend produces an Update request.
		if (StringUtils.isEqual(this.requestParams.getValue("OperationName"), "CreateTriggeredSend")) {
			this.requestParams.setValue("SoapBody", SoapMessageBuilder.buildCreateRequest("<Options/>", "TriggeredSend", body));
			this.requestParams.setValue("requesttype", "Create");
		} else {
			this.requestParams.setValue("SoapBody", SoapMessageBuilder.buildUpdateRequest("<Options/>", "TriggeredSend", body));
			this.requestParams.setValue("requesttype", "Update");
		}

		this.session.send(new SoapRequestHandler(), this.requestParams, this);
	}

	@Override
	public void handleRow(Record response) throws RecordException {
		// An error status becomes an exception built from StatusMessage; otherwise the result is
		// reset to an empty row set flagged as successful.
		if (StringUtils.isEqual(response.get("_responsestatus"), "Error")) {
			throw DataSourceErrorFactory.fromMessage(response.get("StatusMessage"));
		} else {
			this.session.getResult().setOpen(true);
			this.session.getResult().setRow(new HashMap());
			this.session.getResult().setRows(new Vector());
			this.session.getResult().put("Success", "True");
			this.session.finish();
		}
	}

	@Override
	public String getResultMessage() {
		return null;
	}

	private String buildOptionsXml() throws RecordException {
		XmlPathBuilder xml = new XmlPathBuilder();
		xml.setXmlDeclaration(false);

		try {
			ColumnInfo[] fields = ReadOnlyCheck.getColumns(this.session,
					this.statement.getTable().getName());

			for (int i = 0; i < fields.length; ++i) {
				// A column is written only when it has an internal name and a non-empty session
				// parameter, and it goes to the path /InternalName.
				if (!StringUtils.isNullOrEmpty(fields[i].getAttribute("other:InternalName"))
						&& !StringUtils.isNullOrEmpty(this.session.getParameter(fields[i].getColumnName()))) {
					String value = this.session.getParameter(fields[i].getColumnName());
					xml.addXPath("/" + StringUtils.defaultIfNull(fields[i].getAttribute("other:InternalName"), ""), value);
				}
			}
		} catch (Exception e) {
			throw DataSourceErrorFactory.wrap((Throwable)e);
		}

		ColumnInfo[] columns = ReadOnlyCheck.getTable(this.session, "Subscriber").getColumns();
		this.addRetrievedRows("Subscribers", xml, columns);
		// Attribute rows are matched against fixed Name and Value columns instead of table
		// metadata.
		columns = new ColumnInfo[2];
		columns[0] = new ColumnInfo("Name", "Name");
		columns[1] = new ColumnInfo("Value", "Value");
		this.addRetrievedRows("Attributes", xml, columns);
		return xml.toString();
	}

	private void addRetrievedRows(String tableName, XmlPathBuilder xml, ColumnInfo[] columns) throws RecordException {
		try {
			String tempTable = tableName + "#TEMP";
			OpConnection connection = ((ConnectionHolder)this.connectionSource).getConnection();
			// Reads every row of the named temp table.
			Record[] rows = DataQuery.selectRows(connection, tempTable, "", "", false, false);

			for (int row = 0; row < rows.length; ++row) {
				String[] names = rows[row].getKeys();

				for (int n = 0; n < names.length; ++n) {
					for (int c = 0; c < columns.length; ++c) {
						if (StringUtils.isEqual(columns[c].getName(), names[n])) {
							// The zero-based row index goes into the path, so the second attribute
							// row's Name goes to /Attributes[1]/Name.
							String rowPath = "/" + tableName + "[" + row + "]/";
							String element = StringUtils.defaultIfNull(columns[c].getAttribute("other:InternalName"),
									columns[c].getName());
							xml.addXPath(rowPath + element, rows[row].get(names[n]));
						}
					}
				}
			}

			// The temp table is dropped only after all its rows are added; an earlier exception
			// skips the drop.
			connection.dropTable(tempTable);
		} catch (Exception e) {
			throw DataSourceErrorFactory.wrap((Throwable)e);
		}
	}
}
