/*
 * Holds the app's server addresses, request interface codes, broadcast action names, preference
 * keys and a few shared settings, all as static fields. Most endpoint fields start as a short
 * interface code, and the static block near the end rewrites each one it lists to SERVER_URL
 * followed by that code, so readers see a full request URL. Fields the block does not list keep
 * the bare code. Field initializers and the static block run once, in source order, when the class
 * is first initialized. So SERVER_URL must be assigned above the block, and every field the block
 * rewrites must be declared above it. The full URLs declared below the block are plain literals
 * and are never rewritten.
 */
package com.zendetro.cd.util;

public class Constans {
    /**
     * Holds the same host and guide/ path as WEB_HEAD_URL but with no scheme in front. Code that
     * builds a request from it must add the scheme itself. Nothing in this class derives any other
     * field from it.
     */
    public static final String IP ="www.travelguide.example/guide/";
    /**
     * Its text is identical to WEB_HEAD_URL, but it is a separate literal. Changing the host in
     * one of the two fields does not change the other, and no other field here is built from it.
     */
    public static final String IMG_URL ="http://www.travelguide.example/guide/";
    /**
     * Despite the name, the value is a string of digits followed by the guide/ path segment, not a
     * bare number. It cannot be parsed as an int, and it carries its own trailing slash, just as
     * IP and IMG_URL do.
     */
    public static final String PORT = "18080/guide/";

    /**
     * 导览数据下载广播
     */
    public static final String ACTION_DOWNLOAD_SCENIC_AREA_DATA_START = "scenicarea_guide_data_download_start";
    /**
     * Starts the five-value scenic-area family that begins with the start action just above. Every
     * member shares the scenicarea_guide_data_download_ prefix and differs only in its suffix, so
     * any comparison must use the whole string. Matching is case-sensitive: these are lowercase
     * literals.
     */
    public static final String ACTION_DOWNLOAD_SCENIC_AREA_SERVICE_FAIL = "scenicarea_guide_data_download_service_fail";
    /**
     * Progress stage of the scenic-area family. The value is distinct from its siblings only after
     * the service_ part, so shortening or trimming it would make it collide with nothing but also
     * match nothing.
     */
    public static final String ACTION_DOWNLOAD_SCENIC_AREA_SERVICE_PROGRESS = "scenicarea_guide_data_download_service_progress";
    /**
     * Service start stage, kept separate from ACTION_DOWNLOAD_SCENIC_AREA_DATA_START above. The
     * two values differ in their middle part (data_download_start versus
     * data_download_service_start), so each names its own stage and neither can stand in for the
     * other.
     */
    public static final String ACTION_DOWNLOAD_SCENIC_AREA_SERVICE_START = "scenicarea_guide_data_download_service_start";
    /**
     * Success stage of the scenic-area family. Together with the fail value it closes the set, so
     * a receiver that needs both outcomes must register for both strings.
     */
    public static final String ACTION_DOWNLOAD_SCENIC_AREA_SERVICE_SUCCESS = "scenicarea_guide_data_download_service_success";
    /**
     * Opens the scenic family, which mirrors the scenic-area family above stage for stage. The
     * values begin with scenic_guide_ instead of scenicarea_guide_, and that prefix is the only
     * thing that keeps the two families apart.
     */
    public static final String ACTION_DOWNLOAD_SCENIC_DATA_START = "scenic_guide_data_download_start";
    /**
     * Fail stage for the scenic family. Its value would equal the scenic-area fail value if the
     * "area" part were dropped from that one, so both prefixes must stay exactly as written.
     */
    public static final String ACTION_DOWNLOAD_SCENIC_SERVICE_FAIL = "scenic_guide_data_download_service_fail";
    /**
     * Progress stage for the scenic family, paired with
     * ACTION_DOWNLOAD_SCENIC_AREA_SERVICE_PROGRESS. The two differ only in the family prefix.
     */
    public static final String ACTION_DOWNLOAD_SCENIC_SERVICE_PROGRESS = "scenic_guide_data_download_service_progress";
    /**
     * Service start stage for the scenic family. Like its scenic-area counterpart, it is distinct
     * from the data-start value two lines above.
     */
    public static final String ACTION_DOWNLOAD_SCENIC_SERVICE_START = "scenic_guide_data_download_service_start";
    /**
     * Success stage for the scenic family. With the four values above it, it gives this family the
     * same five stages as the scenic-area family.
     */
    public static final String ACTION_DOWNLOAD_SCENIC_SERVICE_SUCCESS = "scenic_guide_data_download_service_success";

    /**
     * Non-final, so it is not a constant variable. Every reader gets whatever value was last
     * assigned anywhere in the process, starting from 10, and one assignment changes the page size
     * for all readers at once.
     */
    public static int  PAGE_SIZE=10;
    /**
     * Lowercase literal "play". Comparisons with String.equals are case-sensitive, so "Play" would
     * not match.
     */
    public static final String MediaPlay="play";
    /**
     * Lowercase literal "stop", the counterpart of MediaPlay. The field name uses a different
     * capitalization pattern from MediaPlay, but only the value matters when comparing strings.
     */
    public static final String Mediastop="stop";
    /**
     * SharedPreferences保存的文件名称
     */
    public static final String LOGINID = "LOGINID";
    /**
     * The value is the same as the field name, like LOGINID above it. Renaming the field is
     * harmless, but changing the value would stop reads from finding entries stored under the old
     * key.
     */
    public static final String USERINFO = "USERINFO";
    /**
     * Non-final and starts as an empty string, not null. It is one process-wide value, so whatever
     * was last assigned is what every reader sees.
     */
    public static String CAMERA_FILE = "";
    /**
     * Starts as the bare code EY00005, and the static block rewrites it to SERVER_URL followed by
     * that code. Once the class is initialized it therefore holds
     * ".../getDataForAndroid.action?interCode=EY00005" rather than the code.
     */
    public static  String WELCOMEPIC = "EY00005";
    /**
     * Holds the bare code CY00004 and is not in the static block, so it stays a code.
     * FOOD_LIST_URL starts from the same code but is rewritten into a full URL, so the two fields
     * differ once initialization ends.
     */
    public static  String CY4 = "CY00004";
    /**
     * Bare code CY00005, never prefixed. FOOD_DETAIL_URL shares the code but becomes a full URL
     * after the static block runs.
     */
    public static  String CY05 = "CY00005";
    /**
     * Bare code CY00002, never prefixed. PLACE_DETAIL_URL starts from the same code and is turned
     * into a full URL by the static block.
     */
    public static  String CY2 = "CY00002";
    /**
     * Bare code EY00006, left as is. FISHING_AD_URL has the same starting value and is rewritten
     * to SERVER_URL plus EY00006.
     */
    public static  String EY06 = "EY00006";
    /**
     * Bare code AY00007, which the static block does not touch. No other field shown here starts
     * from this code.
     */
    public static  String AY07 = "AY00007";

