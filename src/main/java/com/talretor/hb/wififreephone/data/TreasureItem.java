/*
 * Holds one treasure setting; equality and hashing use id alone, so same-id items match even when
 * name or checked differ.
 */
package com.talretor.hb.wififreephone.data;

/**
 * 探宝设置的一项；同一 id 即同一项（hasChanged 用 contains 比较）
 */
public class TreasureItem {
	public String id;
	public String name;
	/** 服务器记录的是否选中 */
	public boolean checked;

	@Override
	public boolean equals(Object o) {
		return o instanceof TreasureItem && ((TreasureItem) o).id.equals(id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
