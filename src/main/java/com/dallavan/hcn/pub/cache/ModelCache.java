package com.dallavan.hcn.pub.cache;

import java.util.HashMap;
import java.util.Map;

/** Display texts of the codes the server sends: card types and doctor titles. */
public class ModelCache {
    private static ModelCache instance;

    private final Map<String, String> myCardTypes = new HashMap<>();
    private final Map<String, String> cardTypes = new HashMap<>();
    private final Map<String, String> doctorTitles = new HashMap<>();

    private ModelCache() {
        // identity document types
        myCardTypes.put("01", "身份证");
        myCardTypes.put("02", "户口簿");
        myCardTypes.put("03", "护照");
        myCardTypes.put("04", "军官证");
        myCardTypes.put("05", "驾驶证");
        myCardTypes.put("06", "港澳通行证");
        myCardTypes.put("07", "台湾通行证");
        myCardTypes.put("99", "其他证件");
        // hospital card types
        cardTypes.put("01", "社保卡");
        cardTypes.put("02", "就诊卡");
        cardTypes.put("03", "医保卡");
        cardTypes.put("04", "市民卡");
        // doctor titles
        doctorTitles.put("231", "主任医师");
        doctorTitles.put("232", "副主任医师");
        doctorTitles.put("233", "主治医师");
        doctorTitles.put("234", "医师");
        doctorTitles.put("235", "医士");
    }

    public static ModelCache getInstance() {
        if (instance == null) {
            instance = new ModelCache();
        }
        return instance;
    }

    /** Text of an identity document type ("01" 身份证 ...); unknown codes give "证件". */
    public String getMyCardTypeStr1(String identityType) {
        String s = identityType == null ? null : myCardTypes.get(identityType);
        return s == null ? "证件" : s;
    }

    /** Text of a hospital card type ("01" 社保卡 ...); unknown codes give "卡号". */
    public String getCardTypeStr(String cardType) {
        String s = cardType == null ? null : cardTypes.get(cardType);
        return s == null ? "卡号" : s;
    }

    /** Text of a doctor title code; an unknown code is shown as it is, null as "". */
    public String getDoctorTitleStr(String level) {
        if (level == null) {
            return "";
        }
        String s = doctorTitles.get(level);
        return s == null ? level : s;
    }
}
