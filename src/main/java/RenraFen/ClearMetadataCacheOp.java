package RenraFen;

// The op coreClearMetadataCache (SYS_CLEARMETADATACACHE): forgets the read scripts, all of them or the one named.
public class ClearMetadataCacheOp implements RequestHandler {
    public String getDescription() {
        return "Clears the cached metadata.";
    }

    public void execute(RecordBuilder context) throws RecordException {
        String cacheType = context.getString("CacheType");
        if (cacheType != null && !cacheType.isEmpty()
                && !",all,tables,views,tablecolumns,procedures,procedureparameters,".contains("," + cacheType.toLowerCase() + ",")) {
            throw ActivityErrors.invalidParameter("The cache type {0} is not valid.", cacheType);
        }
        context.getConnectionHolder().clearMetadataCache(cacheType, context.getString("Name"));
    }
}