    /**
     * Holds its own name as its value, the bare code AY00003, and stays a code.
     * SCENICAREA_DETAIL_URL carries the same value and is also left unprefixed, so the two remain
     * equal strings.
     */
    public static String AY00003="AY00003";
    /**
     * Non-final boolean that starts false. It is shared by all code in the process, and nothing in
     * this class reads or sets it.
     */
    public static boolean isENH=false;
    /** 服务器URL */
    public static final String WEB_HEAD_URL = "http://www.travelguide.example/guide/";
    /** 服务器URL */
    public static String SERVER_URL = WEB_HEAD_URL + "android/getDataForAndroid.action?interCode=";
    /**
     * Action请求参数值: 页码
     */
    public static final String PARAM_ID = "id";
    /**
     * Action请求参数值: 城市编码
     */
    public static final String PARAM_KEY = "key";
    /**
     * Action请求参数值: 接口号
     */
    public static final String PARAM_TYPE = "type";
    /**
     * Action请求参数值: 对象内容
     */
    public static final String PARAM_OBJ = "obj";

    /**
     * Action请求参数值: 版本号
     */
    public static final String PARAM_VERSION = "version";

    // 数据信息请求

    /**
     * 成都信息获取首页
     */
    public static final String INFORMATION_MAIN = SERVER_URL;
    /**
     * 获取成都模块数据
     */
    public static String CDMODULE_LIST_URL = "JY00003";
    /**
     * 番石榴
     */
    public static String CD_GUIDE_URL = "BY00008";
    /**
     * 主景区详情
     */
    public static  String SCENICAREA_DETAIL_URL = "AY00003";
    /**
     * 主景区列表
     */
    public static  String SCENICAREA_LIST_URL = "AY00001";
    /**
     * 景点详情(番石榴产品商品更多)
     */
    public static  String SCENIC_DETAIL_URL = "AY00004";
    /**
     * 景点列表
     */
    public static  String SCENIC_LIST_URL = "AY00002";
    /**
     * 景点详情
     */
    public static  String SCENICPOT_DETAIL_URL = "AY00004";
    /**
     * 景点列表
     */
    public static  String SCENICPOT_LIST_URL = "AY00002";
    /**
     * 票务
     */
    public static String SCENICTICKET_LIST_URL = "AC00001";
    /**
     * 景点提交订单
     */
    public static String SCENICPOT_ORDER_COMMIT_URL = "AC00003";
    /**
     * 景区订单列表
     */
    public static String SCENICPOT_ORDERLIST_URL = "AC00008";
    /**
     * 景区订单详情
     */
    public static String SCENICPOT_ORDERDETAIL_URL = "AC00009";
    /**
     * 景区取消所有
     */
    public static String SCENICPOT_ORDERCANCLEALL_URL = "AC00005";
    /**
     * 景区取消部分
     */
    public static String SCENICPOT_ORDERCANCLESOME_URL = "AC00004";
    /**
     * 美味成都
     */
    public static  String FOOD_LIST_URL = "CY00004";

    /**
     * 购物地点
     */
    public static String SHOPPING_PLACE_LIST_URL="DY00001";
    /**
     * 餐馆
     */
    public static  String RESTAURANT_LIST_URL = "CY00006";
    /**
     * 美味成都-->餐馆列表
     */
    public static  String RESTAURANT_FOOD_LIST_URL = "RE00007";
    /**
     * 购物
     */
    public static  String Shopping_LIST_URL = "DY00011";
    /**
     * 美味成都--》美食详情
     */
    public static  String FOOD_DETAIL_URL = "CY00005";
    /**
     * 美味成都--》餐馆详情
     */
    public static  String PLACE_DETAIL_URL = "CY00002";
    /**
     * 酒店列表
     */
    public static String SPA_LIST_URL = "AW00001";
    /**
     * 酒店详情
     */
    public static  String SPA_DETAIL_URL = "AW00002";
    /**
     * 根据时间和景点获取评价列表
     */
    public static String PLACE_COMMENT_URL="AY00520";
    /**
     * 提交评价
     */
    public static String PLACE_POSTCOMMENT_URL="AY00521";
    /**
     * 餐馆包间类型
     */
    public static String RESTAURANT_ROOM_TYPE_URL = "RE00001";

    /**
     * 成都 餐馆 购买须知
     */
    public static String RESTAURANT_EXPLAIN_URL = "RE00002";
    /**
     * 备注：(归属订单提交)
     * 餐馆 预定提交订单
     */
    public static String RESTAURANT_ORDER_COMMIT_URL = "RE00003";
    /**
     * 餐馆 ：获取订单列表
     */
    public static  String RESTAURANT_ORDER_LIST_URL = "RE00005";
    /**
     * 消息列表 ：获取详情
     */
    public static  String RESTAURANT_ORDER_DETAIL_URL = "RE00004";
    /**
     * 消息列表 ：取消订单
     */
    public static  String RESTAURANT_ORDER_CANCLE_URL = "RE00009";

    /**
     * 酒店 ->房间类型
     */
    public static  String HOTEL_ORDER_TYPE_URL = "HR00001";
    /**
     * 酒店 ->取消支付
     */
    public static  String HOTEL_ORDER_PAY_URL = "HR00007";
    /**
     * 酒店 ->订单列表
     */
    public static  String HOTEL_ORDER_lIST_URL = "HR00002";
    /**
     * 酒店 ->提交订单
     */
    public static  String HOTEL_ORDER_COMMIT_URL = "HR00003";
    /**
     * 酒店 ->修改订单
     */
    public static  String HOTEL_ORDER_UPDATE_URL = "HR00004";
    /**
     * 酒店--》投诉建议
     */
    public static  String HOTEL_ORDER_COMPLAIN_URL = "HR00005";
    /**
     * 酒店->订单详情
     */
    public static  String HOTEL_ORDER_DETAIL_URL = "HR00006";

    /**
     * 注册
     */
    public static String REGISTER_ACTION = "FY00002";
    /**
     * 帐号登录
     */
    public static String LoginAction = "FY00001";
    /**
     * 更新用户资料
     */
    public static  String SAVE_USER_MSG_ACTION = "KY00001";
    /**
     * 帐号退出
     */
    public static String LoginOutAction = "FY00011";


    /**
     * 垂钓场所
     */
    public static String FISHING_PLACE_URL = "SS00001";
    /**
     * 场所详情
     */
    public static String FISHING_PLACE_DETAIL_URL = "SS00002";
    /**
     * 垂钓教学
     */
    public static String FISHING_TEACHING_URL = "SK00001";
    /**
     * 垂钓活动
     */
    public static String FISHING_ACTIVITY_URL = "SA00001";
    /**
     * 垂钓广告页
     */
    public static  String FISHING_AD_URL = "EY00006";
    /**
     * 垂钓资讯
     */
    public static String FISHING_INFORMATION_URL = "SI00001";

