package com.rw.learning.zengzhi.online.reader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 目录数据
 * */
public class OnlineCatalogBean implements Serializable{

	/**目录的id*/
	public String id;
	/**目录的父亲ID*/
	public String pid;
	/** 目录内容*/
	public String content;
	/**
	 * Depth from the JSON "level" key; the catalog indents rows by layer × 15dp and colours layers
	 * 2 to 4.
	 */
	public int layer;
	/**子目录的存储列表*/
	public ArrayList<OnlineCatalogBean> childList = new ArrayList<OnlineCatalogBean>();
	/**是否展开*/
	public boolean isExpand = false;
	
	/**
	 * Filled from the JSON "id" key, while id holds "code"; getChild matches on this field.
	 */
	public String _id;

	/**
	 * 
	 * @param _id
	 * @param id
	 * @param layer
	 * @param content
	 */
	public OnlineCatalogBean(String _id, String id, int layer, String content) {
		this._id = _id;
		this.id = id;
		this.layer = layer;
		this.content = content;
		// Always a fresh empty list, so a bean built this way carries no children.
		this.childList = new ArrayList<OnlineCatalogBean>();
	}
	
	public OnlineCatalogBean() {
	}
	
	/**
	 * 获取目录的某一子目录	
	 * @param codeId  目录标号
	 *  @param  layer 未使用
	 *  @return catalogBean 该目录
	 * */
	public OnlineCatalogBean getChild(String codeId, int layer) {
		// A child's _id is the parent _id, "-", then codeId; parent "3" with codeId "2" looks for
		// "3-2". At the root (_id null) codeId is used alone. Returns null when there is no match.
		String id = null;
		if(this._id == null){
			id = codeId;
		}else{
			id = this._id+"-"+codeId;
		}
		Iterator<OnlineCatalogBean> iterator = childList.iterator();
		while (iterator.hasNext()) {
			OnlineCatalogBean item = iterator.next();
			if (item._id.equals(id)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * 添加子目录
	 * @param child 子目录
	 * */
	public void addChild(OnlineCatalogBean child) {
		this.childList.add(child);
	}	
}
