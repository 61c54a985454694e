package RenraFen;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class MarketingCloudSchema {

	private static Hashtable<String, Hashtable<String,String>>  _definitons = new Hashtable<String, Hashtable<String,String>>();
	private static Hashtable<String, List<String[]>> _parms = new Hashtable<String, List<String[]>>();
	private Hashtable<String,String> _list = new Hashtable<String,String>();
	private List<String[]> _fields = new ArrayList<String[]>();

	private MarketingCloudSchema() {
	}
	
	public String lookup(String title) {
		String type = null;
		if (title != null && title.length() > 0) {
			title = title.toUpperCase();
			if (_list.containsKey(title)) {
				type = _list.get(title);
			}
		}
		return(type);
	}
	
	public List<String[]> getEntries() {
		return(_fields);
	}
	
	public boolean containsName(String title) {
		return(lookup(title) != null);
	}
	
	public String[] getKeys() {
		Enumeration<String> i = _list.keys();
		String[] keys = new String[_list.size()];
		int ix = 0;
		while(i.hasMoreElements()) {
			String key = i.nextElement();
			keys[ix++] = key;
		}
		return(keys);
	}
	
	public static MarketingCloudSchema getDefault() throws RecordException {
		return(getInstance("SFMarketingCloud"));
	}
	
	public static boolean isRegistered(String name) {
		String named = name.toUpperCase();
		return(_definitons.containsKey(named));	
	}
	
	public static MarketingCloudSchema getInstance(String name) throws RecordException {
		String named = name.toUpperCase();
		MarketingCloudSchema schema = new MarketingCloudSchema();
		if (_definitons.containsKey(named)) {
			schema._list = _definitons.get(named);
			schema._fields = _parms.get(named);
			return(schema);
		} else {
			return(schema);
		}
	}
	
	private static void registerAll() {
		List<String[]> list = new ArrayList<String[]>();
		_parms.put("SFMarketingCloud".toUpperCase(), list);
		populateMarketingCloud(list);
	
		List<String[]> list1 = new ArrayList<String[]>();
		populateRest(list1);
		_parms.put("REST", list1);
	
		List<String[]> list2 = new ArrayList<String[]>();
		populateSoap(list2);
		_parms.put("SOAP", list2);		
	}

	private static void populateRest(List<String[]> list) {
		list.add(new String[] {"TABLE", "title", "Assets", "description", "Create, update, delete and query assets from your SalesForce Marketing Cloud account."});
		list.add(new String[] {"VIEW", "title", "AssetTypes", "description", "Get all available asset types in Salesforce Marketing Cloud."});
		list.add(new String[] {"TABLE", "title", "Callbacks", "description", "Create, update, delete and query event notification callbacks"});
		list.add(new String[] {"TABLE", "title", "CampaignAssets", "description", "Create, update, delete and query Campaign Assets."});
		list.add(new String[] {"TABLE", "title", "Campaigns", "description", "Create, update, delete and query Campaigns."});
		list.add(new String[] {"TABLE", "title", "Categories", "description", "Create, update, delete and query categories(folders) in Content Builder."});
		list.add(new String[] {"TABLE", "title", "EventDefinitions", "description", "Create, delete and query event definitions."});
		list.add(new String[] {"TABLE", "title", "FacebookMessengerProperties", "description", "Query and create Facebook messenger properties."});
		list.add(new String[] {"TABLE", "title", "JourneyActivities", "description", "Create, update and query journey activities."});
		list.add(new String[] {"VIEW", "title", "JourneyAuditLogs", "description", "Retrieves an audit log of a journey and its versions."});
		list.add(new String[] {"VIEW", "title", "JourneyHistory", "desc", "Gives the history of a journey. Record access cannot exceed 1gb of file size data.", "xmlns:other", "http://schema.example/ns?v1"});		
		list.add(new String[] {"TABLE", "title", "Journeys", "description", "Create, update, delete and query journeys."});
		list.add(new String[] {"TABLE", "title", "LineMessengerProperties", "description", "Query and create Line messenger properties."});
		list.add(new String[] {"VIEW", "title", "MobileApplications", "description", "Returns the list of mobile applications set up in the account, which are used to send push notifications and in-app messages to users."});
		list.add(new String[] {"TABLE", "title", "SendDefinitions", "description", "Create, update, delete and query send definitions."});
		list.add(new String[] {"VIEW", "title", "SmsStatusCodes", "description", "Query sms status codes."});
		list.add(new String[] {"TABLE", "title", "Subscriptions", "description", "Create, update, delete and query event notification subscriptions."});
		list.add(new String[] {"VIEW", "title", "TransactionalMessages", "description", "Gets a paginated list of messages that were not sent, ordered from oldest to newest."});
	}
	
	private static void populateSoap(List<String[]> list) {
		
	}

	private static void populateMarketingCloud(List<String[]> list) {
	
	}

}