    /**
     * 垂钓商城
     * 推荐商品
     */
    public static  String SHOPMALL_RECOMMEND_URL = "TC00001";
    /**
     * 垂钓商城
     * 订单列表
     */
    public static  String SHOPMALL_ORDERLIST_URL = "SO00001";
    /**
     * 垂钓商城
     * 订单详情
     */
    public static  String SHOPMALL_ORDERLISTDETAIL_URL = "SO00002";
    /**
     * 垂钓商城
     * 获取订单商品
     */
    public static  String SHOPMALL_GETPRODUCTS_URL = "SO00003";
    /**
     * 垂钓商城
     * 支付
     */
    public static  String SHOPMALL_ORDERPAY_URL = "SO00004";
    /**
     * 垂钓商城
     * 评论
     */
    public static  String SHOPMALL_ORDERCOMMENT_URL = "SO00005";
    /**
     * 垂钓商城
     * 退款
     */
    public static  String SHOPMALL_ORDERBACK_URL = "SO00006";
    /**
     * 垂钓朋友圈
     */
    public static String FISHING_FRIEND_LIST_URL = "AY00520";
    /**
     * 垂钓朋友圈评论
     */
    public static String FISHING_FRIEND_COMMENT_URL = "AY00521";
    /**
     * 垂钓朋友圈点赞
     */
    public static String FISHING_FRIEND_ZAN_URL = "SF00003";
    /**
     * 摄影天下
     */
    public static String PHOTOGRAPHY_LIST_URL = "PD00001";
    /**
     * 点赞
     */
    public static String PHOTOGRAPHY_ZAN = "PD00002";

    /**
     * 热门精选
     */
    public static  String PHOTO_HOT_SELECTION_LIST_URL = "PE00001";
    /**
     * 热门新人
     */
    public static String PHOTO_HOT_NEWUSER_LIST_URL = "PN00001";
    /**
     * 热门专题
     */
    public static  String PHOTO_HOT_THEME_LIST_URL = "PT00001";
    /**
     * 热门新人发表
     */
    public static  String UPLOAD_NEWUSER_ACTION = "PN00002";
    /**
     * 热门专题发表
     */
    public static  String UPLOAD_THEME_ACTION = "PT00002";
    /**
     * 热门新人发表图片
     */
    public static  String UPLOAD_NEWUSER_PIC_ACTION = "PN00003";
    /**
     * 足迹天下发表
     */
    public static  String UPLOAD_FOOTPRINT_ACTION = "FP00001";
    /**
     * 足迹天下发表 获取列表
     */
    public static  String UPLOAD_FOOTPRINT_LIST = "FP00002";
    /**
     * 足迹天下发表 获取列表详情
     */
    public static  String UPLOAD_FOOTPRINT_DETAIL = "FP00003";
    /**
     * 足迹天下发表图片
     */
    public static  String UPLOAD_FOOTPRINT_PIC_ACTION = "FP00004";
    /**
     * 热门专题详情发表图片
     */
    public static  String UPLOAD_THEME_PIC_ACTION = "PT00003";
    /**
     * 投诉建议列表
     */
    public static  String COMPLAIN_LIST_URL = "NY00003";
    /**
     * 消息列表 新
     */
    public static String MYMESSAGE_LIST_URL = "LY00001";
    /**
     * 意见反馈
     */
    public static String FEEDBACK_ACTION = "AY00614";


    /**
     * 备注：(归属订单提交)
     * 景点 预定提交订单
     * 餐馆 预定提交订单
     */
    public static String ORDER_COMMIT_URL = "RELA00001";
    /**
     * 景点 ：获取订单列表
     * 餐馆 ：获取订单列表
     */
    public static  String ORDER_LIST_URL = "RELA00002";

    /**
     * 景点 ：修改订单
     */
    public static  String UPDATE_ORDER_URL = "RELA00004";
    /**
     * 玩乐成都
     */
    public static  String YULE_LIST_URL = "PY00001";
    /**
     * 玩乐成都列表详情
     */
    public static  String YULE_DETAIL_URL = "PY00002";
    /**
     * 成都专题主题游
     */
    public static String  CDTRAVELTYPELIST ="TR0001";
    /**
     * 成都专题主题游列表
     */
    public static String  CDTRAVELTYPELIST2 ="TR0002";
    /**
     * 成都专题--主题游列表详情
     */
    public static String THEMEVISIT_LIST_URL = "JY00001";
    /**
     * 详情
     */
    public static String THEMEVISIT_DETAIL_URL = "JY00002";
    /**
     * 购物
     * 美食
     */
    public static String SHOPFOOD_LIST_URL = "DY00004";
    /**
     * 详情
     */
    public static String  SHOPFOOD_DETAIL_URL = "DY00005";
    /**
     * 购物
     * 店铺
     */
    public static String SHOP_LIST_URL = "DY00001";
    /**
     * 店铺 详情
     */
    public static String SHOP_DETAIL_URL = "DY00002";
    /**
     * 娱乐
     */
    public static String YUJIALE_LIST_URL = "EY00001";
    /**
     * 详情
     */
    public static String YUJIALE_DETAIL_URL = "EY00002";
    /**
     * 船票列表
     */
    public static  String SHIPTICKET_LIST_URL = "AB00001";

    /**
     * 船票  列表详情
     */
    public static String  SHIPTICKET_DETAIL_URL = "AB00002";

    /**
     * 票务列表
     */
    public static String TICKET_LIST_URL = "AC00001";

    /**
     * 票务列表详情
     */
    public static  String TICKET_DETAIL_URL = "AC00002";

    /**
     * 浏览身边详情
     */
    public static  String AROUND_DETAIL_URL = "NY00002";

    /**
     * 美食   是否评论
     */
    public static String IS_RESTAURANT_COMMENT_URL = "CR00001";
    /**
     * 酒店   是否评论
     */
    public static String IS_HOTEL_COMMENT_URL = "CR00002";
    /**
     * 门票订单   是否评论
     */
    public static String IS_ORDER_COMMENT_URL = "CR00003";

    /**
     * 升级
     */
    public static String UPDATE_DETAIL_URL="AU00010";



    /********购买列表*********/

    /**
     * 购物列表
     */
    public static  String EVERYDAY_SHOPPING_LIST_URL = "TC00002";


    /**
     * 推荐吃
     * 推荐买
     * 推荐体验
     */
    public static String RECOMMEND_SHOPPING_LIST_URL = "TC00002";
    /**
     * 好吃的
     * 好好看
     * 好好玩
     */
    public static String GOOD_SHOPPING_LIST_URL = "TC00003";
    /**
     * 《周边购物模块详情》
     */
    public static String SHOPPING_DETAIL_URL = "TC00004";
    /**
     * 上传订单评论
     */
    public static String SHOPPING_COMMENT_URL = "TC00005";
    /**
     * 周边商品支付
     */
    public static String SHOPPING_PAY_URL = "TC00006";

    /******成都地图添加地址******/

    /**
     * 成都地图购物 宠物 写字楼 中心     星级  公园 住宿
     */
    public static String MANDAO_URL = "MD00001";


    /******获取我的地址********/

