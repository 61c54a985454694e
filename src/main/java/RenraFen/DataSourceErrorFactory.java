package RenraFen;

public class DataSourceErrorFactory extends ErrorFactory
{
	public static RecordException fromMessage(String message)
	{
		ErrorInfo info = new ErrorInfo(ErrorCategory.DATA_SOURCE, 0, message);
		return create(info);
	}

	public static RecordException fromExceptionAndMessage(Exception ex, String message)
	{
		ErrorInfo info = new ErrorInfo(ErrorCategory.DATA_SOURCE, 0, message);
		return createWithCause(info, ex);
	}

	public static RecordException fromException(Exception ex)
	{
		ErrorInfo info = new ErrorInfo.Builder().build();
		return createWrapped(info, ex);
	}

	// the error of a call refused for lack of permission
	public static RecordException wrapInvalidPermissions(RecordException ex)
	{
		ErrorInfo info = new ErrorInfo(ErrorCategory.DATA_SOURCE, 0, "Insufficient permissions: " + ex.getMessage());
		return createWithCause(info, ex);
	}

	public static RecordException wrap(Throwable t)
	{
		return t instanceof RecordException ? (RecordException) t : fromException(t instanceof Exception ? (Exception) t : new Exception(t));
	}

	public static RecordException wrap(Exception ex)
	{
		return ex instanceof RecordException ? (RecordException) ex : fromExceptionAndMessage(ex, StringUtils.getErrorMessage(ex));
	}

	public static RecordException create(int code, String message)
	{
		return create(new ErrorInfo(ErrorCategory.DATA_SOURCE, code, message));
	}
}
