/*
 * Immutable, serializable description of one form entry. Kind, input type, submit key and maximum
 * length are fixed at construction and are only read through getters.
 */
package alvoVan.max.protocol.bean.form;

import java.io.Serializable;

/**
 * 表单的一项。kind 1 为说明文字，kind 2 为输入框（inputType 1 为账号/手机号，key 为提交时的键，maxLength 为最大长度）
 */
public class FormField implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized forms readable after compatible changes to
	 * the class.
	 */
	private static final long serialVersionUID = 1L;

	private final int kind;
	private final String text;
	private final int inputType;
	private final String key;
	private final int maxLength;

	public FormField(int kind, String text, int inputType, String key, int maxLength) {
		this.kind = kind;
		this.text = text;
		this.inputType = inputType;
		this.key = key;
		this.maxLength = maxLength;
	}

	public int getKind() {
		return kind;
	}

	public String getText() {
		return text;
	}

	public int getInputType() {
		return inputType;
	}

	public String getKey() {
		return key;
	}

	public int getMaxLength() {
		return maxLength;
	}
}
