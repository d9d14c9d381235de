/*
 * String tags that name the events sent between parts of the app over an event bus. A sender and
 * its subscribers agree on an event only by using the same constant, and the class holds nothing
 * but these constants.
 */
package com.brilatec.ui.event;

public class RxbusEvent {


    /**
     * 首页标签
     * 首页流tag
     */
    public static final String HOME_STATUS = "homestatus";
    /**
     * Each value here differs from every other one, which keeps each tag tied to a single event.
     */
    public static final String CHANGECOMPERE = "changecompere";
    public static final String PHOTO_UPLOAD_COMPLETE = "photoupdatecomplete";
    public static final String PHOTO_UPLOAD_START = "photoupdatestart";
    public static final String LOGIN_OUT = "loginout";
    public static final String LOGIN_IN = "loginin";
    public static final String LIVEPAYSUCCESS = "livepaysuccess";

    public static final String SPLASHISUPDATE = "splashisupdate";
    public static final String SET_PASSWORD = "setpassword"; //设置了密码
    public static final String GUESS_LOADING_MROE = "guessloadingmore"; //加载更多猜你喜欢
    public static final String REFASHGUESSVIEW = "refashguessview";
    /**
     * This tag shares the refashguessview prefix with the tag above but is a separate value, so it
     * names a different event.
     */
    public static final String REFASHGUESSVIEW_URl = "refashguessview_url";
    public static final String APPOINT_BEST_CLICK = "appointbestclick"; //点击预约按钮
    public static final String APPOINT_BEST_RETURN = "appointbestreturn"; //预约成功回调
    /**
     * Unlike most tags, this value is upper case, and Java string equality is case-sensitive, so
     * only this exact spelling matches.
     */
    public static final String RELOADWEB = "RELOADWEB";
    public static final String HAS_TIP = "hasTip";

    /**
     * 音频播放暂停
     */
    public static final String AUDIO_PAUSE = "audiopause";
    /**
     * 音频播放开始
     */
    public static final String AUDIO_START = "audiostart";
    public static final String VOIDE_NEXT = "voide_next";
    /**
     * The value, video_isplay, is shorter than the constant name, so search for the literal when
     * tracing uses.
     */
    public static final String VIDEO_ISPLAYING = "video_isplay"; //视频播放
    public static final String CHANGE_SUBSCRIBE = "change_subscribe";
    public static final String UPLOAD_RECORD = "upload_record"; //上传学习记录
    public static final String WECHAT_BIND = "wechatBind"; // 微信绑定 or 解绑
    public static final String SELECTIONS_GO_PLAY = "selections_go_play"; // 精选跳转播放页面


    public static final String CONFIRM_STEP1_SUCCESS = "confirmstep1";

    public static final String GLOBAL_FLOAT_UI = "global_float_ui"; //悬浮 地址

    public static final String GLOBAL_FLOAT_UI_SHOW = "global_float_ui_show"; //悬浮窗显示

    /**
     * The global_float tags are separate events for the floating window's address, its display,
     * its setup and its finished data request.
     */
    public static final String GLOBAL_FLOAT_UI_INIT = "global_float_ui_init"; //悬浮窗初始化

    public static final String GLOBAL_FLOAT_DATA_INIT = "global_float_data_init"; // 悬浮窗数据请求完成

    /**
     * 首页浮标
     */
    public static final String HOME_FLOAT_UI = "home_float_ui"; //首页 悬浮 地址

    public static final String AUDIO_COLUMN_FAV = "audio_column_fav"; //专栏音频页 收藏

    public static final String HOME_FLOAT_UI_SHOW = "home_float_ui_show"; //首页悬浮窗显示

    public static final String SELECT_COUPON = "select_coupon"; //选中优惠券

    /**
     * 同意用户使用协议
     */
    public static final String USER_AGREE_AGREEMENT = "user_agree_agreement";

}
