/*
 * Drops a schema as a DDL command: execute resolves the schema from the catalog and schema names,
 * lets the catalog drop it under ifExists and cascade, then may reset the schema cache; validate
 * adds a read-only check.
 */
package RenraFen;

class DropSchemaCommand extends DdlCommand
{
    @Override
    public CommandResult execute() throws Exception {
        schema = resolveSchema(getCatalog(), new ObjectName(catalogName, this.schemaName, null, null));
        CommandResult catObj = getCatalog().dropSchema(schema, ifExists, cascade);

        // A failed cache reset is only logged at level 3, so the drop's result is still returned.
        if (connection.getBooleanOption(ConnectionOption.ResetSchemaCacheOnDDL, false)) {
            try {
                resetSchemaCache();
            }
            catch (Exception e) {

                connection.log(3, LogCategory.DDL, "Resetting cache in DROP SCHEMA statement is failed. Error: "
                    + StringUtils.getErrorMessage(e));
            }
        }
        return catObj;
    }

    @Override
    public void validate() throws Exception {
        super.validate();
        // Only read-only commands get this extra check, after the base validation.
        if (this.readOnly) {
            this.assertAllowed(1, "DROP SCHEMA");
        }
    }
}