    /**
     * 我的地址列表
     */
    public static String MY_ADDRESS_LIST_URL = "UD00001";
    /**
     * 添加收货地址
     */
    public static String ADD_MY_ADDRESS_LIST_URL = "UD00002";
    /**
     * 我的收货地址 ---删除收货地址
     */
    public static String DELETE_MY_ADDRESS_LIST_URL = "UD00003";
    /**
     * 我的收货地址--设为默认地址
     */
    public static String SET_DEFAULT_ADDRESS__URL = "UD00004";

    /******门票购买列表********/

    /**
     * 玩乐成都
     */
    public static String AROUND_LIST_URL = "NY00001";

    /**
     * 成都攻略 交通   S航班动态   S到达成都   S出发 S高铁
     */
    public static String TRAFFIC_OUT_URL = "OI00001";

    /**
     * 交通--门票列表
     */
    public static String TRAFFICIN_LIST_URL = "IB00001";
    /**
     * 交通--门票详情
     */
    public static String TRAFFICIN_DETAIL_URL = "IB00002";
    /**
     * 成都地图
     */
    public static String MANDAO_LIST_URL = "MD00002";
    /**
     * Bare code TC00001, which the static block does not prefix. SHOPMALL_RECOMMEND_URL starts
     * from the same code but is rewritten into a full URL. Declared above the block, so adding it
     * to the block would prefix it like the others.
     */
    public static String SHOPPING_TYPE_URL = "TC00001";

    /**
     * Bare code TC00003, left unprefixed. GOOD_SHOPPING_LIST_URL shares the code and becomes
     * SERVER_URL plus TC00003. Because this field sits above the static block, a rewrite line
     * added there would take effect and not be undone by this initializer.
     */
    public static String SHOPPING_IN_SELL_LIST_URL = "TC00003";
    /**
     * 新消息列表删除
     */
    public static String DELETE_FOOT_MARKER_URL = "FP00005";
    /**
     * 支付宝接口    景点
     */
    public static String ZHIFUBAO_PAYINFO_URL = "MPS0001";
    /**
     * 支付宝支付    餐馆
     */
    public static String ZHIFUBAO_PAYINFOSECOND_URL ="MPS0002";
    /**
     * 取消订单
     */
    public static String CANCEL_ORDER_TICKET_URL = "AC00007";
    /**
     * 取消所有订单
     */
    public static String REFOUND_TICKET_URL = "AC00005";
    /**
     * 取消部分订单
     */
    public static String REFOUND_MONEY_URL = "AC00006";
    /**
     * 我的手机联系人
     */
    public static String MY_PHONE_URL = "CP00010";
    /**
     * 购物车接口
     */
    public static String SHOPPING_CART_ADD_URL = "SC00002";
    /**
     * 购物车删除
     */
    public static String SHOPPING_CART_DELETE_URL = "SC00003";
    /**
     * 成都攻略攻略
     */
    public static String RAIDERS_CDGK_URL = "CD00001";
    /**
     * 门票详情
     */
    public static String SHOPPING_TICKET_DETAIL_URL = "CG00001";
    /**
     * 玩乐退款
     */
    public static String RETURNORDERMONEY = "CA00001";
    /**
     * 美味成都
     * 餐馆
     * 取消订单
     */
    public static String REST_ORDER_DETAIL = "RELA00003";

    /**
     * 美味成都
     * 视频列表
     */
    public static  String VIDEO_LIST_URL = "VD00001";
    /**
     * 游客中心
     */
    public static String YOUKE_CENTER="TO00001";
    /**
     * 巡游列表
     */
    public static String GONGLV_LIST_URL = "PA00001";
    /***注册获取验证码***/
    public static String GET_AUTH_CODE = "FY00005";


    /**********十个二代H5***********/

    /**
     * 购物退款
     */
   public static String SHOPPING_TUIKUAN = WEB_HEAD_URL+"app/usercenter/specialtyorder/refundSubmitApp.action?";





    /**********以下是独立填写接口************************************************/

