/*
 * Lists the HBSystem column names in the order SqlDatabase creates them; each name is also a key
 * of the seed row, so renaming one changes both the schema and the data.
 */
package alvoVan.max.db;

/**
 * HBSystem 表的列：各服务器的主、从域名与页面
 */
public class SystemColumns {

	public static final String[] COLUMNS = { "regMastDomain", "regSlaveDomain", "vMastDomain", "vSlaveDomain",
			"cMastDomain", "cSlaveDomain", "dMastDomain", "dSlaveDomain", "snsMastDomain", "snsSlaveDomain",
			"contactMastDomain", "domainPage", "snsDomainPage" };
}
