package RenraFen;

public class ErrorFactory2 extends ErrorFactory
{
	public static ActivityFault fromMessage(String message)
	{
		ErrorInfo info = new ErrorInfo(ErrorCategory.DATA_SOURCE, 0, message);
		return create(info);
	}

	public static ActivityFault fromExceptionAndMessage(Exception ex, String message)
	{
		ErrorInfo info = new ErrorInfo(ErrorCategory.DATA_SOURCE, 0, message);
		return createWithCause(info, ex);
	}

	public static ActivityFault fromException(Exception ex)
	{
		ErrorInfo info = new ErrorInfo.Builder().build();
		return createWrapped(info, ex);
	}
}