    static {
        /**
         * 获取广告接口
         * 广告
         */
        WELCOMEPIC = String.format("%s%s", SERVER_URL, WELCOMEPIC);

        /**
         * 更新用户资料
         */
        SAVE_USER_MSG_ACTION = String.format("%s%s", SERVER_URL, SAVE_USER_MSG_ACTION);
        /**
         * 成都资讯
         */
        CDMODULE_LIST_URL = String.format("%s%s", SERVER_URL, CDMODULE_LIST_URL);
        /**
         * 番石榴
         */
        CD_GUIDE_URL = String.format("%s%s", SERVER_URL, CD_GUIDE_URL);

        /**
         * 美食视频接口
         */
        VIDEO_LIST_URL = String.format("%s%s", SERVER_URL, VIDEO_LIST_URL);

        /**
         * 巡程接口
         */
        GONGLV_LIST_URL = String.format("%s%s", SERVER_URL, GONGLV_LIST_URL);

        /**
         * 游客中心
         */
        YOUKE_CENTER = String.format("%s%s", SERVER_URL, YOUKE_CENTER);

        /**
         * 景区列表
         */
        SCENIC_LIST_URL = String.format("%s%s", SERVER_URL, SCENIC_LIST_URL);
        /**
         * 景区详情
         */
        SCENIC_DETAIL_URL = String.format("%s%s", SERVER_URL, SCENIC_DETAIL_URL);
        /**
         * 景点列表
         */
        SCENICPOT_LIST_URL = String.format("%s%s", SERVER_URL, SCENICPOT_LIST_URL);
        /**
         * 景点详情
         */
        SCENICPOT_DETAIL_URL = String.format("%s%s", SERVER_URL, SCENICPOT_DETAIL_URL);
        /**
         * 景点提交订单
         */
        SCENICPOT_ORDER_COMMIT_URL = String.format("%s%s", SERVER_URL, SCENICPOT_ORDER_COMMIT_URL);
        /**
         * 景区订单列表
         */
        SCENICPOT_ORDERLIST_URL = String.format("%s%s", SERVER_URL, SCENICPOT_ORDERLIST_URL);
        /**
         * 景区订单详情
         */
        SCENICPOT_ORDERDETAIL_URL = String.format("%s%s", SERVER_URL, SCENICPOT_ORDERDETAIL_URL);
        /**
         * 景区取消全部订单
         */
        SCENICPOT_ORDERCANCLEALL_URL = String.format("%s%s", SERVER_URL, SCENICPOT_ORDERCANCLEALL_URL);
        /**
         * 景区取消部分订单
         */
        SCENICPOT_ORDERCANCLESOME_URL = String.format("%s%s", SERVER_URL, SCENICPOT_ORDERCANCLESOME_URL);

        /**
         * 美味成都列表
         */
        FOOD_LIST_URL = String.format("%s%s", SERVER_URL, FOOD_LIST_URL);
        /**
         * 美味成都->美食
         *
         */
        FOOD_DETAIL_URL = String.format("%s%s", SERVER_URL, FOOD_DETAIL_URL);
        /**
         * 美味成都->餐馆
         *
         */
        PLACE_DETAIL_URL = String.format("%s%s", SERVER_URL, PLACE_DETAIL_URL);


        /**
         * 门票详情
         */
        SHOPPING_TICKET_DETAIL_URL = String.format("%s%s", SERVER_URL, SHOPPING_TICKET_DETAIL_URL);
        /**
         * 景点 ->获取评论列表
         * 餐馆->获取评论列表
         */
        PLACE_COMMENT_URL = String.format("%s%s", SERVER_URL, PLACE_COMMENT_URL);
        /**
         * 景点 ->评论
         * 餐馆 ->评论
         *
         */
        PLACE_POSTCOMMENT_URL = String.format("%s%s", SERVER_URL, PLACE_POSTCOMMENT_URL);
        /**
         * 数据----->古镇温泉
         * 酒店列表
         */
        SPA_LIST_URL = String.format("%s%s", SERVER_URL, SPA_LIST_URL);
        /**
         * 酒店详情
         */
        SPA_DETAIL_URL = String.format("%s%s", SERVER_URL, SPA_DETAIL_URL);

        /**
         * 数据----------》门票列表
         * 票务列表
         */
        SCENICTICKET_LIST_URL = String.format("%s%s", SERVER_URL, SCENICTICKET_LIST_URL);

        /**
         * 数据->玩乐成都
         * 玩乐列表
         */
        YULE_LIST_URL = String.format("%s%s", SERVER_URL, YULE_LIST_URL);
        /**
         * 玩乐成都->列表详情
         */
        YULE_DETAIL_URL = String.format("%s%s", SERVER_URL, YULE_DETAIL_URL);
        /**
         * 成都专题->主题游列表
         */
        THEMEVISIT_LIST_URL = String.format("%s%s", SERVER_URL, THEMEVISIT_LIST_URL);
        /**
         * 成都专题主题游
         */
        CDTRAVELTYPELIST = String.format("%s%s", SERVER_URL, CDTRAVELTYPELIST);


        /**
         * 成都专题主题游
         */
        CDTRAVELTYPELIST2 = String.format("%s%s", SERVER_URL, CDTRAVELTYPELIST2);

        /**
         * 成都专题--->主题游详情
         */
        THEMEVISIT_DETAIL_URL = String.format("%s%s", SERVER_URL, THEMEVISIT_DETAIL_URL);

        /**
         * 购物模块->店铺列表
         */
        SHOP_LIST_URL = String.format("%s%s", SERVER_URL, SHOP_LIST_URL);
        /**
         * 店铺详情
         */
        SHOP_DETAIL_URL = String.format("%s%s", SERVER_URL, SHOP_DETAIL_URL);
        /**
         * 购物模块->美食列表
         */
        SHOPFOOD_LIST_URL = String.format("%s%s", SERVER_URL, SHOPFOOD_LIST_URL);
        /**
         * 美食类别列表详情
         */
        SHOPFOOD_DETAIL_URL = String.format("%s%s", SERVER_URL, SHOPFOOD_DETAIL_URL);

        /**
         * 船票列表
         */
        SHIPTICKET_LIST_URL = String.format("%s%s", SERVER_URL, SHIPTICKET_LIST_URL);
        /**
         * 船票列表详情
         */
        SHIPTICKET_DETAIL_URL = String.format("%s%s", SERVER_URL, SHIPTICKET_DETAIL_URL);

        /**
         * 玩乐->娱乐列表
         */
        YUJIALE_LIST_URL = String.format("%s%s", SERVER_URL, YUJIALE_LIST_URL);
        /**
         * 玩乐->娱乐列表详情
         */
        YUJIALE_DETAIL_URL = String.format("%s%s", SERVER_URL, YUJIALE_DETAIL_URL);
        /**
         * 票务列表旧
         */
        TICKET_LIST_URL=String.format("%s%s", SERVER_URL, TICKET_LIST_URL);
        /**
         * 票务列表详情旧
         */
        TICKET_DETAIL_URL = String.format("%s%s", SERVER_URL, TICKET_DETAIL_URL);

        /**
         * 垂钓场所列表
         */
        FISHING_PLACE_URL = String.format("%s%s", SERVER_URL, FISHING_PLACE_URL);
        /**
         * 垂钓教学
         */
        FISHING_TEACHING_URL = String.format("%s%s", SERVER_URL, FISHING_TEACHING_URL);
        /**
         * 垂钓活动资料
         */
        FISHING_ACTIVITY_URL = String.format("%s%s", SERVER_URL, FISHING_ACTIVITY_URL);
        /**
         * 垂钓广告图
         */
        FISHING_AD_URL = String.format("%s%s", SERVER_URL, FISHING_AD_URL);
        /**
         * 垂钓资讯
         */
        FISHING_INFORMATION_URL = String.format("%s%s", SERVER_URL, FISHING_INFORMATION_URL);
        /**
         * 垂钓朋友圈
         */
        FISHING_FRIEND_LIST_URL = String.format("%s%s", SERVER_URL, FISHING_FRIEND_LIST_URL);

        /**
         * 垂钓朋友圈评论
         */
        FISHING_FRIEND_COMMENT_URL = String.format("%s%s", SERVER_URL, FISHING_FRIEND_COMMENT_URL);
        /**
         * 垂钓朋友圈点赞
         */
        FISHING_FRIEND_ZAN_URL = String.format("%s%s", SERVER_URL, FISHING_FRIEND_ZAN_URL);

        /**
         * 垂钓商城
         * 推荐商品
         */
        SHOPMALL_RECOMMEND_URL = String.format("%s%s", SERVER_URL, SHOPMALL_RECOMMEND_URL);
        /**
         * 垂钓商城
         * 订单列表
         */
        SHOPMALL_ORDERLIST_URL = String.format("%s%s", SERVER_URL, SHOPMALL_ORDERLIST_URL);
        /**
         * 垂钓商城
         * 退款
         */
        SHOPMALL_ORDERBACK_URL = String.format("%s%s", SERVER_URL, SHOPMALL_ORDERBACK_URL);
        /**
         * 垂钓商城
         * 评论
         */
        SHOPMALL_ORDERCOMMENT_URL = String.format("%s%s", SERVER_URL, SHOPMALL_ORDERCOMMENT_URL);
        /**
         * 垂钓商城
         * 支付
         */
        SHOPMALL_ORDERPAY_URL = String.format("%s%s", SERVER_URL, SHOPMALL_ORDERPAY_URL);
        /**
         * 垂钓商城
         * 获取订单商品
         */
        SHOPMALL_GETPRODUCTS_URL = String.format("%s%s", SERVER_URL, SHOPMALL_GETPRODUCTS_URL);
        /**
         * 垂钓商城
         * 订单详情
         */
        SHOPMALL_ORDERLISTDETAIL_URL = String.format("%s%s", SERVER_URL, SHOPMALL_ORDERLISTDETAIL_URL);


        /**
         * 摄影天下
         */
        PHOTOGRAPHY_LIST_URL = String.format("%s%s", SERVER_URL, PHOTOGRAPHY_LIST_URL);
        /**
         * 热门精选
         */
        PHOTO_HOT_SELECTION_LIST_URL = String.format("%s%s", SERVER_URL, PHOTO_HOT_SELECTION_LIST_URL);
        /**
         * 热门新人
         */
        PHOTO_HOT_NEWUSER_LIST_URL = String.format("%s%s", SERVER_URL, PHOTO_HOT_NEWUSER_LIST_URL);
        /**
         * 热门新人发表
         */
        UPLOAD_NEWUSER_ACTION = String.format("%s%s", SERVER_URL, UPLOAD_NEWUSER_ACTION);
        /**
         * 热门新人发表图片
         */
        UPLOAD_NEWUSER_PIC_ACTION = String.format("%s%s", SERVER_URL, UPLOAD_NEWUSER_PIC_ACTION);
        /**
         * 投诉建议
         */
        COMPLAIN_LIST_URL = String.format("%s%s", SERVER_URL, COMPLAIN_LIST_URL);
        /**
         * 消息列表 新
         */
        MYMESSAGE_LIST_URL = String.format("%s%s", SERVER_URL, MYMESSAGE_LIST_URL);

        /**
         * 热门专题
         */
        PHOTO_HOT_THEME_LIST_URL = String.format("%s%s", SERVER_URL, PHOTO_HOT_THEME_LIST_URL);
        /**
         * 热门专题发表
         */
        UPLOAD_THEME_ACTION = String.format("%s%s", SERVER_URL, UPLOAD_THEME_ACTION);
        /**
         * 足迹天下发表
         */
        UPLOAD_FOOTPRINT_ACTION = String.format("%s%s", SERVER_URL, UPLOAD_FOOTPRINT_ACTION);
        /**
         * 足迹天下发表图片
         */
        UPLOAD_FOOTPRINT_PIC_ACTION = String.format("%s%s", SERVER_URL, UPLOAD_FOOTPRINT_PIC_ACTION);
        /**
         * 足迹天下发表 获取列表
         */
        UPLOAD_FOOTPRINT_LIST = String.format("%s%s", SERVER_URL, UPLOAD_FOOTPRINT_LIST);
        /**
         * 足迹天下发表 获取列表详情
         */
        UPLOAD_FOOTPRINT_DETAIL = String.format("%s%s", SERVER_URL, UPLOAD_FOOTPRINT_DETAIL);

        /**
         * 热门专题详情发表
         */
        UPLOAD_THEME_PIC_ACTION = String.format("%s%s", SERVER_URL, UPLOAD_THEME_PIC_ACTION);
        /**
         * 垂钓场所详情
         */
        FISHING_PLACE_DETAIL_URL = String.format("%s%s", SERVER_URL, FISHING_PLACE_DETAIL_URL);
        /**
         * 点赞
         */
        PHOTOGRAPHY_ZAN = String.format("%s%s", SERVER_URL, PHOTOGRAPHY_ZAN);
        /**
         * 美味成都 餐馆
         * 包间类型
         */
        RESTAURANT_ROOM_TYPE_URL = String.format("%s%s", SERVER_URL, RESTAURANT_ROOM_TYPE_URL);
        /**
         * 美味成都 餐馆
         * 获取预定须知
         */
        RESTAURANT_EXPLAIN_URL = String.format("%s%s", SERVER_URL, RESTAURANT_EXPLAIN_URL);
        /**
         * 美味成都 餐馆
         * 提交订单
         */
        RESTAURANT_ORDER_COMMIT_URL = String.format("%s%s", SERVER_URL, RESTAURANT_ORDER_COMMIT_URL);
        /**
         * 美味成都 餐馆
         * 获取订单列表
         */
        RESTAURANT_ORDER_LIST_URL = String.format("%s%s", SERVER_URL, RESTAURANT_ORDER_LIST_URL);
        /**
         * 美味成都 餐馆
         * 消息列表 ：获取详情
         */
        RESTAURANT_ORDER_DETAIL_URL = String.format("%s%s", SERVER_URL, RESTAURANT_ORDER_DETAIL_URL);
        /**
         * 消息列表 ：取消订单
         */
        RESTAURANT_ORDER_CANCLE_URL = String.format("%s%s", SERVER_URL, RESTAURANT_ORDER_CANCLE_URL);

        /**
         * 酒店 ->房间类型
         */
        HOTEL_ORDER_TYPE_URL = String.format("%s%s", SERVER_URL, HOTEL_ORDER_TYPE_URL);
        /**
         * 酒店 ->取消支付
         */
        HOTEL_ORDER_PAY_URL = String.format("%s%s", SERVER_URL, HOTEL_ORDER_PAY_URL);
        /**
         * 酒店 ->提交订单
         */
        HOTEL_ORDER_COMMIT_URL = String.format("%s%s", SERVER_URL, HOTEL_ORDER_COMMIT_URL);
        /**
         * 酒店 ->订单列表
         */
        HOTEL_ORDER_lIST_URL = String.format("%s%s", SERVER_URL, HOTEL_ORDER_lIST_URL);
        /**
         * 酒店 ->订单详情
         */
        HOTEL_ORDER_DETAIL_URL = String.format("%s%s", SERVER_URL, HOTEL_ORDER_DETAIL_URL);
        /**
         * 酒店 ->投诉建议
         */
        HOTEL_ORDER_COMPLAIN_URL = String.format("%s%s", SERVER_URL, HOTEL_ORDER_COMPLAIN_URL);
        /**
         * 酒店->修改订单
         */
        HOTEL_ORDER_UPDATE_URL = String.format("%s%s", SERVER_URL, HOTEL_ORDER_UPDATE_URL);
        /**
         * 意见反馈
         */
        FEEDBACK_ACTION = String.format("%s%s", SERVER_URL, FEEDBACK_ACTION);
        /**
         * 升级接口
         */
        UPDATE_DETAIL_URL = String.format("%s%s", SERVER_URL, UPDATE_DETAIL_URL);
        /**
         * 景点 ：获取订单列表
         * 餐馆 ：获取订单列表
         */
        ORDER_LIST_URL = String.format("%s%s", SERVER_URL, ORDER_LIST_URL);

        /**
         * 备注：(归属订单提交)
         * 景点 预定提交订单
         * 餐馆 预定提交订单
         */
        ORDER_COMMIT_URL = String.format("%s%s", SERVER_URL, ORDER_COMMIT_URL);

        /**
         * 景点 ：修改订单
         */
        UPDATE_ORDER_URL = String.format("%s%s", SERVER_URL, UPDATE_ORDER_URL);
        /**
         * 餐馆列表
         */
        RESTAURANT_LIST_URL = String.format("%s%s", SERVER_URL, RESTAURANT_LIST_URL);
        /**
         * 餐馆列表
         */
        RESTAURANT_FOOD_LIST_URL = String.format("%s%s", SERVER_URL, RESTAURANT_FOOD_LIST_URL);
        /**
         * 购物地点列表
         */
        SHOPPING_PLACE_LIST_URL=String.format("%s%s",SERVER_URL,SHOPPING_PLACE_LIST_URL);
        /**
         * 购物列表
         */
        Shopping_LIST_URL = String.format("%s%s", SERVER_URL, Shopping_LIST_URL);
        /**
         * 美食   是否评论
         */
        IS_RESTAURANT_COMMENT_URL = String.format("%s%s", SERVER_URL, IS_RESTAURANT_COMMENT_URL);
        /**
         * 酒店   是否评论
         */
        IS_HOTEL_COMMENT_URL = String.format("%s%s", SERVER_URL, IS_HOTEL_COMMENT_URL);
        /**
         * 门票订单   是否评论
         */
        IS_ORDER_COMMENT_URL = String.format("%s%s", SERVER_URL, IS_ORDER_COMMENT_URL);

        /****获取我的地址**********/
        /**
         * 我的收货地址
         */
        MY_ADDRESS_LIST_URL = String.format("%s%s", SERVER_URL, MY_ADDRESS_LIST_URL);
        /**
         * 购物车添加地址
         */
        ADD_MY_ADDRESS_LIST_URL = String.format("%s%s", SERVER_URL, ADD_MY_ADDRESS_LIST_URL);
        /**
         * 购物车删除地址
         */
        DELETE_MY_ADDRESS_LIST_URL = String.format("%s%s", SERVER_URL, DELETE_MY_ADDRESS_LIST_URL);
        /**
         * 我的收货地址--设为默认地址
         */
        SET_DEFAULT_ADDRESS__URL = String.format("%s%s", SERVER_URL, SET_DEFAULT_ADDRESS__URL);
        /**
         * 购物列表
         */
        RECOMMEND_SHOPPING_LIST_URL = String.format("%s%s", SERVER_URL, RECOMMEND_SHOPPING_LIST_URL);

        /**
         * 好干嘛列表
         */
        GOOD_SHOPPING_LIST_URL = String.format("%s%s", SERVER_URL, GOOD_SHOPPING_LIST_URL);
        /**
         * 《周边购物模块详情》
         */
        SHOPPING_DETAIL_URL = String.format("%s%s", SERVER_URL, SHOPPING_DETAIL_URL);
        /**
         * 上传订单评论
         */
        SHOPPING_COMMENT_URL = String.format("%s%s", SERVER_URL, SHOPPING_COMMENT_URL);
        /**
         * 周边商品支付
         */
        SHOPPING_PAY_URL = String.format("%s%s", SERVER_URL, SHOPPING_PAY_URL);

        /**
         * 成都攻略 交通 航班动态 S到达成都 S出发 S高铁
         */
        TRAFFIC_OUT_URL = String.format("%s%s", SERVER_URL, TRAFFIC_OUT_URL);
        /**
         * 交通--门票列表
         */
        TRAFFICIN_LIST_URL = String.format("%s%s", SERVER_URL, TRAFFICIN_LIST_URL);
        /**
         * 交通--门票详情
         */
        TRAFFICIN_DETAIL_URL = String.format("%s%s", SERVER_URL, TRAFFICIN_DETAIL_URL);
        /**
         * 浏览身边
         */
        AROUND_LIST_URL = String.format("%s%s", SERVER_URL, AROUND_LIST_URL);
        /**
         * 浏览身边详情
         */
        AROUND_DETAIL_URL = String.format("%s%s", SERVER_URL, AROUND_DETAIL_URL);
        /**
         * 新消息列表删除
         */
        DELETE_FOOT_MARKER_URL = String.format("%s%s", SERVER_URL, DELETE_FOOT_MARKER_URL);

        /**
         * 成都地图
         * 购物 餐饮 ...
         */
        MANDAO_URL = String.format("%s%s", SERVER_URL, MANDAO_URL);
        /**
         * 成都地图
         * 购物 餐饮 列表
         */
        MANDAO_LIST_URL = String.format("%s%s", SERVER_URL, MANDAO_LIST_URL);
        /**
         * 支付宝接口 景区
         */
        ZHIFUBAO_PAYINFO_URL = String.format("%s%s", SERVER_URL, ZHIFUBAO_PAYINFO_URL);
        /**
         * 支付宝接口 餐馆
         */
        ZHIFUBAO_PAYINFOSECOND_URL = String.format("%s%s", SERVER_URL, ZHIFUBAO_PAYINFOSECOND_URL);
        /**
         *取消订单
         */
        CANCEL_ORDER_TICKET_URL = String.format("%s%s", SERVER_URL, CANCEL_ORDER_TICKET_URL);
        /**
         *取消所有订单
         */
        REFOUND_TICKET_URL = String.format("%s%s", SERVER_URL, REFOUND_TICKET_URL);

        /**
         *取消部分订单
         */
        REFOUND_MONEY_URL = String.format("%s%s", SERVER_URL, REFOUND_MONEY_URL);
        /**
         *我的手机联系人
         */
        MY_PHONE_URL = String.format("%s%s", SERVER_URL, MY_PHONE_URL);
        /**
         *购物车添加
         */
        SHOPPING_CART_ADD_URL = String.format("%s%s", SERVER_URL, SHOPPING_CART_ADD_URL);
        /**
         *购物车删除
         */
        SHOPPING_CART_DELETE_URL = String.format("%s%s", SERVER_URL, SHOPPING_CART_DELETE_URL);
        /**
         * 成都攻略攻略
         */
        RAIDERS_CDGK_URL = String.format("%s%s", SERVER_URL, RAIDERS_CDGK_URL);
        /**
         * 玩乐退款
         */
        RETURNORDERMONEY = String.format("%s%s", SERVER_URL, RETURNORDERMONEY);

        /**
         * 美味成都
         * 餐馆
         * 取消订单
         */
        REST_ORDER_DETAIL = String.format("%s%s", SERVER_URL, REST_ORDER_DETAIL);

        /**
         * 获取注册验证码
         */
        GET_AUTH_CODE = String.format("%s%s", SERVER_URL, GET_AUTH_CODE);
    }



