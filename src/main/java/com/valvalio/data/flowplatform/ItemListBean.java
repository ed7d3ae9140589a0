/*
 * A plain holder for one dictionary entry: dictName, itemKey, itemValue and itemDesc, all strings.
 * FlowTypeBean reuses it.
 */
package com.valvalio.data.flowplatform;

/**
 * 字典项(CacheInfo)
 */
public class ItemListBean {

	/**
	 * Every field starts as null and is filled only through its setter.
	 */
	private String dictName;
	private String itemKey;
	private String itemValue;
	private String itemDesc;

	public String getDictName() {
		return dictName;
	}

	public void setDictName(String dictName) {
		this.dictName = dictName;
	}

	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getItemValue() {
		return itemValue;
	}

	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}

	public String getItemDesc() {
		return itemDesc;
	}

	public void setItemDesc(String itemDesc) {
		this.itemDesc = itemDesc;
	}

}
