/* Stand-in for the com.app.tanklib library (not served by any registry), written from its callers in the app. */
package com.app.tanklib.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** Serializable base of value objects that can read themselves from and write themselves to org.json. */
public abstract class AbsBaseVoSerializ implements Serializable {
    public abstract void buideJson(JSONObject job) throws JSONException;

    public abstract JSONObject toJson();
}
