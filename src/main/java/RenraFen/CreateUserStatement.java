package RenraFen;

final class CreateUserStatement extends SensitiveParamHolder
{
	public String toSql()
	{
		if(!(target instanceof CreateUserDefinition))
			return "";

		StringBuilder sql = new StringBuilder();
		CreateUserDefinition cus = (CreateUserDefinition)target;
		sql.append("CREATE USER ");
		if(cus.isIfNotExists())
			sql.append("IF NOT EXISTS ");
		sql.append(cus.getUserName());
		sql.append(" IDENTIFIED BY '*****'");
		return sql.toString();
	}
}
