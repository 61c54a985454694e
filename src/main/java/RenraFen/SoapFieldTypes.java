/*
 * Holds a lazily built, shared lookup from an object type name to a table of its field names and
 * the type string of each field. initFieldTypes builds the whole table once under double-checked
 * locking and publishes it through a volatile field. Callers must therefore call it before reading
 * fieldTypes, which stays null until then. Each inner table maps a field to one of the TYPE_
 * strings, and the same field name may carry different types under different objects, so lookups
 * go by object name first.
 */
package RenraFen;

import java.util.Hashtable;

public class SoapFieldTypes {

	
	/**
	 * Type names stored as values in the inner tables. The table keeps the values these fields
	 * hold when initFieldTypes runs, so changing them later does not alter a table already built.
	 */
	public static String TYPE_INT32 = "int32";
	public static String TYPE_BOOLEAN = "boolean";
	public static String TYPE_INT64 = "int64";
	public static String TYPE_STRING = "string";
	public static String TYPE_DATETIME = "datetime";
	
	/**
	 * Volatile, so that a thread passing the unlocked null check sees the fully filled table
	 * written at the end of initFieldTypes, never a partly built one.
	 */
	public static volatile Hashtable<String, Hashtable<String, String>> fieldTypes;
	/**
	 * Shared monitor that lets only one thread build the table at a time.
	 */
	public static final Object LOCK = new Object();
	
