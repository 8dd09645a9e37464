/*
 * Maps an interface id to a short readable name for logs. Ids without a case fall through to a
 * generic label that still shows the number.
 */
package alvoVan.max.request;

/**
 * 接口编号对应的名称，用于日志
 */
public class InterfaceNames {

	public static String getName(int interfaceId) {
		switch (interfaceId) {
			case 4145: return "RegTime";
			case 4208: return "ContactList";
			case 4640: return "Balance";
			case 4641: return "Version";
			case 4656: return "BusinessQuery";
			case 4672: return "PayItems";
			case 4896: return "Register";
			case 4976: return "VcardList";
			case 5072: return "Roster";
			case 5458: return "SalesPromotion";
			case 5459: return "DialBanner";
			case 5632: return "Account1";
			case 5648: return "Account2";
			case 5664: return "NewsPic";
			// Example: AdRequest's 6416 has no case, so it yields "Interface 6416".
			default: return "Interface " + interfaceId;
		}
	}
}