    /**********十个二代H5***********/
    public static String  VALIDATE_PHONE="http://www.travelguide.example/guide/web/index/registry.action?";
    /**
     *新注册接口
     */
    public static String REGISTER_URL = "http://www.travelguide.example/guide/android/getDataForAndroid.action?";
    /**
     *评价
     */
    public static String TICKET_EVALUATE_URL="http://www.travelguide.example/guide/website/evaluation/saveEvaluation.action?";
    /**
     *购物车列表
     */
    public static String SHOPPINGCAR_LIST_URL = "http://www.travelguide.example/guide/web/usercenter/findShoppingCarMobile.action?";
    /**
     * 购物首页h5
     */
    public static String SHOPPING_MAIN = "http://www.travelguide.example/guide/web/specialtysupplier/iySpecialtySupplierQuery.action?";

    /**
     * 娱家乐，订餐接口
     */
    public static String YUJIALE_FOOD_YUDING="http://www.travelguide.example/guide/web/restaurantfront/saveOrder.action?";

    /**
     * 娱家乐，订产品接口
     */
    public static String YUJIALE_PRODUCT_YUDING="http://www.travelguide.example/guide/website/zxyd/hotel/showHotSpecialty.action";

    /**
     * 娱家乐，订住宿的接口
     */
    public static  String YUJIALE_RESTAURANT_YUDING = "http://www.travelguide.example/guide/website/wzcd/hotel/saveOrder.action?";

