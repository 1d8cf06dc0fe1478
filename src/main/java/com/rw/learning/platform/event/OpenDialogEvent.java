/*
 * Carries a list position and a dialog kind, one of the four TYPE_ constants from 1 to 4.
 */
package com.rw.learning.platform.event;

public class OpenDialogEvent {

    public static final int TYPE_COURSE_WARE = 1;   //课件内容
    public static final int TYPE_RESOURCE = 2;  //添加资源
    public static final int TYPE_EXAM = 3;  //添加试卷
    public static final int TYPE_ACTIVE = 4;  //添加活动


    private int position;
    private int openType;


    /**
     * openType is stored as given; the constructor does not check it against the TYPE_ constants.
     */
    public OpenDialogEvent(int position, int openType){
        this.position = position;
        this.openType = openType;
    }

    public int getPosition(){
        return position;
    }

    public int getOpenType(){
        return openType;
    }

}
