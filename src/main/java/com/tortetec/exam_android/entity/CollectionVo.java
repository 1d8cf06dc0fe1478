/*
 * Response whose data is a LinkedList of Collection folder nodes.
 */
package com.tortetec.exam_android.entity;

import java.util.LinkedList;

/** **************************
 *
 * 功 能： 收藏夹VO
 *
 * ***************************
 **/
public class CollectionVo extends ResultVo {
    public LinkedList<Collection> data;

}
