/*
 * Holds shared constants: Intent extra keys, list refresh and load states, screen and category
 * codes, and three mutable first-run flags.
 */
package com.zendetro.cd.util;

public class Canst {
    public static final String EXTRA_KEY_URL = "url";
    public static final String EXTRA_KEY_TITLE = "title";
    public static final String EXTRA_KEY_MSG = "msg";
    public static final String EXTRA_KEY_HOT_MSG = "hotMsg";
    public static final String EXTRA_KEY_TYPE_ID = "typeId";
    public static final String EXTRA_KEY_ID = "id";
    public static final String EXTRA_KEY_ADDR = "addr";
    public static final String EXTRA_KEY_LATITUDE = "lat";
    public static final String EXTRA_KEY_LONGITUDE = "lng";
    public static final String EXTRA_KEY_TEL = "tel";
    public static final String EXTRA_KEY_CONTACT_INFO = "contactInfo";
    /**
     * These flags are not final, so any code can change them. Being static and not persisted, they
     * start as true again in each new process.
     */
    public static boolean IS_FIRST_DOWNLOAD = true;
    public static boolean IS_FIRST_DOWNLOAD2 = true;
    public static boolean IS_FIRST_LOAD = true;
    public static final String EXTRA_KEY_PROGRESS = "progress";
    public static final String EXTRA_KEY_TOTAL_SIZE = "totalSize";
    public static final String EXTRA_KEY_VERSION = "version";
    public static final String EXTRA_KEY_NAME = "name";
    public static final String EXTRA_KEY_VIEWPORT = "viewPort";
    public static final String EXTRA_KEY_TEMPERATURE = "temperature";
    public static final int ACTIVITY_FISHING = 1;
    public static final int IN_ACTIVITY = 2;
    public static final int IN_Overview = 3;
    /**
     * The int groups overlap in value: LOAD equals ACTIVITY_FISHING, and LOAD_END equals IN_VIDEO.
     * Compare a code only against constants of its own group.
     */
    public static final int REFRESH = 0;
    public static final int LOAD = 1;
    public static final int REFRESH_ERRO = 2;
    public static final int LOAD_ERRO = 3;
    public static final int LOAD_END = 4;
    public static final int IN_VIDEO = 4;
    public static final int ERRO= 7;
    public static final int SCCESS_Ok= 0;
    public static final int SCCESS_CAIPI_Ok= 1;

    //钓鱼信息
    public static final int FISHING_INFORMATION = 12;
    //钓鱼商城
    public static final int FISHING_SHOPPING = 13;
    //周边商家/商家推荐
    public static final int SHOP_RECOMMEND = 14;

    //广告界面信息存储
    public static final int AD_RESULT = 11;
}