    /**
     * 娱家乐，支付宝支付接口,根据下单id获取订单信息
     */
    public static String YUJIALE_ZHIFUBAO_INFO = "http://www.travelguide.example/guide/app/zxyd/hotelorder/getPaySignBySupOrder.action?";

    /**
     * 娱家乐，尾款支付宝支付内容
     */
    public static String YUJIALE_ZHIFUBAO_WEIKUAN_INFO = "http://www.travelguide.example/guide/app/zxyd/hotelorder/getBalancePaySignBySupOrder.action?";
    /**
     * 娱家乐，退款
     */
    public static String YUJIALE_RETURN_MONEY = "http://www.travelguide.example/guide/website/hotel_back_order/ajaxSaveBackOrder.action?";
    /**
     * 购物门票，下单接口
     */
    public static String SHOPPING_TICKET_DETAILL_URL = "http://www.travelguide.example/guide/app/teambuyorder/createOrder.action?";
    /**
     * 购物门票，餐馆列表接口
     */
    public static String RESTAUTANT_ORDER_LIST = "http://www.travelguide.example/guide/app/teambuyorder/findTeambuyOrderList.action?";
    /**
     * 购物门票 点击餐馆
     */
    public static String RESTAUTANT_ORDER_ZHIFUBAO = "http://www.travelguide.example/guide/app/teambuyorder/alipayApp.action?";
    /**
     * 购物门票，获取订单详情接口
     */
    public static String RESTAURANT_ORDERR_DETAIL = "http://www.travelguide.example/guide/app/teambuyorder/orderDetail.action?";
    /**
     * 购物门票，取消订单接口
     */
    public static String RESTAUTANT_CANCEL_ORDER = "http://www.travelguide.example/guide/app/teambuyorder/cancelOrder.action?";
    /**
     * 购物门票，退款接口
     */
    public static String RESTAUTANT_CANCEL_MONEY = "http://www.travelguide.example/guide/app/teambuyorder/returnMoney.action?";
    /**
     * 购物门票，评论接口
     */
    public static String RESTAUTANT_EVALATE_URL = "http://www.travelguide.example/guide/app/teambuyorder/evaluateOrder.action?";
    /**
     * 购物门票，订单组装字符串接口
     */
    public static String RESTAUTANT_GETINFO_OWN_URL = "http://www.travelguide.example/guide/app/teambuyorder/iyMobileSignByOrder.action?";
    /**
     *购物门票 评价列表
     */
    public static String RESTAUTANT_COMMENT_URL = "http://www.travelguide.example/guide/app/teambuyorder/findEva.action?";
    /**
     * 海上游 列表页
     */
    public static String HAISHANG_YOU_LIST_URL = "http://www.travelguide.example/guide/website/cdfg/seaplay/findSeaplayInfo.action?";
    /**
     * 海上游 详情页
     */
    public static String HAISHANG_YOU_DETAIL_URL = "http://www.travelguide.example/guide/website/cdfg/seaplay/seaplayInfoById.action?";
    /**
     * 海上游  预定页面
     */
    public static String HAISHANG_YOU_SUPPIER_URL = "http://www.travelguide.example/guide/app/seaplaysupplier/seaplaySupplierList.action?";
    /**
     * 海上游 下单
     */
    public static String HAISHANG_YOU_INFO_URL = "http://www.travelguide.example/guide/app/seaplayorder/saveOrderAndSign.action?";
    /**
     * 海上游 预定详情界面
     */
    public static String HAISHANG_SUPPIER_DETAIL_URL ="http://www.travelguide.example/guide/app/seaplaysupplier/getSeaplaySupplierById.action?";
    /**
     * 海上游 查询价格
     */
    public static String HAISHANG_PRICE_URL ="http://www.travelguide.example/guide/app/seaplayprice/queryPriceByParam.action?";
    /**
     * 海上游 订单列表
     */
    public static String HAISHANG_ORDER_LIST_URL="http://www.travelguide.example/guide/app/seaplayorder/iySeaplayOrderQuery.action?";
    /**
     *  海上游 订单详情
     */
    public static String  HAISHANG_ORDER_DETAIL_URL ="http://www.travelguide.example/guide/app/seaplayorder/getOrderInfo.action?";
    /**
     * 海上游 支付
     */
    public static String  HAISHANG_ORDERPAY_URL = "http://www.travelguide.example/guide/app/seaplayorder/signByOrderId.action?";
    /**
     * 海上游 取消订单
     */
    public static String HAISHANG_ORDERCANCEL_URL = "http://www.travelguide.example/guide/app/seaplayorder/cancelOrder.action?";
    /**
     * 海上游退款
     */
    public static String HAISHANG_CANCEL_MONEY_URL = "http://www.travelguide.example/guide/app/seaplayorder/returnMoney.action?";
    /**
     *特产 店铺首页
     */
    public static  String SHOPPING_MAIL_STORE = "http://www.travelguide.example/guide/app/specialty/findIndexSpeApp.action?";
    /**
     * 店铺商铺详情
     */
    public static String STORE_PRODUCT_LIST = "http://www.travelguide.example/guide/app/specialty/findColumnSpecApp.action?";
    /**
     * 每日推荐 推荐买 ...
     */
    public static String EVERYDAY_RECOMMEND_LIST = "http://www.travelguide.example/guide/app/specialty/querySpecialtyByTypeApp.action?";
    /**
     * 购物运费
     */
    public static  String SHOPPING_YUNFEI = "http://www.travelguide.example/guide/app/specialty/toBuyApp.action?";

