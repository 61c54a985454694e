package RenraFen;

public class CopyableSettings extends BaseSettings {
	@Override
	public Object clone() throws CloneNotSupportedException {
		CopyableSettings result = new CopyableSettings();
		result.setUsername(this.getUsername());
		result.setPassword(this.getPassword());
		result.setHost(this.getHost());
		result.setPort(this.getPort());
		result.setProxy(this.getProxy());
		result.setEncoding(this.getEncoding());
		result.setKeys(this.getKeys());
		result.setCipher(this.getCipher());
		result.setData(ByteUtils.copy(this.getData()));
		result.setFlags(this.getFlags());
		result.setMode(this.getMode());
		result.setLabel(this.getLabel());
		result.setOptions(this.getOptions());
		result.setExtras(this.getExtras());
		result.setName(this.getName());
		result.setScope(this.getScope());
		result.setTag(this.getTag());
		return result;
	}
}
