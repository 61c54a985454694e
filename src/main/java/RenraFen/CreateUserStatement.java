package RenraFen;

final class CreateUserStatement extends SensitiveParamHolder
{
	public String toSql()
	{
		// Other target types produce an empty string rather than an exception.
		if(!(target instanceof CreateUserStatement2))
			return "";

		StringBuilder sql = new StringBuilder();
		CreateUserStatement2 cus = (CreateUserStatement2)target;
		sql.append("CREATE USER ");
		if(cus.isIfNotExists())
			sql.append("IF NOT EXISTS ");
		sql.append(cus.getUserName());
		// The password is never written out; a fixed masked literal takes its place.
		sql.append(" IDENTIFIED BY '*****'");
		return sql.toString();
	}
}
