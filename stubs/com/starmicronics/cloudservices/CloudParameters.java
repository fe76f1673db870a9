package com.starmicronics.cloudservices;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Star Cloud Services sample's CloudParameters: the retailer and device values
 * the cloud service returns, saved in the preferences file "AllReceiptsParameters" under the
 * names of their keys.
 */
public class CloudParameters extends HashMap<CloudParameters.ParameterKey, String> {
    public enum ParameterKey { RETAILER_NAME, RETAILER_ID, RETAILER_KEY, RETAILER_SESSION, DEVICE_NAME, DEVICE_ID, DEVICE_SESSION }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("AllReceiptsParameters", Context.MODE_PRIVATE);
    }

    public boolean save(Context context) {
        SharedPreferences.Editor editor = preferences(context).edit();
        for (Map.Entry<ParameterKey, String> entry : entrySet()) {
            editor.putString(entry.getKey().name(), entry.getValue());
        }
        return editor.commit();
    }

    public void load(Context context) {
        clear();
        SharedPreferences prefs = preferences(context);
        for (ParameterKey key : ParameterKey.values()) {
            if (prefs.contains(key.name())) {
                put(key, prefs.getString(key.name(), null));
            }
        }
    }
}
