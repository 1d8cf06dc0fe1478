/*
 * List item for a multi-type adapter; setType maps floorType onto the inherited itemType.
 */
package com.tortetec.exam_android.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class FloorIndex extends MultiItemEntity implements Serializable {

    public String floorType;

    // "2*8" -> 0, "4*8" -> 1, otherwise 2
    public void setType(){
        // Calling equals on the literal sends a null floorType to 2 without throwing. Call setType
        // after floorType is set.
        if("2*8".equals(floorType)){
            itemType = 0;
        }else if("4*8".equals(floorType)){
            itemType = 1;
        }else {
            itemType = 2;
        }
    }
}
