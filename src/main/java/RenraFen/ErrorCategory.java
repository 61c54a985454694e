package RenraFen;

/**
 * Enum for categories of errors.
 */
public enum ErrorCategory
{
    /** HTTP protocol errors. */
    HTTP,
    /** TCP protocol errors. */
    TCP,
    /** TLS protocol errors. */
    TLS,
    /** SQL errors. */
    SQL,
    /** Statement errors. */
    STMT,
    /** OAuth client error. */
    OAUTH,
    /** Metadata errors. */
    METADATA,
    /** Cluster errors. */
    CLUSTER,
    /** Storage errors. */
    STORAGE,
    /** Data source errors. */
    DATA_SOURCE,
    RSB,
    /** Bulk operation errors. */
    BULK,
    /**
     * ordinal() and values() follow declaration order, so inserting a constant in the middle
     * shifts the ordinals after it.
     */
    CORE;

}
