package RenraFen;

// How metadata tables are loaded: which errors of a table's columns are reported (ReportMetadataExceptions) and upper-cased names
public class CacheOptions {
    public TraceLevel traceLevel = TraceLevel.None;
    public boolean upperCase;
}
