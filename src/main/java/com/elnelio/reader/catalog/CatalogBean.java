/*
 * Node of the catalog tree, holding its display text, depth (layer), type and preview flag plus
 * its child entries, and finding children by a composed id.
 */
package com.elnelio.reader.catalog;

import java.io.Serializable;
import java.util.ArrayList;

/*目录*/
public class CatalogBean implements Serializable {
    public String id,_id;
    public int layer , type;
    public String content;
    //是否试读：0否1是
    public int isPreview = 0;

    //访问路径
    public String fileName = "";
    public String videoPath;
    public String secondaryId = null;

    // qrcodeType 和 qrcodeId 表示扫码框动作类型和动画id
    public int qrcodeType;
    public String qrcodeId;
    //子目录
    public ArrayList<CatalogBean> childList = new ArrayList<>();
    //子目录是否展开了
    public boolean isExpand = false;

    public CatalogBean(){
        super();
    }

    public CatalogBean(String _id, String id, int layer, String content ,int type ){
        super();
        this._id = _id;
        this.id = id;
        this.layer = layer;
        this.content = content;
        this.type = type;

        childList = new ArrayList<>();
    }

    /**
     * The child id is prefixed with this node's _id and a dash, e.g. _id "2" and id "5" looks for
     * "2-5"; with no _id the id is used as given. Returns the first child matching both id and
     * type, or null.
     */
    public CatalogBean getChild(String id , int catalogType){
        if(_id != null)
            id = _id + "-" + id;
        for(CatalogBean catalogBean : childList){
            if(catalogBean._id.equals(id) && catalogBean.type == catalogType){
                return catalogBean;
            }
        }
        return null;
    }

    public void addChild(CatalogBean catalogBean){
        childList.add(catalogBean);
    }
}
