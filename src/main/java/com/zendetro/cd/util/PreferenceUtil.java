/*
 * Wraps one private SharedPreferences file for reading and writing string, int, boolean and float
 * values by key. Each method fetches the file again through the stored context, so separate
 * instances of this class see the same data. Writes go through an Editor and commit, which saves
 * before it returns. The public key constants name entries that other code stores here.
 */
package com.zendetro.cd.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PreferenceUtil {
    /**
     * Must be set for any method to work; only the public constructor sets it.
     */
    private Context context;

    private PreferenceUtil() {
    }

    public PreferenceUtil(Context context) {
        this.context = context;
    }

    //保存文件名
    private static final String SET_FILE = "保存文件";

    public static final String HAS_CITY_SEARCH_HISTORY = "城市搜索历史记录";//布尔型，此信息是否存在

    public static final String MOBILE_NO = "一键呼叫保存的手机号码";

    public static final String LOAD_CITY_DB = "加载城市数据";//布尔型，此信息是否存在

    public static final String FIRST_ENTER = "首次进入应用";//布尔型，此信息是否存在

    public static final String DATABASE_VERSION = "数据库版本号";

    public static final String DB_VERSION = "数据库版本";


    /**
     * Returns defValue when the key is absent. If the key was stored with another type,
     * SharedPreferences throws ClassCastException.
     */
    public String getValueByKey(String key, String defValue) {
        SharedPreferences preference = context.getSharedPreferences(SET_FILE,
                Activity.MODE_PRIVATE);
        return preference.getString(key, defValue);
    }


    public int getIntByKey(String key, int defValue) {
        SharedPreferences preference = context.getSharedPreferences(SET_FILE,
                Activity.MODE_PRIVATE);
        return preference.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences preference = context.getSharedPreferences(SET_FILE,
                Activity.MODE_PRIVATE);
        Editor editor = preference.edit();
        editor.putInt(key, value);
        // commit writes synchronously. Its success flag is dropped, so callers cannot see a failed
        // write.
        editor.commit();
    }

    public void putString(String key, String value) {
        SharedPreferences preference = context.getSharedPreferences(SET_FILE,
                Activity.MODE_PRIVATE);
        Editor editor = preference.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public boolean getBooleanValueByKey(String key, boolean def) {
        SharedPreferences preference = context.getSharedPreferences(SET_FILE,
                Activity.MODE_PRIVATE);
        return preference.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences preference = context.getSharedPreferences(SET_FILE,
                Activity.MODE_PRIVATE);
        Editor editor = preference.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public float getFloatValueByKey(String key, float def) {
        SharedPreferences preference = context.getSharedPreferences(SET_FILE,
                Activity.MODE_PRIVATE);
        return preference.getFloat(key, def);
    }

    public void putFloat(String key, float value) {
        SharedPreferences preference = context.getSharedPreferences(SET_FILE,
                Activity.MODE_PRIVATE);
        Editor editor = preference.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * True for a key of any stored type, so for a boolean flag it tells whether the flag was ever
     * saved, not what its value is.
     */
    public boolean contains(String key) {
        SharedPreferences preference = context.getSharedPreferences(SET_FILE,
                Activity.MODE_PRIVATE);
        return preference.contains(key);
    }
}
