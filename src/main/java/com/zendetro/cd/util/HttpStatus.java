/*
 * Result codes compared with the msg field of server JSON replies.
 */
package com.zendetro.cd.util;

public class HttpStatus {

    /**
     * 返回结果码
     **/
    public static final String RESULT_OK = "S000";

    public static final String RESULT_NO_DATA = "S111";
}