	/**
	 * Can be called any number of times. Only the first call that finds the table null builds it,
	 * and later calls return at the first check.
	 */
	public static void initFieldTypes() {
		// Unlocked check that skips locking once the table exists.
		if (fieldTypes == null) {
			synchronized (LOCK) {
				// Checked again under the lock, because another thread may have built and
				// published the table while this one waited.
				if (fieldTypes == null) {
					// Built locally and published only once every entry is in place
					Hashtable<String, Hashtable<String, String>> fieldTypes = new Hashtable<String, Hashtable<String, String>>();

					// Reused for each object type: each block creates a fresh table, fills it and
					// stores it under the object name before the next block replaces the
					// reference.
					Hashtable cached = null;

					// Subscription
					cached = new Hashtable();
					// Hashtable rejects null keys and values, so every field name and TYPE_ value
					// put here must be non-null when the table is built.
					cached.put("AccountsPurchased", TYPE_INT32);
					cached.put("AdvAccountsPurchased", TYPE_INT32);
					cached.put("BeginDate", TYPE_DATETIME);
					cached.put("BUAccountsPurchased", TYPE_INT32);
					cached.put("ContractModifier", TYPE_STRING);
					cached.put("ContractNumber", TYPE_STRING);
					cached.put("DOTOAccountsPurchased", TYPE_INT32);
					cached.put("EmailsPurchased", TYPE_INT32);
					cached.put("EndDate", TYPE_DATETIME);
					cached.put("ForAccounting", TYPE_STRING);
					cached.put("HasPurchasedEmails", TYPE_BOOLEAN);
					cached.put("IsRenewal", TYPE_BOOLEAN);
					cached.put("LPAccountsPurchased", TYPE_INT32);
					cached.put("Notes", TYPE_STRING);
					cached.put("NotificationFlag", TYPE_STRING);
					cached.put("NotificationMessage", TYPE_STRING);
					cached.put("NotificationTitle", TYPE_STRING);
					cached.put("NumberOfEmails", TYPE_INT64);
					cached.put("Period", TYPE_STRING);
					cached.put("SubscriptionID", TYPE_STRING);

					// Keys of the outer table are the object names, which Hashtable matches
					// exactly and case-sensitively.
					fieldTypes.put("Subscription", cached);

					// Locale
					cached = new Hashtable();
					cached.put("Client", TYPE_STRING);
					cached.put("CorrelationID", TYPE_STRING);
					cached.put("CreatedDate", TYPE_DATETIME);
					cached.put("CustomerKey", TYPE_STRING);
					cached.put("ID", TYPE_INT32);
					cached.put("LocaleCode", TYPE_STRING );
					cached.put("ModifiedDate", TYPE_DATETIME);
					cached.put("ObjectID", TYPE_STRING);
					cached.put("ObjectState", TYPE_STRING);
					cached.put("Owner", TYPE_STRING);
					cached.put("PartnerKey", TYPE_STRING);

					fieldTypes.put("Locale", cached);

					// Client
					cached = new Hashtable();
					cached.put("ClientID1", TYPE_INT32);
					cached.put("CreatedBy", TYPE_INT32);
					 cached.put("CustomerKey", TYPE_STRING);
					cached.put("EnterpriseID", TYPE_INT64);
					cached.put("ID", TYPE_INT32);
					cached.put("ModifiedBy", TYPE_INT32);
					cached.put("PartnerClientKey", TYPE_STRING);
					 cached.put("PartnerUserKey", TYPE_STRING);
					cached.put("UserID", TYPE_INT32);

					// Client is also an object name here, separate from the Client field that
					// Locale, DeliveryProfile and others list with a string type.
					fieldTypes.put("Client", cached);

					// DeliveryProfile
					cached = new Hashtable();
					cached.put("Client", TYPE_STRING);
					cached.put("CorrelationID", TYPE_STRING);
					cached.put("CreatedDate", TYPE_DATETIME);
					cached.put("CustomerKey", TYPE_STRING);
					cached.put("Description", TYPE_STRING);
					cached.put("DomainType", TYPE_STRING);
					cached.put("FooterContentArea", TYPE_STRING);
					cached.put("FooterSalutationSource", TYPE_STRING);
					cached.put("HeaderContentArea", TYPE_STRING);
					cached.put("HeaderSalutationSource", TYPE_STRING);
					cached.put("ID", TYPE_INT32);
					cached.put("ModifiedDate", TYPE_STRING);
					cached.put("Name", TYPE_STRING);
					cached.put("ObjectID", TYPE_STRING);
					cached.put("ObjectState", TYPE_STRING);
					cached.put("Owner", TYPE_STRING);
					cached.put("PartnerKey", TYPE_STRING);
					cached.put("PrivateDomain", TYPE_STRING);
					cached.put("PrivateDomainSet", TYPE_STRING);
					cached.put("PrivateIP", TYPE_STRING);
					cached.put("SourceAddressType", TYPE_STRING);
					cached.put("SubscriberLevelPrivateDomain", TYPE_STRING);

					fieldTypes.put("DeliveryProfile", cached);

					// Link
					cached = new Hashtable();
					cached.put("Alias", TYPE_STRING);
					cached.put("Client", TYPE_STRING);
					cached.put("CorrelationID", TYPE_STRING);
					cached.put("CreatedDate", TYPE_DATETIME);
					cached.put("CustomerKey", TYPE_STRING);
					cached.put("ID", TYPE_INT32);
					cached.put("LastClicked", TYPE_DATETIME);
					cached.put("ModifiedDate", TYPE_DATETIME);
					cached.put("ObjectID", TYPE_STRING);
					cached.put("ObjectState", TYPE_STRING);
					cached.put("Owner", TYPE_STRING);
					cached.put("PartnerKey", TYPE_STRING);
					 cached.put("Subscribers", TYPE_STRING);
					cached.put("TotalClicks", TYPE_INT32);
					cached.put("UniqueClicks", TYPE_INT32);
					cached.put("URL", TYPE_STRING);
					fieldTypes.put("Link", cached);

					// NextState
					cached = new Hashtable();
					cached.put("CustomerKey", TYPE_STRING);
					fieldTypes.put("NextState", cached);

					// Layout
					cached = new Hashtable();
					cached.put("Client", TYPE_STRING);
					cached.put("CorrelationID", TYPE_STRING);
					cached.put("CreatedDate", TYPE_DATETIME);
					cached.put("CustomerKey", TYPE_STRING);
					cached.put("ID", TYPE_INT32);
					cached.put("LayoutName", TYPE_STRING);
					cached.put("ModifiedDate", TYPE_DATETIME);
					cached.put("ObjectID", TYPE_STRING);
					cached.put("ObjectState", TYPE_STRING);
					cached.put("Owner", TYPE_STRING);
					cached.put("PartnerKey", TYPE_STRING);

					fieldTypes.put("Layout", cached);

					// DefaultHomePage
					cached = new Hashtable();
					// ID maps to string here, while Locale, Client and several others map ID to
					// int32, so a lookup by field name alone would be ambiguous.
					cached.put("ID", TYPE_STRING);

					fieldTypes.put("DefaultHomePage", cached);

					// APIObject
					cached = new Hashtable();
					cached.put("CorrelationID", TYPE_STRING);
					cached.put("CreatedDate", TYPE_DATETIME);
					cached.put("CustomerKey", TYPE_STRING);
					cached.put("ID", TYPE_INT32);
					cached.put("ModifiedDate", TYPE_DATETIME);
					cached.put("ObjectID", TYPE_STRING);
					cached.put("ObjectState", TYPE_STRING);
					cached.put("PartnerKey", TYPE_STRING);

					fieldTypes.put("APIObject", cached);

					// AsyncResponse
					cached = new Hashtable();
					cached.put("IncludeObjects", TYPE_BOOLEAN);
					cached.put("IncludeResults", TYPE_BOOLEAN);
					cached.put("OnlyIncludeBase", TYPE_BOOLEAN);
					cached.put("ResponseAddress", TYPE_STRING);
					cached.put("ResponseType", TYPE_STRING);
					cached.put("RespondWhen", TYPE_STRING);

					fieldTypes.put("AsyncResponse", cached);

					// FileTransferLocation
					cached = new Hashtable();
					cached.put("Client", TYPE_STRING);
					cached.put("CorrelationID", TYPE_STRING);
					cached.put("CreatedDate", TYPE_DATETIME);
					cached.put("CustomerKey", TYPE_STRING);
					cached.put("ID", TYPE_INT32);
					cached.put("ModifiedDate", TYPE_DATETIME);
					cached.put("ObjectID", TYPE_STRING);
					cached.put("ObjectState", TYPE_STRING);
					cached.put("PartnerKey", TYPE_STRING);
					cached.put("Owner", TYPE_STRING);

					fieldTypes.put("FileTransferLocation", cached);

					// InteractionBaseObject
					cached = new Hashtable();
					cached.put("Client", TYPE_STRING);
					cached.put("CorrelationID", TYPE_STRING);
					cached.put("CreatedDate", TYPE_DATETIME);
					cached.put("CustomerKey", TYPE_STRING);
					cached.put("Description", TYPE_STRING);
					cached.put("ID", TYPE_INT32);
					cached.put("Keyword", TYPE_STRING);
					cached.put("ModifiedDate", TYPE_DATETIME);
					cached.put("Name", TYPE_STRING);
					cached.put("ObjectID", TYPE_STRING);
					cached.put("ObjectState", TYPE_STRING);
					cached.put("Owner", TYPE_STRING);
					cached.put("PartnerKey", TYPE_STRING);

					fieldTypes.put("InteractionBaseObject", cached);

					// ScheduleDefinition
					cached = new Hashtable();
					cached.put("Client", TYPE_STRING);
					cached.put("CorrelationID", TYPE_STRING);
					cached.put("CreatedDate", TYPE_DATETIME);
					cached.put("CustomerKey", TYPE_STRING);
					cached.put("Description", TYPE_STRING);
					cached.put("EndDateTime", TYPE_DATETIME);
					cached.put("ID", TYPE_INT32);
					cached.put("Keyword", TYPE_STRING);
					cached.put("ModifiedDate", TYPE_DATETIME);
					cached.put("Name", TYPE_STRING);
					cached.put("ObjectID", TYPE_STRING);
					cached.put("ObjectState", TYPE_STRING);
					cached.put("Occurrences", TYPE_INT32);
					cached.put("Owner", TYPE_STRING);
					cached.put("PartnerKey", TYPE_STRING);
					cached.put("Recurrence", TYPE_STRING);
					cached.put("RecurrenceRangeType", TYPE_STRING);
					cached.put("RecurrenceType", TYPE_STRING);
					cached.put("StartDateTime", TYPE_DATETIME);
					cached.put("TimeZone", TYPE_STRING);

					fieldTypes.put("ScheduleDefinition", cached);

					// SMSAddress
					cached = new Hashtable();
					cached.put("Address", TYPE_STRING);
					cached.put("AddressType", TYPE_STRING);
					cached.put("Carrier", TYPE_STRING);
					cached.put("Statuses", TYPE_STRING);

					fieldTypes.put("SMSAddress", cached);

					// SendableSubscriberField
					cached = new Hashtable(); 
					// Here, and for RMMRuleCollection, the single field shares the object's own
					// name, so the outer and inner keys are the same string.
					cached.put("SendableSubscriberField", TYPE_STRING);			

					fieldTypes.put("SendableSubscriberField", cached);

					// RMMRuleCollection
					cached = new Hashtable(); 
					cached.put("RMMRuleCollection", TYPE_STRING);

					fieldTypes.put("RMMRuleCollection", cached);

					// The local variable shadows the field, so every put above went to the local
					// copy. Publishing the finished table as the last step is what keeps readers
					// from seeing a partial one.
					SoapFieldTypes.fieldTypes = fieldTypes;
				}
			}

		}
	}
}
