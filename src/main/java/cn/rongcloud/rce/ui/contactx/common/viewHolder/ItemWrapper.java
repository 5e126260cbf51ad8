/*
 * Pairs a value of any type with an integer view type, so one list can hold mixed items that each
 * carry their own type; both fields stay replaceable through setters.
 */
package cn.rongcloud.rce.ui.contactx.common.viewHolder;

/**
 * 搜索数据类
 * @param <T> 泛型
 */
public class ItemWrapper<T>{
    private int viewType;

    private T itemValue;
    public ItemWrapper(int viewType, T itemValue){
        this.viewType = viewType;
        this.itemValue = itemValue;
    }
    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public T getItemValue() {
        return itemValue;
    }

    public void setItemValue(T itemValue) {
        this.itemValue = itemValue;
    }
}
