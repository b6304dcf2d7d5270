package com.dallavan.hcn.pub.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.math.BigDecimal;

public class CommonUtil {

    /** Masks a card or ID number: keeps the first 3 and last 4 characters, e.g. 320***********1234. */
    public static String getCardStr(String card) {
        if (card == null) {
            return "";
        }
        if (card.length() <= 7) {
            return card;
        }
        StringBuilder sb = new StringBuilder(card.substring(0, 3));
        for (int i = 3; i < card.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(card.substring(card.length() - 4)).toString();
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The amount with two decimals as a plain decimal string ("12.50"), readable by new BigDecimal. */
    public static String parseDouble2String(double value) {
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
