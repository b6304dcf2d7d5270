package com.dallavan.hcn.pub;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dallavan.hcn.pub.model.LoginUserVo;
import com.dallavan.hcn.pub.model.PropertiesVo;
import com.dallavan.hcn.pub.model.my.FamilyVo;
import com.dallavan.hcn.pub.model.my.UserInfoVo;

/**
 * Keeps the session. Sign-in is not part of this app: the session is restored from the
 * preferences "session" (keys loginUserVo, userInfoVo, selectFamilyVo, propertiesVo, each a JSON
 * string), as a device that signed in earlier holds it. With none saved the user is a visitor.
 */
public class AppApplication extends Application {
    private static final String PREFS_SESSION = "session";

    public static AppApplication instance;
    public static LoginUserVo loginUserVo;
    public static UserInfoVo userInfoVo;
    public static FamilyVo selectFamilyVo;
    public static PropertiesVo propertiesVo;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        restoreSession();
    }

    public void restoreSession() {
        SharedPreferences sp = getSharedPreferences(PREFS_SESSION, Context.MODE_PRIVATE);
        loginUserVo = read(sp, "loginUserVo", LoginUserVo.class);
        userInfoVo = read(sp, "userInfoVo", UserInfoVo.class);
        selectFamilyVo = read(sp, "selectFamilyVo", FamilyVo.class);
        propertiesVo = read(sp, "propertiesVo", PropertiesVo.class);
    }

    /** Writes the current session back, e.g. after the ID details were saved. */
    public void saveSession() {
        getSharedPreferences(PREFS_SESSION, Context.MODE_PRIVATE).edit()
                .putString("loginUserVo", write(loginUserVo))
                .putString("userInfoVo", write(userInfoVo))
                .putString("selectFamilyVo", write(selectFamilyVo))
                .putString("propertiesVo", write(propertiesVo))
                .apply();
    }

    private static <T> T read(SharedPreferences sp, String key, Class<T> cls) {
        String json = sp.getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    private static String write(Object o) {
        return o == null ? null : JSON.toJSONString(o);
    }

    /** True when nobody is signed in. */
    public static boolean isVisitor() {
        return loginUserVo == null;
    }

    public static int getWidthPixels() {
        Resources res = instance != null ? instance.getResources() : Resources.getSystem();
        return res.getDisplayMetrics().widthPixels;
    }

    /** True when the patient's ID details (name and ID document number) are filled in. */
    public static boolean hasCompleteInfo() {
        return userInfoVo != null && !TextUtils.isEmpty(userInfoVo.personName)
                && userInfoVo.certificate != null
                && !TextUtils.isEmpty(userInfoVo.certificate.certificateNo);
    }
}
