/*
 * Node of a catalog tree holding its text, depth and child nodes; it is Serializable so a whole
 * list of roots can be stored in a Bundle. getChild finds a direct child by a key built from this
 * node's _id, and addChild appends with no duplicate check.
 */
package com.elnelio.online.reader;

import java.io.Serializable;
import java.util.ArrayList;

public class OnlineCatalogBean implements Serializable {
    public String content;
    public ArrayList<OnlineCatalogBean> childList = new ArrayList<>();
    public boolean isExpand = false;

    public String _id;
    public String id;
    public String pid;

    public int layer;//目录的层级
    public String directorycode;
    public String directorytype;

    public OnlineCatalogBean(){}
    /**
     * The first argument is stored in _id, not in pid; the child list starts empty.
     */
    public OnlineCatalogBean(String pid, String pArticleId, int pLayer, String pContent){
        this._id = pid;
        this.id = pArticleId;
        this.layer = pLayer;
        this.content = pContent;
        this.childList = new ArrayList<OnlineCatalogBean>();
    }

    public OnlineCatalogBean getChild(String pArticleId,int pLayer)
    {

        // Child keys are parent _id + "-" + article id: with _id "3" and article id "7" only a
        // direct child whose _id is "3-7" matches. A node with null _id compares the bare id.
        if( null != this._id )
        {
            pArticleId =  this._id + "-" +pArticleId;
        }
        for(OnlineCatalogBean node : this.childList )
        {
            if( node._id.equals(pArticleId) )
            {
                return node;
            }
        }
        return null;

    }

    public void addChild( OnlineCatalogBean pCatalogBean )
    {
        this.childList.add(pCatalogBean);
    }
}
