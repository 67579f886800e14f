/*
 * Pairs an int type code, such as CREATE_ICON_EDIT_BACK, with an untyped payload object.
 */
package com.prirotec.designhelper.model;

public class EventBusModel {
    public static final int CREATE_ICON_EDIT_BACK = 1;

    public int type;
    public Object object;

    public EventBusModel(int type,Object object){
        this.type=type;
        this.object=object;
    }
}
