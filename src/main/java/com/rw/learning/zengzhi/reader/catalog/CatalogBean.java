/*
 * A node in the catalog tree, whose children are found by a compound key. getChild builds the key
 * it expects by joining this node's _id and the given id with "-", falling back to the id alone
 * when _id is null. It searches only direct children, matching both key and type, and returns null
 * when none match.
 */
package com.rw.learning.zengzhi.reader.catalog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class CatalogBean implements Serializable {

	public String  _id;
	public String  id;
	public int  layer;
	public String content;
	public int type;
	public int  isPreview = 0;
	public  String fileName = "";
	public  int qrcodeType;
	public  String qrcodeId;
	public String videoPath;

	/**
	 * Both constructors leave childList as an empty list, never null.
	 */
	public ArrayList<CatalogBean> childList = new ArrayList<CatalogBean>();
	public boolean isExpand = false;

	public CatalogBean() {

	}

	public CatalogBean(String _id, String id, int layer, String content,
			int type) {
		super();
		this._id = _id;
		this.id = id;
		this.layer = layer;
		this.content = content;
		this.type = type;
		this.childList = new ArrayList<>();
	}

	/**
	 * Example: a parent with _id "2" asked for id "5" looks for a child keyed "2-5", while a
	 * parent whose _id is null looks for "5".
	 */
	public CatalogBean getChild(String id, int type) {
		String _id = null;
		if (this._id == null) {
			_id = id;
		} else {
			_id = this._id + "-" + id;
		}
		Iterator<CatalogBean> iterator = childList.iterator();
		while (iterator.hasNext()) {
			CatalogBean catalogBean = iterator.next();
			if (catalogBean._id.equals(_id) && catalogBean.type == type) {
				return catalogBean;
			}
		}
		return null;
	}

	/**
	 * Appends without any check, so duplicates are possible; getChild returns the first match in
	 * insertion order.
	 */
	public void addChild(CatalogBean child) {
		this.childList.add(child);
	}
}
