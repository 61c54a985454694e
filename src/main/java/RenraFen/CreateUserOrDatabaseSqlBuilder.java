package RenraFen;

// The loggable SQL of an ALTER USER/DATABASE statement: the password and DBURL secrets masked
final class CreateUserOrDatabaseSqlBuilder extends SensitiveParamHolder {
    public String toSql() {
        if (!(target instanceof CreateUserOrDatabaseStatement)) {
            return "";
        }
        CreateUserOrDatabaseStatement stm = (CreateUserOrDatabaseStatement) target;
        StringBuilder sql = new StringBuilder("ALTER ").append(stm.getType()).append(' ');
        if (stm.isIfNotExists()) {
            sql.append("IF EXISTS ");
        }
        sql.append(stm.getName());
        if (stm.getType() == IdSource.USER) {
            return sql.append(" IDENTIFIED BY '*****'").toString();
        }
        String separator = " ";
        for (String name : stm.getOptionNames()) {
            String value = stm.getOption(name).value;
            if (StringUtils.equalsIgnoreCase("DBURL", name)) {
                value = StringUtils.maskParams(value, SENSITIVE_PARAMS);
            }
            sql.append(separator).append(name).append(" = '").append(value).append("'");
            separator = ", ";
        }
        return sql.toString();
    }
}
