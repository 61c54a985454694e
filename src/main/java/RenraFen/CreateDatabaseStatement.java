/*
 * Renders a parsed CREATE DATABASE statement back to SQL text, masking sensitive parameters inside
 * any DBURL option value.
 */
package RenraFen;

final class CreateDatabaseStatement extends SensitiveParamHolder {

	public String toSql() {
		// Only CreateDatabaseStatement2 targets are rendered; any other target, including null,
		// yields an empty string.
		if (!(target instanceof CreateDatabaseStatement2))
			return "";
		
		CreateDatabaseStatement2 stm = (CreateDatabaseStatement2)target;
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE ");
		builder.append("DATABASE ");
		if (stm.isIfNotExists()) builder.append("IF NOT EXISTS ");
		builder.append(stm.getDatabaseName());
		
		// Each option becomes name = 'value', and options are joined with ", ". For example,
		// database "db" with options A=1 and DBURL=u gives "CREATE DATABASE db A = '1', DBURL =
		// '<masked u>'". The space at 204 is appended even when there are no options.
		StringBuilder options = new StringBuilder();
		for (int index = 0; index < stm.getOptionCount(); index++) {
			if (options.length() > 0) options.append(", ");
			DatabaseOption option = stm.getOption(index);
			options.append(option.name);
			options.append(" = '");
			// The name is compared case-insensitively, so "dburl" is masked too. Other values are
			// appended as they are, with no escaping.
			if (StringUtils.equalsIgnoreCase("DBURL", option.name)) {
				options.append(StringUtils.maskParams((String)option.value, SENSITIVE_PARAMS));
			} else {
				options.append(option.value);
			}
			options.append("'");
		}

		builder.append(" ");
		builder.append(options.toString());
		return builder.toString();
	}

}