    /**
     * 购物取消订单
     */
    public static  String SHOPPING_ORDERCANCEL_URL ="http://www.travelguide.example/guide/website/usercenter/specialtyorder/iySpecialtyOrderCancel.action?";

    /**
     * 酒店住宿列表
     */
    public static  String HOTLE_TICKET_LIST_URL = "http://www.travelguide.example/guide/web/accommodation/findListByHotelid.action?";
    /**
     * 酒店 ->提交订单
     */
    public static  String HOTEL_GETTICKET_ORDER_URL = "http://www.travelguide.example/guide/web/accommodationorder/ajaxSaveOrder.action?";
    /**
     * 酒店订单列表
     */
    public static  String HOTEL_TICKETORDER_LIST_URL = "http://www.travelguide.example/guide/web/accommodationorder/paginateByParams.action?";
    /**
     * 酒店订单取消
     */
    public static String  HOTEL_TICKETORDER_CANCEL_URL = "http://www.travelguide.example/guide/web/accommodationorder/cancelOrder.action?";
    /**
     * 酒店 获取提交字段组装
     */
    public static  String HOTEL_TICKETORDER_GETINFO_URL = "http://www.travelguide.example/guide/web/accommodationorder/getPaySignByOrder.action?";
    /**
     * 热点问题
     */
    public static  String HOT_ASK_LIST_URL = "http://www.travelguide.example/guide/app/lyzx/answer/findAnserListByPageApp.action?";

}
