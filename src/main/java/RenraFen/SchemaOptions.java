package RenraFen;

// How tables are listed: with the connection's catalog and schema filled in, with their descriptions
final class SchemaOptions {
    public boolean expandCatalogSchemas;
    public boolean includeDetails;
}
