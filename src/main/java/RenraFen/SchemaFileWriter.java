package RenraFen;

import java.util.Enumeration;

// Op of the stored procedure CreateSchema: writes a table's schema file (.rsd: its columns and the ops of its parts) to FileName, else returns it in base64.
public class SchemaFileWriter implements RequestHandler {

    @Override
    public void execute(RecordBuilder context) throws RecordException {
        Record input = context.getInput();
        String table = input.get("TableName");
        if (StringUtils.isNullOrEmpty(table)) {
            throw ActivityErrors.inputMissing("The required {0} input is missing.", "TableName");
        }
        ConnectionHolder holder = context.getConnectionHolder();
        StringBuilder rsd = new StringBuilder("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">\n");
        rsd.append("  <rsb:info title=\"").append(StringUtils.escapeXml(table)).append("\">\n");
        for (ColumnInfo column : holder.getColumns(null, null, table)) {
            rsd.append("    <attr name=\"").append(StringUtils.escapeXml(column.getName())).append('"');
            for (Enumeration<String> keys = column.keys(); keys.hasMoreElements(); ) {
                String key = keys.nextElement();
                if (column.getProperty(key) != null && !key.startsWith("rsb:")) {
                    rsd.append(' ').append(key).append("=\"").append(StringUtils.escapeXml(column.getProperty(key))).append('"');
                }
            }
            rsd.append(" />\n");
        }
        rsd.append("  </rsb:info>\n");
        String[][] parts = {{"GET", "getop"}, {"POST", "postop"}, {"MERGE", "mergeop"}, {"DELETE", "deleteop"}};
        for (String[] part : parts) {
            String op = StringUtils.coalesce(input.get("_input." + part[1]), input.get(part[1]));
            if (!StringUtils.isNullOrEmpty(op)) {
                rsd.append("  <rsb:script method=\"").append(part[0]).append("\">\n    <rsb:call op=\"").append(StringUtils.escapeXml(op))
                    .append("\">\n      <rsb:push />\n    </rsb:call>\n  </rsb:script>\n");
            }
        }
        rsd.append("</rsb:script>\n");
        String fileName = input.get("FileName");
        if (!StringUtils.isNullOrEmpty(fileName)) {
            holder.requestAccess("diskio", "CreateSchema");
            DiskIo.write(context, rsd.toString(), fileName, 2);
        } else {
            context.setOutput("FileData", StringUtils.encodeBase64(rsd.toString()));
        }
        context.setOutput("Result", "Success");
        context.commitRow();
    }
}
