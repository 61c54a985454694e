package RenraFen;

// Resolves the names a script uses (by kind: op, formatter, ...) to nodes; rsb:import adds libraries to it under a prefix
interface RecordResolver {
    void importLibrary(String libraryName, String prefix, String namespace) throws RecordException;

    RecordNode resolve(String name, int kind) throws RecordException;
}
