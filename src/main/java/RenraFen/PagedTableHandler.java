/*
 * Pages through the rows of a web API table. Each page is sized from a PageSize parameter,
 * per-table caps and the query's row limit, and after each full page the handler asks the page
 * provider service for the next one. Rows pass through processRow, which tags flagged columns with
 * a CST suffix and can remap name/value pairs before committing. The JourneyHistory table instead
 * streams rows from a download iterator kept in the StateStore between calls. initialize must run
 * first, since it sets the row limit, page size and paging fields the other methods read.
 */
package RenraFen;

import java.util.ArrayList;
import java.util.Vector;

public class PagedTableHandler extends ApiTableHandler {
    private boolean singleSelect = false;
    private ArrayList<Integer> timezoneColumnIndexes = null;
    private int totalRows = -1;
    private boolean isEmailAddresses = false;
    private boolean enhancedSql = false;

    public PagedTableHandler() {
        super();
    }

    @Override
    public void initialize(RecordBuilder ac) throws RecordException {
        prepare(ac);

        isEmailAddresses = StringUtils.equalsIgnoreCase(tableName, "Email_Addresses");
        httpMethod = "get";

        // totalRows is assigned before resolvePageSize, because that method reads it to cap the
        // page size.
        totalRows = statement.getLimit().getValue();
        // Enhanced SQL is considered only when a row limit is given, and then the
        // SupportEnhancedSQL property decides, defaulting to true. It stops afterRow from
        // requesting further pages.
        enhancedSql = statement.getLimit().getValue() > 0 ?
                StringUtils.toBoolean(connectionProps.get("SupportEnhancedSQL"), true) : false;
        rowsPerPage = resolvePageSize();
        startPage = "1";
        nextRows = params.get("rows@next");

        // the last page holds only what remains of the row limit
        if (!StringUtils.isEmpty(nextRows) && totalRows > 0) {
            // With a limit of 1200, a page size of 500 and rows@next of 3, the offset is 1000 and
            // only 200 rows remain, so rowsPerPage becomes 200.
            int offset = rowsPerPage * (Integer.parseInt(nextRows) - 1);
            if (totalRows - offset < rowsPerPage) {
                rowsPerPage = totalRows - offset;
            }
        }
    }

    @Override
    public void fetch() throws RecordException {
        // JourneyHistory returns here, so it skips the column aliasing below.
        if (StringUtils.equalsIgnoreCase(tableName, "JourneyHistory")) {
            downloadJourneyHistory();
            return;
        } else if(StringUtils.equalsIgnoreCase(tableName, "AssetTypes")) {
            MetadataSeeder.loadAssetTypes(runtime);
        } else if(StringUtils.equalsIgnoreCase(tableName, "SmsStatusCodes")) {
            MetadataSeeder.loadStatusCodes(runtime);
        } else {
            super.fetch();
        }

        // Each column whose other:internalname matches an existing lower-cased key gets an extra
        // entry under its own name, pointing at the same index.
        if (columnIndexes != null) {
            for (ColumnInfo c: table.getColumns()) {
                String internalName = c.getProperty("other:internalname");
                if (!StringUtils.isEmpty(internalName) && columnIndexes.containsKey(internalName.toLowerCase())) {
                    columnIndexes.put(c.getName(), columnIndexes.get(internalName.toLowerCase()));
                }
            }
        }
    }

    @Override
    public void buildRequest() throws RecordException {
        url = baseUrl + request.getPath();

        // singleSelect is set before resolveXPath because that method chooses XPathSingle from it.
        singleSelect = ((TableRequest)request).isSingleSelect();
        httpMethod = ((TableRequest)request).getMethod();
        xPath = resolveXPath();

        addCountParams();

        if (httpMethod.equals("post")) {
            params.set("postdata", ((TableRequest)request).getBody());
        }
    }

