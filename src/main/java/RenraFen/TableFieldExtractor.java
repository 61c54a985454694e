package RenraFen;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The Class TableFieldExtractor.
 *
 */
public class TableFieldExtractor
  extends SchemaActivityBase
  implements WorkerListener,ConnectorComponent {

  /**
   * Counts finished loaders; doImplement waits until this reaches requestCount.
   */
  private AtomicInteger
  completedCount = new AtomicInteger(0);

  /** The lock. */
  private static Object
  lock = new Object();

  /** The error. */
  private RecordException
  error = null;

  /** The request count. */
  private int
  requestCount = 0;

  /** The column size. */
  private String
  columnSize;


  /**
   * Gets the connector guid.
   *
   * @return the connector guid
   */
  @Override
  public String
  getConnectorGuid() {

    return "";
  }


  /**
   * Do implement.
   *
   * @param ctx
   *            the ctx
   * @throws RecordException
   *             the activity exception
   */
  @Override
  public void
  doImplement(RecordBuilder ctx) throws RecordException {

    // One loader per matching table runs on the worker queue. The calling thread then polls until
    // every loader has completed or one has recorded an error.
    prepare(ctx);
    tableName = output.getParameter("tableName");
    SoapFieldTypes.initFieldTypes();
    columnSize = connection.getProperty("ColumnSize");
    SchemaResult
      tables = connection.getTables(catalog,schema,tableName,true);

    // A named table that does not exist is an error. With no table name and no tables, the method
    // finishes without adding rows.
    if ((tables.getCount() == 0) && (!StringUtils.isEmpty(tableName))) {
      throw ActivityErrors.create(false, "The table [{0}] does not exist.", new Object[] {tableName});
    }

    // MaxThreads sets the worker count, with 5 as the fallback.
    int
      threads = StringUtils.toInt(connection.getProperty("MaxThreads"), 5);

    FieldFilter filter = new FieldFilter();
    WorkerQueue
      queue = new WorkerQueue(this,threads);

    try {
      DataAccess
        db = (DataAccess)ctx.getService("dataaccess");

      for (TableEntry table : tables.getItems()) {
        RecordBuilder
          subCtx = db.newContext();
        Record
          rcd = Records.create();
        StringUtils.copyTo(properties, rcd, false);
        boolean
          isDataExtension = StringUtils.toBoolean(table.getAttribute("other:isdataextension"), false);

        // Data extension tables are read by retrieving their DataExtensionField records filtered
        // on the table's customer key; other tables are described by name.
        rcd.set("ObjectType", (isDataExtension) ? "DataExtensionField" : table.getName());
        rcd.set("requesttype", (isDataExtension) ? "Retrieve" : "Describe");

        if (isDataExtension) {
          rcd.set("dataextensioncustomerkey", table.getAttribute("other:customerkey"));
          rcd.set("businessunitidentifier", table.getAttribute("other:clientid"));
          rcd.set("SelectedFields", 
              "<Properties>ObjectID</Properties>\n"
            + "<Properties>PartnerKey</Properties>\n"
            + "<Properties>CustomerKey</Properties>\n"
            + "<Properties>Name</Properties>\n"
            + "<Properties>DefaultValue</Properties>\n"
            + "<Properties>MaxLength</Properties>\n"
            + "<Properties>IsRequired</Properties>\n"
            + "<Properties>Ordinal</Properties>\n"
            + "<Properties>IsPrimaryKey</Properties>\n"
            + "<Properties>FieldType</Properties>\n"
            + "<Properties>CreatedDate</Properties>\n"
            + "<Properties>ModifiedDate</Properties>\n"
            + "<Properties>Scale</Properties>\n"
            + "<Properties>Client.ID</Properties>\n"
            + "<Properties>DataExtension.CustomerKey</Properties>\n"
            + "<Properties>StorageType</Properties>");
          rcd.set("CriteriaFilters",
              StringUtils.format(
              "<Filter xsi:type=\"SimpleFilterPart\">\n"
            + "  <Property>DataExtension.CustomerKey</Property>\n"
            + "  <SimpleOperator>equals</SimpleOperator>\n"
            + "  <Value>{0}</Value>\n"
            + "</Filter>",
                rcd.get("dataextensioncustomerkey")));
        }

        // requestCount++ hands each loader its index (0, 1, 2, ...) and leaves requestCount equal
        // to the number of loaders.
        queue.enqueue(
          new DataExtensionFieldLoader(
            subCtx,
            rcd,
            table,
            connection,
            requestCount++,
            filter));
      }
      // The body runs once even with no tables, adding one 20 ms pause. An error exits the wait
      // early, so loaders still running are shut down rather than awaited.
      do {
        if (error != null) {
          queue.shutdown();
          throw error;
        }
        pause(20);
      } while (completedCount.get() < requestCount);
      // Catches an error recorded by the last loader to finish, after the count was reached.
      if (error != null) {
        throw error;
      }
    } finally {
      queue.shutdown();
    }
  }


  /**
   * On connection.
   *
   * @param queue
   *            the queue
   */
  @Override
  public void
  onConnection(WorkerQueue queue) {
    // Unused
  }


  /**
   * On disconnection.
   *
   * @param queue
   *            the queue
   */
  @Override
  public void
  onDisconnection(WorkerQueue queue) {
    // Unused
  }


  /**
   * On worker list ready.
   *
   * @param queue
   *            the queue
   */
  @Override
  public void
  onWorkerListReady(WorkerQueue queue) {
    // Unused
  }


  /**
   * On worker enqueued.
   *
   * @param queue
   *            the queue
   * @param command
   *            the command
   */
  @Override
  public void
  onWorkerEnqueued(WorkerQueue queue, DataSourceCommand command) {
    // Unused
  }


  /**
   * On worker fault.
   *
   * @param queue
   *            the queue
   * @param command
   *            the command
   * @param exp
   *            the exp
   */
  @Override
  public void
  onWorkerFault(WorkerQueue queue, DataSourceCommand command, Exception exp) {

    // A null exception is ignored. Each later fault replaces the earlier one, so the last one
    // recorded is the one thrown.
    if (exp != null) {
      error = DataSourceErrorFactory.wrap(exp);
    }
  }


  /**
   * Pause.
   *
   * @param millis
   *            the millis
   * @throws RecordException
   *             the activity exception
   */
  private void
  pause(int millis)
    throws RecordException {
    // The monitor is new on each call, so no other code holds it.
    StringUtils.waitFor(new Object(), millis);
  }


  @Override
  public void
  onWorkerCompleted(WorkerQueue queue, DataSourceCommand command) {

    // lock is static, so loaders of all instances append rows one at a time. The count rises even
    // if addColumns recorded an error, so the wait loop still ends.
    synchronized (lock) {
      DataExtensionFieldLoader
        loader = (DataExtensionFieldLoader)command;
      addColumns(loader.getFields(), loader.hasPrimaryKeyField());
      completedCount.getAndIncrement();
    }
  }


  @Override
  public void
  onMessage(String message) {
  }


  /**
   * Adds the columns.
   *
   * @param flds
   *            the flds
   * @param hasPriField
   *            whether the source has a primary key field
   */
  private void
  addColumns(ArrayList<ColumnDefinition> flds, boolean hasPriField) {

    // The first failing column stops the rest of this table; rows already added stay.
    try {
      for (ColumnDefinition fld : flds) {
        addColumn(fld,hasPriField);
      }
    } catch (RecordException ae) {
      error = ae;
    }
  }


  /**
   * Adds the column.
   *
   * @param fld
   *            the fld
   * @throws RecordException
   *             the activity exception
   */
  private void
  addColumn(ColumnDefinition fld, boolean hasPriField)
    throws RecordException {

    output.set("BaseSchemaName",fld.schemaName);
    output.set("BaseCatalogName",fld.catalogName);
    output.set("TableName",fld.tableName);
    // Names are kept as they are unless renameColumns is set; then simpleNames picks toSimpleName
    // over sanitizeName.
    output.set("ColumnName",(renameColumns) ? (!simpleNames) ? StringUtils.sanitizeName(fld.columnName):StringUtils.toSimpleName(fld.columnName):fld.columnName);
    output.set("other:InternalName",fld.internalName);
    output.set("IsKey",StringUtils.fromBoolean(fld.key));
    output.set("SystemDataType",fld.dataTypeName);

    if (fld.pseudoColumn) {
      output.set("IsPseudoColumn","true");
    }

    // The Client.ID field is flagged as business unit identifier. It becomes a key only when the
    // table has a primary key field, overriding the IsKey set above.
    if (StringUtils.equalsIgnoreCase(fld.internalName,"Client.ID")) {
      output.set("other:isbusinessunitidentifier","true");

      if (hasPriField) {
        output.set("IsKey","true");
      }
    }

    output.set("IsInsertRequired",StringUtils.fromBoolean(fld.insertRequired));
    output.set("other:IsUpdatable",StringUtils.fromBoolean(fld.updatable));

    if (fld.creatable != null) {
      output.set("other:IsCreatable",fld.creatable);
    }

    output.set("IsReadOnly",StringUtils.fromBoolean(fld.readOnly));
    output.set("IsDBGenerated",StringUtils.fromBoolean(fld.dbGenerated));

    // For decimal and integer, size is the precision. Other types take ColumnSize, coalesced with
    // the connection's ColumnSize property, and only when the field has a size.
    if ((StringUtils.equalsIgnoreCase(fld.dataTypeName,"decimal")) || (StringUtils.equalsIgnoreCase(fld.dataTypeName,"integer"))) {

      if (!StringUtils.isEmpty(fld.size)) {
        output.set("NumericPrecision",fld.size);
      }
    } else {

      if (!StringUtils.isEmpty(fld.size)) {
        output.set("ColumnSize",StringUtils.coalesce(columnSize,fld.size));
      }
    }

    if (!StringUtils.isEmpty(fld.scale)) {
      output.set("NumericScale",fld.scale);
    }

    output.set("IsNullable",StringUtils.fromBoolean(fld.nullable));
    output.set("IsHidden",StringUtils.fromBoolean(fld.hidden));
    output.set("other:IsExtendedProperty",StringUtils.fromBoolean(fld.extendedProperty));
    output.set("Description",fld.description);

    if (fld.options.size()>0) {

      // Options are written after the standard values, so an option with a standard name is set
      // again.
      for (String[] opt : fld.options) {
        output.set(opt[0],opt[1]);
      }
    }

    // Every value for this column must be set before addRow.
    output.addRow();
  }

}
