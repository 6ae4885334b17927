package com.lorlania.yiliao.activity.sort;

/**
 * Callback an adapter uses to hand a single string, such as an item id, back to its owner.
 */
public interface OnButtonCallback {

    /**
     * 回调接口
     * @param data 返回传递的数据 
     */
    void onClick(String data);

}