    @Override
    public void processRow(Record as) throws RecordException {
        if (timezoneColumnIndexes == null) {
            loadTimezoneColumns();
        }

        appendTimezone(as);

        // With value mapping on, the row is committed only when a mapped value is set
        boolean refreshCb = true;
        // Walks values_0_key (or _name), then values_1_, and so on, stopping at the first missing
        // index. Each non-null value is stored under its key, and names have their whitespace
        // stripped, so "First Name" becomes FirstName. The row is committed only if some value was
        // set.
        if (mapValues) {
            refreshCb = false;
            boolean flag = useKeys ? true : false;
            String key = flag ? "_key" : "_name";
            int i = 0;
            while(as.get("values_" + i + key) != null) {
                String key2 = useKeys ? as.get("values_" + i + key) : StringUtils.replaceAll(as.get("values_" + i + key), "\\s", "");
                String key3 = as.get("values_" + i + "_value");
                // For Email_Addresses, an empty EmailAddress value clears htmlenabled and ends the
                // loop with the row left uncommitted, even if earlier values were set.
                if(isEmailAddresses && StringUtils.equalsIgnoreCase(key2, "EmailAddress") && StringUtils.isEmpty(key3)) {
                    as.clear("htmlenabled");
                    refreshCb = false;
                    break;
                } else if(key3 != null) {
                    refreshCb = true;
                    as.put(key2, key3);
                }
                i++;
            }
        }
        if (refreshCb) {
            runtime.commitRow();
        }
    }

    @Override
    public void afterRow(Record as) throws RecordException {
        if(singleSelect
                || !paged
        ) {
            return;
        }
        // A full page triggers the page change: with startPage "1", moveToPage sets the provider
        // to page 2. With enhanced SQL no next page is requested.
        if(rowsPerPage == rowsRead) {
            if(enhancedSql) {
                return;
            }
            moveToPage(Integer.parseInt(startPage));
        }
    }

    /**
     * Moves the response to page. After moving to the page, the next call will return data from this
     * offset
     *
     * @param pageNumber
     *            the pageNumber
     * @throws RecordException
     *             the activity exception
     */
    private void moveToPage(int pageNumber)
            throws RecordException {
        ((PageProvider)runtime.getService("pageprovider")).setPage(
                StringUtils.fromInt(pageNumber + 1));
    }

    /**
     * Resolve x path for the request. For a single select the "XPathSingle" parameter is used,
     * otherwise the configured XPath; both default to "/json".
     *
     * @throws RecordException
     */
    private String resolveXPath()
            throws RecordException {
        if(singleSelect) {
            return StringUtils.isEmpty(params.get("XPathSingle")) ? "/json" : params
                    .get("XPathSingle");
        } else {
            return StringUtils.isEmpty(xPath) ? "/json" : xPath;
        }
    }

    /**
     * Resolve page size. An activity can have a "PageSize" param; it is capped by the table's
     * maximum and by the row limit.
     *
     * @throws RecordException
     */
    private int resolvePageSize()
            throws RecordException {
        int pageSize = StringUtils.toInt(params.get("PageSize"));

        // A negative PageSize falls back to 500, and the table cap and then the row limit can only
        // lower it. For example, PageSize 200 on Campaigns becomes 50, and a row limit of 30
        // lowers it to 30.
        if(pageSize < 0) {
            pageSize = 500;
        }

        int maxRows = maxRowsFor(tableName);

        if(maxRows > 0 && pageSize > maxRows) {
            pageSize = maxRows;
        }
        if(totalRows > 0 && totalRows < pageSize) {
            pageSize = totalRows;
        }

        return pageSize;
    }

    /**
     * -1 means no cap, which resolvePageSize skips because it only applies a positive value.
     */
    protected static int maxRowsFor(String dataViewName) {
        if(StringUtils.equalsIgnoreCase(dataViewName, "Journeys")) {
            return 50;
        } else if(StringUtils.equalsIgnoreCase(dataViewName, "SendDefinitions")) {
            return 100;
        }
        if(StringUtils.equalsIgnoreCase(dataViewName, "Campaigns")) {
            return 50;
        }
        return -1;
    }

    /**
     * Maps the count, page and pagesize parameters to their JSON body paths. Journey mode adds id
     * and version, and TransactionalMessages adds lastEventID.
     */
    private void addCountParams() throws RecordException {
        MarketingCloudUpsertCommand.buildFilteredBodyFor(params, "count", "/json/count");
        MarketingCloudUpsertCommand.buildFilteredBodyFor(params, "page", "/json/page");
        MarketingCloudUpsertCommand.buildFilteredBodyFor(params, "pagesize", "/json/pageSize");

        if(journeyMode) {
            MarketingCloudUpsertCommand.buildFilteredBodyFor(params, "journeyid", "/json/id");
            MarketingCloudUpsertCommand.buildFilteredBodyFor(params, "journeyversion", "/json/version");
        } else if(StringUtils.equalsIgnoreCase(tableName, "TransactionalMessages")) {
            MarketingCloudUpsertCommand.buildFilteredBodyFor(params, "lasteventid", "/json/lastEventID");
        }
    }

