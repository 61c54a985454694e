package RenraFen;

// Finds the date-range function a call without arguments names (TODAY(), LAST_MONTH(), ...) in the function registry
public final class DateFunctionResolver {
    private DateFunctionResolver() {
    }

    public static AbstractDateFunction resolve(FunctionCall call, FunctionContext context) {
        if (!call.getArguments().isEmpty()) {
            return null;
        }
        return FunctionRegistry.lookupDateRange(call.getName(), context);
    }
}
