/*
 * A plain holder with three public string fields; selected is text, not a boolean.
 */
package alvoVan.max.content.business.model;

/**
 * 缴费项目：是否默认选中、金额、显示文字
 */
public class PayItem {

	public String selected;
	public String value;
	public String text;
}