    private void appendTimezone(Record as) throws RecordException {
        Vector currentRows = as.getValues();

        // Each flagged value is cast to String and gets " CST" appended, so "10:00" becomes "10:00
        // CST".
        for (int index : timezoneColumnIndexes) {
            String value = (String)currentRows.get(index);
            currentRows.set(index, value + " CST");
        }
    }

    private void loadTimezoneColumns() throws RecordException {
        timezoneColumnIndexes = new ArrayList<Integer>();

        for (ColumnInfo column : table.getColumns()) {
            boolean shouldParseTimezone =
                    StringUtils.toBoolean(column.getProperty("other:parseTimezoneCST"), false);

            String columnName = column.getName().toLowerCase();

            if (shouldParseTimezone && columnIndexes.containsKey(columnName)) {
                timezoneColumnIndexes.add(columnIndexes.get(columnName));
            }
        }
    }

    private void downloadJourneyHistory() throws RecordException {
        final String key = "ITERATOR";
        StateStore store = (StateStore)runtime.getService("StateStore");
        // The iterator is cached under ITERATOR so repeated fetch calls continue the same download
        // instead of opening a new one.
        CachedIterator IT = (CachedIterator)store.get(key);

        if(IT != null) {
            drainIterator(IT.iterator, store, key);
            return;
        } else {
            request.reset();
        }

        RowIterator iterator =
                runtime.openIterator(
                        new JourneyHistoryDownload(baseUrl, ((TableRequest)request).getExtraNames(), request.getFilters(), table,
                                this.resolveMemberId(store, "MID")), params);
        iterator.setMaxRows(500000);
        iterator.setTimeout(StringUtils.parseInt(connectionProps.get("Timeout"),
                60));
        CachedIterator cacheIT = new CachedIterator(iterator);
        store.put(key, cacheIT);
        drainIterator(cacheIT.iterator, store, key);
    }

    private void drainIterator(RowIterator iterator, StateStore store, String key) throws RecordException {
        int max = 100000;

        try {
            int pageSize = 0;

            // At most 100000 rows are read per call, and the rest stay in the cached iterator for
            // the next fetch.
            while (pageSize < max && iterator.hasNext()) {
                ++pageSize;
                iterator.readNext(runtime);
            }

            // Another page is requested only if this call read rows. An empty rows@next counts as
            // 0, which sets the provider to page 1.
            if (pageSize > 0) {
                moveToPage(Integer.parseInt(StringUtils.defaultIfEmpty(nextRows, "0")));
            }
        } catch (RecordException ex) {
            // On failure the cached iterator is dropped, so the next call starts a new download.
            // The file size error is replaced with guidance on narrowing the filters.
            store.remove(key);

            if (StringUtils.contains(ex.getMessage(), "Estimated file size is greater than", true)) {
                throw ActivityErrors
                        .create("The file size of data requested is more than 1 gb. Please request a smaller result set by specifying a smaller datetime range through TransactionTime filter or any of ActivityId, ActivityType, ContactKey, DefinitionId, DefinitionInstanceId, Status filters for the Journey History.");
            } else
                throw ex;
        }
    }

    private String resolveMemberId(StateStore store, String token) throws RecordException {
        // The member id is cached in the store under the token, so the userinfo request is skipped
        // while a non-null value is cached.
        String memberId = (String) ReadOnlyCheck.get(store, token);

        if (memberId != null) {
            return memberId;
        }
        // The URL uses ItemBaseAuthUrl when set, or else a base URL built from the connection
        // properties. OpSettings is stored on the runtime before the operation runs.
        opSettings.setUrl(StringUtils.defaultIfEmpty(params.get("ItemBaseAuthUrl"),
                MarketingCloudUpsertCommand.buildBaseUrl(connectionProps, params, true)) + "v2/userinfo");
        opSettings.setMethod(httpMethod);
        runtime.setAttribute("OpSettings", opSettings);
        Record[] records = runtime.executeOperation(operation,
                params);

        // Only the first record's organization_member_id is used. With no records, null is
        // returned and nothing is cached.
        if (records != null && records.length > 0) {
            final String memberIdField = "organization_member_id";
            memberId = records[0].get(memberIdField);
            ReadOnlyCheck.set(store, token, memberId);
        }
        return memberId;
    }
}
