/*
 * Stand-in for com.app.tanklib.model.ResultModel of the tanklib library (not served by any
 * registry): the answer of one server call as HttpApi fills it.
 */
package com.app.tanklib.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ResultModel<T> {
    /** 1 = success. */
    public int statue;
    public String message;
    /** parserData: the answer's data as the asked class. */
    public T data;
    /** parserArray: the answer's data array as an ArrayList of the asked class. */
    public T list;

    /** Shows the message as a short toast; a failure without message says so. */
    public void showToast(Context context) {
        String text = !TextUtils.isEmpty(message) ? message : (statue == 1 ? null : "请求失败");
        if (context != null && text != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
