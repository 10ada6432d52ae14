/*
 * Defines the fixed text codes for user actions and screens as compile-time string constants, with
 * no behaviour of their own. ActionCode names single events, PageCode names the page or shared
 * module an event belongs to, and DotTag holds ready-joined pairs written as an action value, a
 * vertical bar, then a page value, for example click_navi_home|com_module. Nothing is computed at
 * run time, so there is no shared mutable state and no required call order. Each DotTag value is
 * typed out in full rather than built from the other two types, so its two halves have to be kept
 * in step with ActionCode and PageCode by hand.
 */
package com.evmeto.dot;

/**
 * Acts only as a namespace. It declares no methods and no fields of its own, and its three member
 * interfaces are implicitly public and static, so callers reach a code as
 * DotConstant.ActionCode.CLICK_NAVI_HOME without any instance. Every field in these interfaces is
 * implicitly public static final and initialised from a string literal, which makes it a
 * compile-time constant that the Java compiler copies into each class using it. A changed value
 * therefore only reaches code that is recompiled against it. The same property lets these codes
 * serve as case labels in a switch on a String.
 */
public interface DotConstant {

    /**
     * The values follow a prefix scheme: click_ for taps, show_ for a screen or the outcome of a
     * request, init_ for the start of page loading, plus a few startup_, endup_ and prf_ entries.
     * Values are lower-case words joined by underscores. Renaming a constant only affects
     * recompiled callers, but changing a quoted value changes the recorded text. It also leaves
     * the DotTag literal that repeats it untouched, so the pair no longer matches.
     */
    interface ActionCode {// 动作code：指用户在页面内可感知的动作信息采集,包括用户主动或被动的行为动作

        //---------------tab---------------------
        /**app Tab页点击(首页tab)*/
        String CLICK_NAVI_HOME = "click_navi_home";
        /**app Tab页点击(直播tab,带分类)*/
        String CLICK_NAVI_LIVE = "click_navi_live";
        /**app Tab页点击(关注tab)*/
        String CLICK_NAVI_FOLLOW = "click_navi_follow";
        /**app Tab页点击(我的tab)*/
        String CLICK_NAVI_MEM = "click_navi_mem";


        //---------------京东---------------------
        /**app Tab页点击(京东tab)*/
        String CLICK_NAVI_JD = "click_navi_jd";


        //---------------登录注册---------------------
        /**登录注册-btn点击(道歉注册btn)*/
        String CLICK_SIGN = "click_sign";
        /**登录注册-页面加载(页面加载)*/
        String SHOW_SIGN = "show_sign";
        /**登录注册-btn点击(快速注册btn)*/
        String CLICK_SIGN_FAST = "click_sign_fast";
        /**登录注册-btn点击(用户名clear)*/
        String CLICK_SIGN_NAME = "click_sign_name";
        /**登录注册-btn点击(密码hide)*/
        String CLICK_SIGN_PW = "click_sign_pw";
        /**登录注册-btn点击(密码显示)*/
        String CLICK_SIGN_PW2 = "click_sign_pw2";
        /**登录注册-btn点击(注册btn)*/
        String CLICK_SIGN_TOSIGN = "click_sign_tosign";
        /**登录注册-页面加载(验证码显示)*/
        String SHOW_SIGN_CODE = "show_sign_code";
        /**登录注册-请求(注册成功)*/
        String SHOW_SIGN_SUCC = "show_sign_succ";
        /**登录注册-请求(注册失败)*/
        String SHOW_SIGN_FAIL = "show_sign_fail";
        /**登录注册-页面加载(注册页面手机图标展示)*/
        String SHOW_SIGN_PHONE_REMIND = "show_sign_phone_remind";
        /**登录注册-btn点击()*/
        String CLICK_SIGN_PHONE_REMIND = "click_sign_phone_remind";
        /**登录注册-页面加载(手机注册页面加载)*/
        String SHOW_SIGN_PHONE = "show_sign_phone";
        /**登录注册-btn点击(已有账号代官注册)*/
        String CLICK_SIGN_PHONE_COU = "click_sign_phone_cou";
        /**登录注册-btn点击(手机注册)*/
        String CLICK_SIGN_PHONE = "click_sign_phone";
        /**登录注册-btn点击(手机获得验证码)*/
        String CLICK_SIGN_PHONE_CODE = "click_sign_phone_code";
        /**登录注册-btn点击(手机获得新验证码)*/
        String CLICK_SIGN_PHONE_NEWCODE = "click_sign_phone_newcode";
        /**登录注册-btn点击(请求语音验证码)*/
        String CLICK_SIGN_PHONE_GET_VOICECODE = "click_sign_phone_get_voicecode";
        /**登录注册-btn点击(语音验证码回拨电话)*/
        String CLICK_SIGN_PHONE_VOICECODE = "click_sign_phone_voicecode";
        /**登录注册-btn点击(进入app)*/
        String CLICK_SIGN_PHONE_TOPHONE = "click_sign_phone_tophone";
        /**登录注册-页面加载(注册成功)*/
        String SHOW_SIGN_PHONE_SUCC = "show_sign_phone_succ";

        //---------------直播---------------------
        /**页面展现*/
        String SHOW_PAGE_HOME = "show_page_home";
        /**btn点击(热门主播btn　更多)*/
        String CLICK_RECOM_HOT_MORE = "click_recom_hot_more";
        /**btn点击(为你推荐)*/
        String CLICK_RECOM_YANZHI = "click_recom_yanzhi";
        /**btn点击(为你推荐-更多直播)*/
        String CLICK_RECOM_YANZHI_MORE = "click_recom_yanzhi_more";
        /**btn点击(附近主播)*/
        String CLICK_RECOM_YANZHI_NEAR = "click_recom_yanzhi_near";
        /**btn点击(附近主播-房间)*/
        String CLICK_RECOM_YANZHI_NEAR_ROOM = "click_recom_yanzhi_near_room";
        /**btn点击(为你推荐-台标)*/
        String CLICK_RECOM_YANZHI_HOT = "click_recom_yanzhi_hot";
        /**btn点击(为你推荐-台标-房间)*/
        String CLICK_RECOM_YANZHI_HOT_ROOM = "click_recom_yanzhi_hot_room";
        /**btn点击(为你推荐-房间)*/
        String CLICK_RECOM_YANZHI_ROOM = "click_recom_yanzhi_room";
        /**btn点击(颜值区)*/
        String CLICK_RECOM_PUBLIC = "click_recom_public";
        /**btn点击(颜值区-更多直播)*/
        String CLICK_RECOM_PUBLIC_MORE = "click_recom_public_more";
        /**枯找btn点击(颜值区-房间)*/
        String CLICK_RECOM_PUBLIC_ROOM = "click_recom_public_room";
        /**btn点击(游戏)*/
        String CLICK_GAME = "click_game";
        /**btn点击(游戏-常玩游戏)*/
        String CLICK_GAME_TAG_FREQ = "click_game_tag_freq";
        /**btn点击(游戏-全部游戏)*/
        String CLICK_GAME_TAG_ALL = "click_game_tag_all";
        /**btn点击(娱乐)*/
        String CLICK_ENT = "click_ent";
        /**btn点击(娱乐-全部分类-标签)*/
        String CLICK_ENT_TAG = "click_ent_tag";
        /**btn点击(娱乐-热门推荐)*/
        String CLICK_ENT_HOT = "click_ent_hot";
        /**btn点击(娱乐-热门推荐-更多直播)*/
        String CLICK_ENT_HOT_MORE = "click_ent_hot_more";
        /**btn点击(娱乐-热门推荐-更多直播-房间)*/
        String CLICK_ENT_HOT_MORE_ROOM = "click_ent_hot_more_room";
        /**btn点击(娱乐-热门推荐-房间)*/
        String CLICK_ENT_HOT_ROOM = "click_ent_hot_room";
        /**btn点击(娱乐-主题推荐-标签)*/
        String CLICK_ENT_PUBLIC = "click_ent_public";
        /**btn点击(娱乐-主题推荐-更多直播)*/
        String CLICK_ENT_PUBLIC_MORE = "click_ent_public_more";
        /**btn点击(娱乐-主题推荐-更多直播-房间)*/
        String CLICK_ENT_PUBLIC_ROOM = "click_ent_public_room";
        /**btn点击(主题推荐)*/
        String CLICK_TITLE_PUBLIC = "click_title_public";
        /**btn点击(主题推荐-房间)*/
        String CLICK_TITLE_PUBLIC_ROOM = "click_title_public_room";
        /**btn点击(常玩游戏)*/
        String CLICK_FREQ = "click_freq";
        /**登录注册-页面加载(注册失败)*/
        String SHOW_SIGN_PHONE_FAIL = "show_sign_phone_fail";
        /**登录注册-btn点击()*/
        String CLICK_SIGN_PHONE_CLOSE = "click_sign_phone_close";
        /**btn点击(登录btn)*/
        String CLICK_LOGIN = "click_login";
        /**页面展现*/
        String SHOW_LOGIN = "show_login";
        /**登录注册-btn点击(其他平台登录)*/
        String CLICK_LOGIN_OTHER = "click_login_other";

        /**登录注册-页面加载(其他平台登录-成功)*/
        String SHOW_LOGIN_OTHERSUCC = "show_login_othersucc";
        /**登录注册-页面加载(其他平台登录-失败)*/
        String SHOW_LOGIN_OTHERSFAIL = "show_login_othersfail";
        /**登录注册-btn点击(登录页-斗鱼登录)*/
        String CLICK_LOGIN_DY = "click_login_dy";

        /**登录注册-页面加载(登录页-斗鱼登录-用户名clear)*/
        String CLICK_LOGIN_DY_NAME = "click_login_dy_name";
        /**登录注册-页面加载(登录页-斗鱼登录-密码clear)*/
        String CLICK_LOGIN_DY_PW = "click_login_dy_pw";
        /**登录注册-页面加载(登录页-斗鱼登录-登录btn)*/
        String CLICK_LOGIN_DY_TOLOGIN = "click_login_dy_tologin";
        /**登录注册-页面加载(登录页-斗鱼登录-登录页-验证码显示)*/
        String SHOW_LOGIN_DY_CODE = "show_login_dy_code";
        /**登录注册-页面加载(登录页-斗鱼登录-登录成功)*/
        String SHOW_LOGIN_DY_LOGIN_SUCC = "show_login_dy_login_succ";
        /**登录注册-页面加载(登录页-斗鱼登录-登录失败)*/
        String SHOW_LOGIN_DY_LOGIN_FAIL = "show_login_dy_login_fail";
        /**登录注册-页面加载(登录页-斗鱼登录-页面关闭)*/
        String CLICK_LOGIN_DY_CLOSE = "click_login_dy_close";
        /**登录注册-页面加载(登录页-关闭)*/
        String CLICK_LOGIN_CLOSE = "click_login_close";
        /**
         * Sits with the login codes, which DotTag files under the shared module rather than a
         * page. Its tag is click_login_dy_forgpass|com_module: this value, a bar, then
         * PageCode.COM_MODULE. The next constant, SHOW_LOGIN_DY_FINDPASS, is paired the same way
         * and gives show_login_dy_findpass|com_module.
         */
        String CLICK_LOGIN_DY_FORGPASS = "click_login_dy_forgpass";
        /**页面展现*/
        String SHOW_LOGIN_DY_FINDPASS = "show_login_dy_findpass";
        /**登录注册-btn点击(开启推送)*/
        String CLICK_PUSH_OPENLIVE_SETTING = "click_push_openlive_setting";
        /**登录注册-btn点击(不开启推送)*/
        String CLICK_PUSH_OPENLIVE_NOSETTING = "click_push_openlive_nosetting";
        /**登录注册-btn点击(开启推送-button)*/
        String CLICK_PUSH_OPENLIVE = "click_push_openlive";

        /**btn点击(app-首页为你推荐-全部直播)*/
        String CLICK_RECOM = "click_recom";
        /**btn点击(分区页为你推荐-房间)*/
        String CLICK_RECOM_SLIDE_ROOM = "click_recom_slide_room";
        /**btn点击(分区页推荐-广场)*/
        String CLICK_RECOM_TAG = "click_recom_tag";
        /**btn点击(分区页推荐-广场更多)*/
        String CLICK_RECOM_TAG_MORE = "click_recom_tag_more";
        /**btn点击(分区页推荐-台标主播)*/
        String CLICK_RECOM_HOT = "click_recom_hot";

        //---------------分区--------------------
        /**页面展现(分区页)*/
        String SHOW_PAGE_LIVE = "show_page_live";
        /**
         * Although it sits under the partition heading, DotTag pairs it with the follow page, not
         * page_live: CLICK_FOLLOW_LOGIN_PAGE_FOLLOW is click_follow_login|page_follow. The dashed
         * headings in this interface are only comments and mean nothing to the compiler. Go by the
         * tags when working out which page a code is recorded against.
         */
        String CLICK_FOLLOW_LOGIN = "click_follow_login";

        //---------------我--------------------
        String CLICK_AVATAR = "click_avatar";
        /**
         * DotTag pairs this exact text with the personal page as click_men|page_my. The constant
         * name and its value use the same letters, so a search for either finds both the action
         * and its tag.
         */
        String CLICK_MEN = "click_men";
        /**
         * Tagged click_mem_avatar|page_my. CLICK_AVATAR on the line above is tagged
         * click_avatar|page_my. The two values differ, so they are recorded as separate codes even
         * though both sit on page_my.
         */
        String CLICK_MEM_AVATAR = "click_mem_avatar";
        /**
         * Tagged click_mem_realverify|page_my, so this tap is recorded on the personal page. The
         * steps inside verification, the CLICK_REALVERIFY_* codes, carry page_realverify instead,
         * e.g. click_realverify_submit|page_realverify.
         */
        String CLICK_MEM_REALVERIFY = "click_mem_realverify";
        /**
         * Differs from CLICK_YUCHI_TOPAY only by the mem_ segment, and the two land on different
         * pages. This one is tagged click_mem_yuchi_topay|page_my, while click_yuchi_topay is
         * tagged page_pay. Merging them would lose that page split.
         */
        String CLICK_MEM_YUCHI_TOPAY = "click_mem_yuchi_topay";
        /**
         * Tagged click_mem_quit|page_my, so the quit action is recorded against the personal page
         * rather than the shared module used by the login codes.
         */
        String CLICK_MEM_QUIT = "click_mem_quit";
        String CLICK_MEM_MAIL = "click_mem_mail";
        /**
         * Starts the mail-address sequence on page_my. The tap here comes first,
         * CLICK_MEM_MAIL_ADDRESS_SEND follows, and SHOW_MEM_MAIL_ADDRESS_SUCC or _FAIL records the
         * outcome. The four tags all end in |page_my.
         */
        String CLICK_MEM_MAIL_ADDRESS = "click_mem_mail_address";
        /**
         * Records the send tap in the mail-address sequence. Its tag,
         * click_mem_mail_address_send|page_my, precedes whichever of the _SUCC or _FAIL show codes
         * describes the outcome.
         */
        String CLICK_MEM_MAIL_ADDRESS_SEND = "click_mem_mail_address_send";
        /**请求(保存成功)*/
        String SHOW_MEM_MAIL_ADDRESS_SUCC = "show_mem_mail_address_succ";
        /**请求(保存失败)*/
        String SHOW_MEM_MAIL_ADDRESS_FAIL = "show_mem_mail_address_fail";
        /**
         * Opens the QQ group of five codes: this tap, CLICK_MEM_QQ_INQQ, CLICK_MEM_QQ_END, then
         * SHOW_MEM_QQ_SUCC or SHOW_MEM_QQ_FAIL. DotTag pairs all five with page_my, e.g.
         * click_mem_qq_inqq|page_my.
         */
        String CLICK_MEM_QQ = "click_mem_qq";
        String CLICK_MEM_QQ_INQQ = "click_mem_qq_inqq";
        String CLICK_MEM_QQ_END = "click_mem_qq_end";
        /**
         * One of the two outcome codes closing the QQ group. Its DotTag counterpart is
         * show_mem_qq_succ|page_my, and the failure case on the next line maps to
         * show_mem_qq_fail|page_my.
         */
        String SHOW_MEM_QQ_SUCC = "show_mem_qq_succ";
        String SHOW_MEM_QQ_FAIL = "show_mem_qq_fail";
        /**btn点击(我的-观看记录)*/
        String CLICK_HISTORY_MY = "click_history_my";
        /**btn点击(我的-消息中心)*/
        String CLICK_PRMSG = "click_prmsg";
        /**btn点击(我的-消息-编辑)*/
        String CLICK_PRMSG_EDIT = "click_prmsg_edit ";
        /**btn点击(我的-消息-无)*/
        String CLICK_PRMSG_ITEM = "click_prmsg_item";
        /**btn点击(我的-消息-全选)*/
        String CLICK_PRMSG_SELALL = "click_prmsg_selall";
        /**btn点击(我的-消息-取消编辑)*/
        String CLICK_PRMSG_CANCEL = "click_prmsg_cancel";
        /**btn点击(我的-消息-删除)*/
        String CLICK_PRMSG_DELETE = "click_prmsg_delete";
        /**btn点击(我的-消息-设为已读)*/
        String CLICK_PRMSG_READ = "click_prmsg_read";
        /**btn点击(直播-申请直播)*/
        String CLICK_LIVE_APPLY = "click_live_apply";
        /**按钮点击-首页申请直播*/
        String CLICK_LIVE_OPEN_HOME = "click_live_open_home";


        //---------------其他--------------------
        /**btn点击(常玩游戏-标签)*/
        String CLICK_FREQ_TAG = "click_freq_tag";
        /**btn点击(常玩游戏-所有直播)*/
        String CLICK_ALL = "click_all";
        /**btn点击(常玩游戏-所有直播-房间)*/
        String CLICK_ALL_ROOM = "click_all_room";
        /**btn点击(全部游戏)*/
        String CLICK_CATE = "click_cate";
        /**btn点击(全部游戏-所有直播)*/
        String CLICK_CATE_ALL = "click_cate_all";
        /**btn点击(全部游戏-所有直播-房间)*/
        String CLICK_CATE_ALL_ROOM = "click_cate_all_room";
        /**btn点击(全部游戏-直播标签)*/
        String CLICK_CATE_TAG = "click_cate_tag";
        /**btn点击(全部游戏-直播标签-房间)*/
        String CLICK_CATE_TAG_ROOM = "click_cate_tag_room";
        /**btn点击(全部游戏-选择)*/
        String CLICK_CATE_SEL = "click_cate_sel";
        /**btn点击(全部游戏-选择-所有直播)*/
        String CLICK_CATE_SEL_ALL = "click_cate_sel_all";
        /**btn点击全部游戏-选择-直播标签)*/
        String CLICK_CATE_SEL_TAG = "click_cate_sel_tag";
        /**btn点击(全部游戏-直播子标签)*/
        String CLICK_CATE_TAG_CHILD = "click_cate_tag_child";
        /**btn点击(全部游戏-直播标签-更多)*/
        String CLICK_CATE_TAG_MORE = "click_cate_tag_more";
        /**btn点击(按标签-所有直播)*/
        String CLICK_TAG_ALL = "click_tag_all";
        /**btn点击(按标签-所有直播-房间)*/
        String CLICK_TAG_ALL_ROOM = "click_tag_all_room";
        /**btn点击(按标签-子标签)*/
        String CLICK_TAG_CHILD = "click_tag_child";
        /**btn点击(按标签-子标签-房间)*/
        String CLICK_TAG_CHILD_ROOM = "click_tag_child_room";
        /**btn点击(按标签-选择)*/
        String CLICK_TAG_SEL = "click_tag_sel";
        /**btn点击(按标签-选择-所有直播)*/
        String CLICK_TAG_SEL_ALL = "click_tag_sel_all";
        /**btn点击(按标签-选择-子标签)*/
        String CLICK_TAG_SEL_CHILD = "click_tag_sel_child";

        //---------关注----------------
        /**btn点击(正在直播)*/
        String CLICK_NOWLIVE = "click_nowlive";
        /**btn点击(正在直播-房间)*/
        String CLICK_NOWLIVE_ROOM = "click_nowlive_room";
        /**btn点击(未开播)*/
        String CLICK_NOTLIVE = "click_notlive";
        /**btn点击(未开播-房间)*/
        String CLICK_NOTLIVE_ROOM = "click_notlive_room";
        /**btn点击(基于你关注的主播推荐-房间)*/
        String CLICK_FOLLOW_RECOM_ROOM = "click_follow_recom_room";
        /**加载(页面加载)*/
        String SHOW_PAGE_FOLLOW = "show_page_follow";

        //---------------我--------------------
        /**加载(页面加载-关于我们)*/
        String SHOW_SETTING_ABOUTUS = "show_setting_aboutus";
        /**btn点击(关于我们-to三国游戏)*/
        String CLICK_SETTING_ABOUTUS_TOUS = "click_setting_aboutus_tous";
        /**btn点击(游戏集-单机游戏)*/
        String CLICK_GAMEC = "click_gamec";
        /**btn点击(游戏集-单机游戏-to download)*/
        String CLICK_GAMEC_TODL = "click_gamec_todl";
        /**加载(游戏下载页面跳转成功)*/
        String SHOW_GAME_DL_SUCC = "show_game_dl_succ";
        /**加载(游戏下载页面跳转失败)*/
        String SHOW_GAME_DL_FAIL = "show_game_dl_fail";
        /**btn点击(流量包套餐)*/
        String CLICK_DATA_PLAN = "click_data_plan";
        /**btn点击(流量包套餐-运营商)*/
        String CLICK_DATA_PLAN_OPERATOR = "click_data_plan_operator";
        /**btn点击(to 免流量)*/
        String CLICK_FREE_TOFREE = "click_free_tofree";
        /**第一次加载(免流量-submit-请求成功)*/
        String SHOW_FREE_SUCC = "show_free_succ";
        /**第一次加载(免流量-submit-请求失败)*/
        String SHOW_FREE_FAIL = "show_free_fail";
        /**btn点击(免流量-取消免流量)*/
        String CLICK_ALREADYFREE_CANCLE = "click_alreadyfree_cancle";
        /**第一次加载(取消免流量-submit-请求成功)*/
        String SHOW_ALREADYFREE_CANCLE_SUCC = "show_alreadyfree_cancle_succ";
        /**第一次加载(取消免流量-submit-请求失败)*/
        String SHOW_ALREADYFREE_CANCLE_FAIL = "show_alreadyfree_cancle_fail";
        /**btn点击(直播通-)*/
        String CLICK_PCLIVE = "click_pclive";
        /**btn点击(直播通-礼**)*/
        String CLICK_PCLIVE_GIFT = "click_pclive_gift";
        /**btn点击(直播通-礼**-to礼物)*/
        String CLICK_PCLIVE_GIFT_JOUR = "click_pclive_gift_jour";
        /**btn点击(直播通-礼**-礼物币日排行)*/
        String CLICK_PCLIVE_GIFT_RANK = "click_pclive_gift_rank";

        /**btn点击(直播列表-直播通-弹幕助手)*/
        String CLICK_PCLIVE_MSGAIDE = "click_pclive_msgaide";
        /**btn点击(充值页-我的)*/
        String CLICK_YUCHI_PAY = "click_yuchi_pay";
        /**btn点击(充值页-非本人)*/
        String CLICK_YUCHI_OTHERNAME = "click_yuchi_othername";
        /**btn点击(充值页-本人)*/
        String CLICK_YUCHI_NAME = "click_yuchi_name";
        /**btn点击(充值页-充值说明))*/
        String CLICK_YUCHI_PAYINFORM = "click_yuchi_payinform";
        /**btn点击(充值页-充值说)*/
        String CLICK_YUCHI_TOPAY = "click_yuchi_topay";
        /**第一次加载(充值-success)*/
        String SHOW_YUCHI_TOPAY_SUCC = "show_yuchi_topay_succ";
        /**第一次加载(充值-fail)*/
        String SHOW_YUCHI_TOPAY_FAIL = "show_yuchi_topay_fail";
        /**按钮点击-个人中心（【我的】-【申请直播】))*/
        String CLICK_LIVE_OPEN_MY = "click_live_open_my";
        /**btn点击(关注-设置icon)*/
        String CLICK_FOLLOW_SETTING = "click_follow_setting";
        /**btn点击(关注-编辑)*/
        String CLICK_FOLLOW_EDIT = "click_follow_edit";
        /**btn点击(关注-item)*/
        String CLICK_FOLLOW_ITEM = "click_follow_item";
        /**btn点击(关注-selall)*/
        String CLICK_FOLLOW_SELALL = "click_follow_selall";
        /**btn点击(关注-cancel)*/
        String CLICK_FOLLOW_CANCEL = "click_follow_cancel";
        /**btn点击(关注-cancel follow)*/
        String CLICK_FOLLOW_CANCEL_FOLLOW = "click_follow_cancel_follow";
        /**btn点击(我的任务)*/
        String CLICK_TASK = "click_task";
        /**btn点击(每日任务-充值)*/
        String CLICK_TASK_DAY_TOPAY = "click_task_day_topay";
        /**btn点击(每日任务-移动游戏)*/
        String CLICK_TASK_MGAME_TODL = "click_task_mgame_todl";
        /**btn点击(我的-开播提醒)*/
        String CLICK_REMIND_LIVE = "click_remind_live";
        /**btn点击(我的-开播提醒-消息推送管理)*/
        String CLICK_REMIND_LIVE_MSGPUSH = "click_remind_live_msgpush";
        /**btn点击(我的-观影券查询)*/
        String CLICK_TICKET_INQUIRE = "click_ticket_inquire";
        /**btn点击(我的-设置按钮)*/
        String CLICK_SETTING = "click_setting";
        /**btn点击(设置-系统设置-打开硬解)*/
        String CLICK_SETTING_SYSTEM_HARDDECODE = "click_setting_system_harddecode";
        /**btn点击(设置-系统设置-自动播放)*/
        String CLICK_SETTING_SYSTEM_AUTOPALY = "click_setting_system_autopaly";
        /**btn点击(设置-弹幕设置-弹幕字号)*/
        String CLICK_SETTING_MSG_FONT = "click_setting_msg_font";
        /**btn点击(设置-弹幕设置-弹幕画质)*/
        String CLICK_SETTING_MSG_TRAN = "click_setting_msg_tran";
        /**btn点击(设置-护眼模式)*/
        String CLICK_SETTING_SLEEP = "click_setting_sleep";
        /**btn点击(设置-检查更新)*/
        String CLICK_SETTING_UPDATE = "click_setting_update";
        /**btn点击(设置-清理缓存)*/
        String CLICK_SETTING_CLEARCACHE = "click_setting_clearcache";
        /**加载(设置-清理缓存)*/
        String SHOW_SETTING_CLEARCACHE = "show_setting_clearcache";
        /**btn点击(设置-清理缓存)*/
        String CLICK_SETTING_TOCLEARCACHE = "click_setting_toclearcache";
        /**btn点击(设置-意见反馈)*/
        String CLICK_SETTING_FEEDBACK = "click_setting_feedback";
        /**btn点击(设置-意见反馈-提交)*/
        String CLICK_SETTING_FEEDBACK_SUBMIT = "click_setting_feedback_submit";
        /**btn点击(设置-关于我们)*/
        String CLICK_SETTING_ABOUTUS = "click_setting_aboutus";
        /**加载(设置页面加载)*/
        String SHOW_PAGE_MY = "show_page_my";

        //---------------------房间---------------------------------------------------
        /**前台加载(分享-info-fail)*/
        String SHOW_HSHAREREPORT_R_FAIL = "show_hsharereport_r_fail";
        /**btn点击（主面板送出礼物*/
        String CLICK_HMASK_GIFT = "click_hmask_gift";
        /**btn点击*/
        String CLICK_HPAUSE = "click_hpause";
        /**btn点击*/
        String CLICK_HFULLSCREEN = "click_hfullscreen";
        /**btn点击*/
        String CLICK_HFULLSCREEN_BACK = "click_hfullscreen_back";
        /**btn点击（关注按钮）*/
        String CLICK_HFOLLOW = "click_hfollow";
        /**btn点击（弹幕人数）*/
        String CLICK_HMSG_LOOK = "click_hmsg_look";
        /**btn点击（发送弹幕）*/
        String CLICK_HMSG_SEND = "click_hmsg_send";
        /**btn点击（编辑框－我的用户名）*/
        String CLICK_HMSG_USERNAME = "click_hmsg_username";

        /**btn点击（充值按钮）*/
        String CLICK_HPAY = "click_hpay";
        //---------------------------------------弹出礼物面板---------------------------------------------
        /**btn点击（弹出礼物面板）*/
        String CLICK_HGIFT = "click_hgift";
        /**Page加载（弹出礼物面板）*/
        String SHOW_HGIFT = "show_hgift";
        /**btn点击（鱼吧余额）*/
        String CLICK_HGIFT_BALANCE = "click_hgift_balance";
        /**btn点击（发送礼物）*/
        String CLICK_HGIFT_SEND = "click_hgift_send";
        /**request（礼物发送请求成功）*/
        String SHOW_HGIFT_SENDSUCC = "show_hgift_sendsucc";
        /**request（礼物发送请求失败）*/
        String SHOW_HGIFT_SENDFAIL = "show_hgift_sendfail";
        /**页面加载（获取类礼物领取鱼翅提示窗口展示）*/
        String SHOW_HGIFT_SEND_GET = "show_hgift_send_get";
        /**btn点击（获取类礼物领取鱼翅取消）*/
        String CLICK_HGIFT_SEND_GET = "click_hgift_send_get";

        /**页面加载（获取类礼物任务完成鱼翅提醒）*/
        String SHOW_HGIFT_SEND_GET_TASK = "show_hgift_send_get_task";
        /**
         * Begins a run of h-prefixed room codes with no comment of their own. DotTag pairs the h
         * family with the live room page, so this one becomes click_hchat|page_studio_l. The
         * p-prefixed room codes go to page_studio_p instead.
         */
        String CLICK_HCHAT = "click_hchat";
        /**
         * DotTag maps this to click_hanchor|page_studio_l. Related codes on the same page extend
         * the value with a suffix, so each is a separate code: click_hanchor_remind,
         * click_hanchor_add_group, click_hanchor_prmsg and click_hanchor_rank.
         */
        String CLICK_HANCHOR = "click_hanchor";
        /**
         * The h-side send list has three codes: this, _WK and _ALL, all tagged page_studio_l. The
         * p-side counterpart CLICK_PSENDLIST has more steps (_WK_NAME, _ALL_NAME, _CLOSE and a
         * SHOW_PSENDLIST load) and is tagged page_studio_p.
         */
        String CLICK_HSENDLIST = "click_hsendlist";
        String CLICK_HANCHOR_REMIND = "click_hanchor_remind";
        /**
         * Tagged click_hsendlist_wk|page_studio_l. It pairs with CLICK_HSENDLIST_ALL on the next
         * line the same way CLICK_PSENDLIST_WK pairs with CLICK_PSENDLIST_ALL on the p side.
         */
        String CLICK_HSENDLIST_WK = "click_hsendlist_wk";
        String CLICK_HSENDLIST_ALL = "click_hsendlist_all";

        /**页面加载（展示活动图标）*/
        String SHOW_HBIZ_ICON = "show_hbiz_icon";

        //--------------------------------------------------我-----------------------------------------------------------
        /**btn点击（实名认证－我的－须知）*/
        String CLICK_REALVERIFY_NOTES = "click_realverify_notes";
        /**btn点击(实名认证－姓名)*/
        String CLICK_REALVERIFY_NAME = "click_realverify_name";
        /**btn点击(实名认证－身份证号)*/
        String CLICK_REALVERIFY_ID = "click_realverify_id";
        /**btn点击(实名认证－身份证号通知)*/
        String CLICK_REALVERIFY_UL_ID = "click_realverify_ul_id";
        /**btn点击(手机认证提交)*/
        String CLICK_REALVERIFY_SUBMIT = "click_realverify_submit";
        /**btn点击(芝麻认证进入)*/
        String CLICK_REALVERIFY_ENTER_ZMRZ = "click_realverify_enter_zmrz";
        /**页面加载（认证成功弹窗提示）*/
        String SHOW_REALVERIFY_SUCC = "show_realverify_succ";
        /**页面加载（认证失败弹窗提示）*/
        String SHOW_REALVERIFY_FAIL = "show_realverify_fail";

        //--------------------------------------------------搜索-----------------------------------------------------------
        /**btn点击（搜索－开始搜索）*/
        String CLICK_SEARCH_SEARCH = "click_search_search";
        /**btn点击（搜索－点击history）*/
        String CLICK_SEARCH_CLICK = "click_search_click";
        /**
         * Lies between the history tap and the clear tap of the search group. DotTag files it as
         * click_search_term|page_search, the same page as every other search code listed here.
         */
        String CLICK_SEARCH_TERM = "click_search_term";
        /**btn点击（搜索－清空）*/
        String CLICK_SEARCH_CLEAR = "click_search_clear";
        /**btn点击（搜索－热点）*/
        String CLICK_SEARCH_HOT = "click_search_hot";
        /**btn点击（搜索－搜索结果（分区））*/
        String CLICK_RESULT_TYPE = "click_result_type";
        /**btn点击（搜索－搜索结果（房间））*/
        String CLICK_RESULT_ROOM = "click_result_room";
        /**btn点击（搜索－搜索结果（主播））*/
        String CLICK_RESULT_HANCHOR = "click_result_hanchor";

        //-----------------------------------------------------------------------------------------------------------------
        /**btn点击*/
        String CLICK_HBACK = "click_hback";
        /**btn点击*/
        String CLICK_HRELOAD = "click_hreload";
        /**btn点击*/
        String CLICK_HSHAREREPORT = "click_hsharereport";
        /**页面加载*/
        String SHOW_HSHAREREPORT = "show_hsharereport";
        /**btn点击*/
        String CLICK_HSHAREREPORT_TOS = "click_hsharereport_tos";
        /**request（分享成功）*/
        String SHOW_HSHAREREPORT_S_SUCC = "show_hsharereport_s_succ";
        /**request（分享失败）*/
        String SHOW_HSHAREREPORT_S_FAIL = "show_hsharereport_s_fail";
        /**btn点击（举报）*/
        String CLICK_HSHAREREPORT_R = "click_hsharereport_r";
        /**btn点击*/
        String CLICK_HSHAREREPORT_RSUBMIT = "click_hsharereport_rsubmit";
        /**request（举报成功）*/
        String SHOW_HSHAREREPORT_R_SUCC = "show_hsharereport_r_succ";
        /**页面开始请求　info*/
        String INIT_PAGE_PAY = "init_page_pay";


        /**页面加载（竖屏-share-request-fail）*/
        String SHOW_FSHARE_FAIL = "show_fshare_fail";
        /**btn点击（竖屏-关注按钮）*/
        String CLICK_FFOLLOW = "click_ffollow";
        /**
         * The follow-prompt load in the f family. It is tagged show_ffollow_remind|page_studio_l,
         * the same room page the h codes use. The tap inside the prompt,
         * CLICK_FFOLLOW_REMIND_FOLLOW, is tagged the same way.
         */
        String SHOW_FFOLLOW_REMIND = "show_ffollow_remind";
        /**btn点击（竖屏-关注提示框-取关）*/
        String CLICK_FFOLLOW_REMIND_FOLLOW = "click_ffollow_remind_follow";
        /**btn点击（竖屏-礼物送出按钮）*/
        String CLICK_FMASK_GIFT = "click_fmask_gift";
        /**btn点击（竖屏-设置）*/
        String CLICK_FSETTING = "click_fsetting";
        /**page加载（竖屏-设置）*/
        String SHOW_FSETTING = "show_fsetting";

        /**btn点击*/
        String CLICK_FSETTING_SWITCHPLAYER = "click_fsetting_switchplayer";
        /**btn点击*/
        String CLICK_FSETTING_TRAN = "click_fsetting_tran";
        /**btn点击*/
        String CLICK_FSETTING_FONT = "click_fsetting_font";
        /**btn点击*/
        String CLICK_FSETTING_SCRI = "click_fsetting_scri";
        /**btn点击*/
        String CLICK_FSETTING_RATIO = "click_fsetting_ratio";
        /**btn点击*/
        String CLICK_FSETTING_POS = "click_fsetting_pos";
        /**btn点击*/
        String CLICK_FSETTING_SLEEP = "click_fsetting_sleep";

        //---------------------------------------弹出礼物面板---------------------------------------------
        /**btn点击（弹出礼物面板）*/
        String CLICK_FGIFT = "click_fgift";
        /**Page加载（弹出礼物面板）*/
        String SHOW_FGIFT = "show_fgift";
        /**btn点击（发送礼物）*/
        String CLICK_FGIFT_SEND = "click_fgift_send";
        /**request（礼物发送请求成功）*/
        String SHOW_FGIFT_SENDSUCC = "show_fgift_sendsucc";
        /**request（礼物发送请求失败）*/
        String SHOW_FGIFT_SENDFAIL = "show_fgift_sendfail";
        /**页面加载（获取类礼物领取鱼翅提示窗口展示）*/
        String SHOW_FGIFT_SEND_GET = "show_fgift_send_get";
        /**btn点击（获取类礼物领取鱼翅取消）*/
        String CLICK_FGIFT_SEND_GET = "click_fgift_send_get";

        /**页面加载（获取类礼物任务完成鱼翅提醒）*/
        String SHOW_FGIFT_SEND_GET_TASK = "show_fgift_send_get_task";
        /**btn点击（鱼吧余额）*/
        String CLICK_FGIFT_BALANCE = "click_fgift_balance";

        /**
         * An f-prefixed room tap tagged click_flock|page_studio_l. The f family shares
         * page_studio_l with the h family, so the letter prefix and not the page separates them.
         */
        String CLICK_FLOCK = "click_flock";

        /**
         * Pairs with SHOW_FMSG_WORD just below it: the click value and the show value differ only
         * in the first word. DotTag gives click_fmsg_word|page_studio_l and
         * show_fmsg_word|page_studio_l.
         */
        String CLICK_FMSG_WORD = "click_fmsg_word";
        /**page加载（填入文字弹幕）*/
        String SHOW_FMSG_WORD = "show_fmsg_word";

        /**
         * Click side of the h activity icon, whose load code SHOW_HBIZ_ICON appears earlier. The f
         * and p families repeat the pattern as click_fbiz_icon and click_pbiz_icon, and the three
         * land on page_studio_l, page_studio_l and page_studio_p.
         */
        String CLICK_HBIZ_ICON = "click_hbiz_icon";

        //////////////////////////快播////////////////////////
        /**页面加载*/
        String SHOW_NOWIFI_REMIND = "show_nowifi_remind";
        /**
         * Follows SHOW_NOWIFI_REMIND above it. This tap continues past that prompt, and
         * SHOW_NOWIFI_CONTINUE_REMIND below records the next prompt. All three tags end in
         * |page_studio_l.
         */
        String CLICK_NOWIFI_CONTINUE = "click_nowifi_continue";
        /**页面加载*/
        String SHOW_NOWIFI_CONTINUE_REMIND = "show_nowifi_continue_remind";
        /**
         * The stop choice from the no-wifi prompt, tagged click_nowifi_stop|page_studio_l. It sits
         * beside CLICK_NOWIFI_CONTINUE, and only one of the two is expected per prompt.
         */
        String CLICK_NOWIFI_STOP = "click_nowifi_stop";
        /**
         * The third choice from the no-wifi prompt, tagged click_nowifi_dataplan|page_studio_l.
         * The data-plan tap on the personal page is a different code: click_data_plan|page_my.
         */
        String CLICK_NOWIFI_DATAPLAN = "click_nowifi_dataplan";
        /**页面加载*/
        String SHOW_REEFAULT_REMIND = "show_reefault_remind";
        /**
         * Continue choice for the prompt loaded by SHOW_REEFAULT_REMIND. Its value starts
         * freefault while that load code starts reefault, so the two cannot be matched on a shared
         * prefix. DotTag lists them as separate literals on page_studio_l.
         */
        String CLICK_FREEFAULT_CONTINUE = "click_freefault_continue";
        String CLICK_FREEFAULT_CANCLE = "click_freefault_cancle";
        /**
         * Click half of the gift-box pair. SHOW_BOX_OUTSIDE_GIFTBOX just below is the load half,
         * and both are tagged page_studio_l.
         */
        String CLICK_BOX_OUTSIDE_GIFTBOX = "click_box_outside_giftbox";
        /**页面加载*/
        String SHOW_BOX_OUTSIDE_GIFTBOX = "show_box_outside_giftbox";
        /**页面加载*/
        String SHOW_BOX_OUTSIDE_GIFTWATCH = "show_box_outside_giftwatch";
        /**
         * Click half of the gift-watch pair, with SHOW_BOX_OUTSIDE_GIFTWATCH above as the load
         * half. DotTag lists both as click_/show_box_outside_giftwatch|page_studio_l.
         */
        String CLICK_BOX_OUTSIDE_GIFTWATCH = "click_box_outside_giftwatch";
        /**
         * Opens the h first-pay prompt set: this tap, SHOW_HFIRSTPAY_REMIND, then the _CLOSE, _NO
         * and _GET taps, all tagged page_studio_l. The p family repeats the same suffixes under
         * CLICK_PFIRSTPAY_REMIND on page_studio_p.
         */
        String CLICK_HFIRSTPAY_REMIND = "click_hfirstpay_remind";
        /**页面加载*/
        String SHOW_HFIRSTPAY_REMIND = "show_hfirstpay_remind";
        /**
         * Close choice of the h first-pay prompt, tagged
         * click_hfirstpay_remind_close|page_studio_l. The f and p prompts have their own close
         * codes with the same suffix.
         */
        String CLICK_HFIRSTPAY_REMIND_CLOSE = "click_hfirstpay_remind_close";
        String CLICK_HFIRSTPAY_REMIND_NO = "click_hfirstpay_remind_no";
        /**
         * Accept choice of the h first-pay prompt. The value ends in _get like
         * CLICK_FFIRSTPAY_REMIND_GET and CLICK_PFIRSTPAY_REMIND_GET, and these differ only in the
         * letter after click_.
         */
        String CLICK_HFIRSTPAY_REMIND_GET = "click_hfirstpay_remind_get";
        /**
         * f-side back tap, tagged click_fback|page_studio_l. The h-side back tap is CLICK_HBACK,
         * tagged click_hback|page_studio_l, so both back taps share one page.
         */
        String CLICK_FBACK = "click_fback";
        /**
         * Opens a three-code group: this tap, SHOW_FCLAR for the load, and CLICK_FCLAR_SETTING for
         * the choice inside it. All three pair with page_studio_l in DotTag.
         */
        String CLICK_FCLAR = "click_fclar";
        /**页面加载*/
        String SHOW_FCLAR = "show_fclar";
        String CLICK_FCLAR_SETTING = "click_fclar_setting";
        /**
         * Starts the f share flow: this tap, SHOW_FSHARE, CLICK_FSHARE_TOSHARE, then
         * SHOW_FSHARE_SUCC, with SHOW_FSHARE_FAIL listed earlier for failure. Each is tagged
         * page_studio_l.
         */
        String CLICK_FSHARE = "click_fshare";
        /**页面加载*/
        String SHOW_FSHARE = "show_fshare";
        /**
         * The send step in the f share flow. Its outcome goes to SHOW_FSHARE_SUCC on the next
         * line, or to SHOW_FSHARE_FAIL defined further up. Both outcomes share page_studio_l.
         */
        String CLICK_FSHARE_TOSHARE = "click_fshare_toshare";
        /**页面加载*/
        String SHOW_FSHARE_SUCC = "show_fshare_succ";

        //////////////////////////主播/////////////////////////////////////////
        /**页面初始化*/
        String INIT_PAGE_SEARCH = "init_page_search";
        /**
         * First of the p family in this block. DotTag gives click_pclose|page_studio_p, and the p
         * letter marks the codes recorded on page_studio_p rather than page_studio_l.
         */
        String CLICK_PCLOSE = "click_pclose";
        /**
         * Click on the p avatar, tagged click_pavatar|page_studio_p. SHOW_PAVATAR below records
         * the load that follows. The _REPORT, _FOLLOW, _CLOSE, _ADD_GROUP and _PRMSG codes extend
         * this value.
         */
        String CLICK_PAVATAR = "click_pavatar";
        String SHOW_PAVATAR = "show_pavatar";
        /**
         * Starts the p report flow. Its outcome is SHOW_PAVATAR_REPORT_SUCC or _FAIL, and closing
         * it is CLICK_PAVATAR_REPORT_CLOSE. All four are tagged page_studio_p.
         */
        String CLICK_PAVATAR_REPORT = "click_pavatar_report";
        /**btn点击（单击头像/观、直播间）*/
        String CLICK_AVATAR_AVATAR = "click_avatar_avatar";
        /**btn点击（到主播主页/观、直播间）*/
        String CLICK_AVATAR_HOMEPAGE = "click_avatar_homepage";
        /**请求(举报成功)*/
        String SHOW_PAVATAR_REPORT_SUCC = "show_pavatar_report_succ";
        /**请求(举报失败)*/
        String SHOW_PAVATAR_REPORT_FAIL = "show_pavatar_report_fail";
        /**btn点击（关闭举报框)*/
        String CLICK_PAVATAR_REPORT_CLOSE = "click_pavatar_report_close";
        /**btn点击*/
        String CLICK_PAVATAR_FOLLOW = "click_pavatar_follow";
        /**btn点击*/
        String CLICK_PAVATAR_CLOSE = "click_pavatar_close";
        /**btn点击*/
        String CLICK_PFOLLOW = "click_pfollow";
        /**btn点击*/
        String CLICK_PMSGNAME_TOPAVATAR = "click_pmsgname_topavatar";
        /**btn点击*/
        String CLICK_PSENDLIST = "click_psendlist";
        /**页面加载*/
        String SHOW_PSENDLIST = "show_psendlist";
        /**btn点击*/
        String CLICK_PSENDLIST_WK = "click_psendlist_wk";
        /**btn点击*/
        String CLICK_PSENDLIST_WK_NAME = "click_psendlist_wk_name";
        /**btn点击*/
        String CLICK_PSENDLIST_ALL = "click_psendlist_all";
        /**btn点击*/
        String CLICK_PSENDLIST_ALL_NAME = "click_psendlist_all_name";
        /**btn点击*/
        String CLICK_PSENDLIST_CLOSE = "click_psendlist_close";
        /**btn点击*/
        String CLICK_PMSG = "click_pmsg";
        /**btn点击*/
        String CLICK_PMSG_RADIA = "click_pmsg_radia";
        /**btn点击*/
        String CLICK_PMSG_SEND = "click_pmsg_send";
        /**request（发送广播弹幕，弹出充值窗口）*/
        String SHOW_PMSG_SENDRADIA_PAY = "show_pmsg_sendradia_pay";
        /**btn点击*/
        String CLICK_PSHARE = "click_pshare";
        /**页面加载*/
        String SHOW_PSHARE = "show_pshare";

        /**
         * f-side message send, tagged click_fmsg_send|page_studio_l. The h-side equivalent is
         * click_hmsg_send and the p-side is click_pmsg_send, so the same action has three codes
         * split by letter and page.
         */
        String CLICK_FMSG_SEND = "click_fmsg_send";
        String CLICK_FMSG_ON = "click_fmsg_on";
        /**
         * Opens the f list group: this tap, SHOW_FLIST, then CLICK_FLIST_ROOM. All three are
         * tagged page_studio_l.
         */
        String CLICK_FLIST = "click_flist";
        /**页面加载*/
        String SHOW_FLIST = "show_flist";
        String CLICK_FLIST_ROOM = "click_flist_room";
        String CLICK_FRELOAD = "click_freload";
        /**
         * Starts the f verification flow: this tap, SHOW_FYWONLINE, the _CODE and _NEWCODE taps,
         * SHOW_FYWONLINE_CODEPHONE, and the _SUCC or _FAIL result. DotTag places each on
         * page_studio_l.
         */
        String CLICK_FYWONLINE = "click_fywonline";
        /**页面加载（证件认证页面加载）*/
        String SHOW_FYWONLINE = "show_fywonline";
        /**btn点击（证件认证-获取验证码）*/
        String CLICK_FYWONLINE_CODE = "click_fywonline_code";
        /**btn点击（证件认证-获取新验证码）*/
        String CLICK_FYWONLINE_NEWCODE = "click_fywonline_newcode";
        /**page加载（证件认证-识别出手机展示手机号）*/
        String SHOW_FYWONLINE_CODEPHONE = "show_fywonline_codephone";

        /**page加载（证件认证-申请成功弹窗）*/
        String SHOW_FYWONLINE_SUCC = "show_fywonline_succ";
        /**page加载（证件认证-申请失败弹窗）*/
        String SHOW_FYWONLINE_FAIL = "show_fywonline_fail";
        /**page加载（分享提示框）*/
        String SHOW_FSHARE_REMIND = "show_fshare_remind";
        /**request（提示框分享（不加鱼丸））*/
        String CLICK_FSHARE_REMIND_S = "click_fshare_remind_s";
        /**request（提示框分享成功（加鱼丸））*/
        String SHOW_FSHARE_REMIND_SUCC = "show_fshare_remind_succ";
        /**request（提示框分享失败（加鱼丸））*/
        String SHOW_FSHARE_REMIND_FAIL = "show_fshare_remind_fail";
        /**btn点击（分享关闭）*/
        String CLICK_FSHARE_REMIND_CLOSE = "click_fshare_remind_close";
        /**btn点击（分享-不分享）*/
        String CLICK_FSHARE_REMIND_NO = "click_fshare_remind_no";

        /**
         * f-side activity icon load. It pairs with CLICK_FBIZ_ICON on the next line, and both
         * become |page_studio_l tags, as the h icon codes do.
         */
        String SHOW_FBIZ_ICON = "show_fbiz_icon";
        String CLICK_FBIZ_ICON = "click_fbiz_icon";

        /**
         * Variant of SHOW_HBIZ_ICON with a _game suffix, tagged show_hbiz_icon_game|page_studio_l.
         * SHOW_PBIZ_ICON_GAME repeats it for page_studio_p.
         */
        String SHOW_HBIZ_ICON_GAME = "show_hbiz_icon_game";


        /**page加载（首次充值提示-弹窗）*/
        String SHOW_FFIRSTPAY_REMIND = "show_ffirstpay_remind";
        /**btn点击（首次充值提示-弹窗-关闭）*/
        String CLICK_FFIRSTPAY_REMIND_CLOSE = "click_ffirstpay_remind_close";
        /**btn点击（首次充值提示-弹窗-不充值）*/
        String CLICK_FFIRSTPAY_REMIND_NO = "click_ffirstpay_remind_no";
        /**btn点击（首次充值提示-弹窗-领取）*/
        String CLICK_FFIRSTPAY_REMIND_GET = "click_ffirstpay_remind_get";


        /**页面加载前期*/
        String INIT_PAGE_STUDIO_L = "init_page_studio_l";
        /**btn点击（*/
        String CLICK_PFIRSTPAY_REMIND_GET = "click_pfirstpay_remind_get";

        /**btn点击（房间-观看记录列表）*/
        String CLICK_HISTORY_NOWLIVE_ROOM = "click_history_nowlive_room";
        /**btn点击（房间-观看记录列表）*/
        String CLICK_HISTORY_NOTLIVE_ROOM = "click_history_notlive_room";
        /**btn点击（直播间面板-更多*/
        String CLICK_LIVE_MORE = "click_live_more";
        /**btn点击（直播间面板-更*/
        String CLICK_LIVE_MORE_INFORM = "click_live_more_inform";
        /**btn点击（直播间面板-更*/
        String CLICK_LIVE_MORE_BPS = "click_live_more_bps";
        /**btn点击（直播间面板-更*/
        String CLICK_LIVE_MORE_RESOLUTION = "click_live_more_resolution";
        /**btn点击（直播间面板-更*/
        String CLICK_LIVE_MORE_FPS = "click_live_more_fps";
        /**btn点击（直播间面板-更*/
        String CLICK_LIVE_MORE_SAVEVIDEO = "click_live_more_savevideo";
        /**btn点击（直播间面板-更*/
        String CLICK_LIVE_MORE_COMPLETE = "click_live_more_complete";
        /**btn点击（直播间面板-更*/
        String CLICK_LIVE_MORE_BACK = "click_live_more_back";
        /**btn点击（直播间面板-更*/
        String CLICK_LIVE_MORE_BACK_GIVEUP = "click_live_more_back_giveup";
        /**btn点击（直播间面板-更*/
        String CLICK_LIVE_MORE_BACK_CONTINUE = "click_live_more_back_continue";

        /**btn点击（直播间面板-*/
        String CLICK_LIVE_TITLE = "click_live_title";
        /**btn点击（直播间面板-*/
        String SHOW_LIVE_TITLE = "show_live_title";
        /**btn点击（直播间面板-*/
        String CLICK_LIVE_TITLE_MODIFY = "click_live_title_modify";
        /**btn点击（直播间面板-*/
        String CLICK_LIVE_TITLE_MODIFY_SUBMIT = "click_live_title_modify_submit";
        /**btn点击（直播间面板-*/
        String SHOW_LIVE_TITLE_MODIFY_SUCC = "show_live_title_modify_succ";
        /**btn点击（直播间面板-*/
        String SHOW_LIVE_TITLE_MODIFY_FAIL = "show_live_title_modify_fail";
        /**btn点击（直播间面板-*/
        String CLICK_LIVE_TITLE_CLOSE = "click_live_title_close";
        /**btn点击（直播间面板-*/
        String CLICK_LIVE_PTYPE = "click_live_ptype";
        /**btn点击（直播间面板-*/
        String CLICK_LIVE_PTYPE_BEAUTY = "click_live_ptype_beauty";
        /**btn点击（直播间面板-*/
        String CLICK_LIVE_PTYPE_CAM = "click_live_ptype_cam";
        /**btn点击（直播间面板-*/
        String CLICK_LIVE_PTYPE_BACK = "click_live_ptype_back";
        /**btn点击（直播*/
        String CLICK_PSHARE_TOS = "click_pshare_tos";
        /**页面加载*/
        String SHOW_PSHARE_SUCC = "show_pshare_succ";
        /**
         * Failure outcome of the p share flow, tagged show_pshare_fail|page_studio_p. It mirrors
         * SHOW_PSHARE_SUCC just above, in the same way SHOW_FSHARE_FAIL mirrors SHOW_FSHARE_SUCC.
         */
        String SHOW_PSHARE_FAIL = "show_pshare_fail";
        /**btn点击（直播*/
        String CLICK_PGIFT = "click_pgift";
        /**btn点击（主播*/
        String SHOW_PGIFT = "show_pgift";

        /**
         * Part of the p gift set. The h, f and p gift sets each hold nine codes with the same
         * suffixes: the panel click and load, _BALANCE, _SEND, _SENDSUCC, _SENDFAIL, _SEND_GET
         * twice, and _SEND_GET_TASK. The h and f sets are tagged page_studio_l, the p set
         * page_studio_p.
         */
        String CLICK_PGIFT_BALANCE = "click_pgift_balance";

        /**
         * The p gift send tap. DotTag gives click_pgift_send|page_studio_p, and the request result
         * follows as SHOW_PGIFT_SENDSUCC or SHOW_PGIFT_SENDFAIL further down.
         */
        String CLICK_PGIFT_SEND = "click_pgift_send";

        String SHOW_PGIFT_SEND_GET = "show_pgift_send_get";

        /**
         * Tap inside the claim prompt, tagged click_pgift_send_get|page_studio_p. Its h and f
         * twins carry the Chinese comment saying this is the cancel choice.
         */
        String CLICK_PGIFT_SEND_GET = "click_pgift_send_get";

        /**
         * The task-reminder load after a p gift, tagged show_pgift_send_get_task|page_studio_p.
         * Its h and f twins are show_hgift_send_get_task and show_fgift_send_get_task.
         */
        String SHOW_PGIFT_SEND_GET_TASK = "show_pgift_send_get_task";

        /**
         * Success result of the p gift request. Unlike the h and f sets, the p set lists _SENDSUCC
         * and _SENDFAIL after the _SEND_GET codes. Order in the interface has no effect, so this
         * only changes where to look.
         */
        String SHOW_PGIFT_SENDSUCC = "show_pgift_sendsucc";

        String SHOW_PGIFT_SENDFAIL = "show_pgift_sendfail";

        /**btn点击（直播间-点赞按钮）*/
        String CLICK_PPRAISE = "click_ppraise";
        /**btn点击（直播间-end）*/
        String SHOW_PEND = "show_pend";
        /**btn点击（直播间-end）*/
        String CLICK_PEND_FOLLOW = "click_pend_follow";

        /**
         * Share tap on the p end screen. The value ends in toshar, and the DotTag literal repeats
         * that exact text as click_pend_share_toshar|page_studio_p, so the two stay equal as
         * strings.
         */
        String CLICK_PEND_SHARE_TOSHAR = "click_pend_share_toshar";

        String SHOW_PEND_SHARE_SUCC = "show_pend_share_succ";

        String SHOW_PEND_SHARE_FAIL = "show_pend_share_fail";

        /**
         * p-family tap tagged click_plmove|page_studio_p. It sits between the end-screen codes and
         * the p activity icon codes.
         */
        String CLICK_PLMOVE = "click_plmove";
        /**btn点击（直播*/
        String CLICK_PBIZ_ICON = "click_pbiz_icon";

        /**
         * p-side activity icon load, tagged show_pbiz_icon|page_studio_p. The click code is
         * CLICK_PBIZ_ICON above, and SHOW_PBIZ_ICON_GAME below is the _game variant.
         */
        String SHOW_PBIZ_ICON = "show_pbiz_icon";

        String SHOW_PBIZ_ICON_GAME = "show_pbiz_icon_game";

        String CLICK_PFIRSTPAY_REMIND = "click_pfirstpay_remind";
        /**page加载（首次充值提示-弹窗）*/
        String SHOW_PFIRSTPAY_REMIND = "show_pfirstpay_remind";
        /**btn点击（首次充值提示-弹窗-关闭）*/
        String CLICK_PFIRSTPAY_REMIND_CLOSE = "click_pfirstpay_remind_close";
        /**btn点击（首次充值提示-弹窗-不充值）*/
        String CLICK_PFIRSTPAY_REMIND_NO = "click_pfirstpay_remind_no";
        /**页面加载前期*/
        String INIT_PAGE_STUDIO_P = "init_page_studio_p";

        /**页面加载（实名认证-请求-失败）*/
        String SHOW_MEM_NNAME_FINISH_FAIL = "show_mem_nname_finish_fail";
        /**btn点击（实名认证-充值）*/
        String CLICK_MEM_NNAME_PAY = "click_mem_nname_pay";
        /**页面加载（实名认证-充值提醒）*/
        String SHOW_MEM_NNAME_PAY_REMIND = "show_mem_nname_pay_remind";
        /**btn点击（实名认证-个人信息确认充值）*/
        String CLICK_MEM_NNAME_PAY_CFM = "click_mem_nname_pay_cfm";
        /**btn点击（竖屏-点击banner图标）*/
        String CLICK_FYWONLINE_ACT_IMAGE = "click_fywonline_act_image";

        /**btn点击（主播-点击群聊）*/
        String CLICK_HANCHOR_ADD_GROUP = "click_hanchor_add_group";
        /**请求（主播-点击群聊-请求成功返回）*/
        String SHOW_HANCHOR_ADD_GROUP_SUCC = "show_hanchor_add_group_succ";
        /**请求（主播-点击群聊-请求失败返回）*/
        String SHOW_HANCHOR_ADD_GROUP_FAIL = "show_hanchor_add_group_fail";

        /**btn点击（主面板用户头像-点击群聊）*/
        String CLICK_PAVATAR_ADD_GROUP = "click_pavatar_add_group";
        /**请求（主面板用户头像-点击群聊-请求成功返回）*/
        String SHOW_PAVATAR_ADD_GROUP_SUCC = "show_pavatar_add_group_succ";
        /**请求（主面板用户头像-点击群聊-请求失败返回）*/
        String SHOW_PAVATAR_ADD_GROUP_FAIL = "show_pavatar_add_group_fail";


        //========================================start up pic=====================
        /**页面加载（进入主页面前的停留页面-引导页-初始化）*/
        String SHOW_STARTUP_FIGURE = "show_startup_figure";
        /**btn点击（搜索-分类-搜索结果）*/
        String CLICK_RESULT_TAG = "click_result_tag";

        /**btn点击（主播-画质区域-镜像）*/
        String CLICK_LIVE_LTYPE_MIRROR = "click_live_ltype_mirror";
        /**btn点击（开播-画质区域-镜像）*/
        String CLICK_LIVE_PTYPE_MIRROR = "click_live_ptype_mirror";
        /**btn点击（主播-画质区域-分辨率）*/
        String CLICK_LIVE_LTYPE_RESOLUTION = "click_live_ltype_resolution";
        /**
         * Resolution tap with ptype in the value, the twin of CLICK_LIVE_LTYPE_RESOLUTION above.
         * Both are tagged page_pliveset, whereas the ltype and ptype mirror taps are tagged
         * page_live_anchor. Neighbouring codes can therefore belong to different pages.
         */
        String CLICK_LIVE_PTYPE_RESOLUTION = "click_live_ptype_resolution";
        /**btn点击（横屏-share-change）*/
        String CLICK_HSHAREREPORT_CHANGE = "click_hsharereport_change";
        /**btn点击（竖屏-share-change）*/
        String CLICK_FSHARE_CHANGE = "click_fshare_change";
        /**btn点击（竖屏-pshare-change）*/
        String CLICK_PSHARE_CHANGE = "click_pshare_change";
        /**btn点击（主播-观看足迹-》个人）*/
        String CLICK_WATCH_FOOTPOINT = "click_watch_footpoint";
        /**btn点击（主播-观看足迹-》房间）*/
        String CLICK_WATCH_FOOTPOINT_ROOM = "click_watch_footpoint_room";
        /**btn点击（直播-分类）*/
        String CLICK_CLASS = "click_class";
        /**btn点击（直播-分类-tag）*/
        String CLICK_CLASS_TAG = "click_class_tag";
        /**btn点击（直播-分区-台标*/
        String CLICK_CLASS_HOT = "click_class_hot";
        /**btn点击（主播-镜像-关闭）*/
        String CLICK_LIVE_PTYPE_CLOSE = "click_live_ptype_close";
        /**btn点击（主播-封面-添加）*/
        String CLICK_LIVE_PTYPE_ADDCOVER = "click_live_ptype_addcover";
        /**btn点击（主播-封面-标准vs）*/
        String CLICK_LIVE_PTYPE_COVERSTANDARD = "click_live_ptype_coverstandard";
        /**btn点击（主播-封面-分享）*/
        String CLICK_LIVE_PTYPE_SHARE = "click_live_ptype_share";
        /**btn点击（主播-开播）*/
        String CLICK_LIVE_PTYPE_START = "click_live_ptype_start";
        /**btn点击（主播-分享--new菜单-上传)*/
        String CLICK_LIVE_PTYPE_NEW_UPLOAD = "click_live_ptype_new_upload";
        /**btn点击（主播-分享-旧菜单-上传）*/
        String CLICK_LIVE_PTYPE_OLD_UPLOAD = "click_live_ptype_old_upload";
        /**btn点击（主播-分享-旧菜单-开播）*/
        String CLICK_LIVE_PTYPE_OLD_LIVE = "click_live_ptype_old_live";
        /**btn点击（主播-封面-title）*/
        String CLICK_LIVE_LTYPE = "click_live_ltype";
        /**btn点击（主播-封面-beauty）*/
        String CLICK_LIVE_LTYPE_BEAUTY = "click_live_ltype_beauty";
        /**btn点击（主播-封面-cam）*/
        String CLICK_LIVE_LTYPE_CAM = "click_live_ltype_cam";
        /**btn点击（主播-封面-back）*/
        String CLICK_LIVE_LTYPE_BACK = "click_live_ltype_back";
        /**btn点击（主播-封面-close）*/
        String CLICK_LIVE_LTYPE_CLOSE = "click_live_ltype_close";
        /**btn点击（主播-封面-tag_sel）*/
        String CLICK_LIVE_LTYPE_TAGSEL = "click_live_ltype_tagsel";
        /**btn点击（主播-封面-开播）*/
        String CLICK_LIVE_LTYPE_START = "click_live_ltype_start";
        /**btn点击（主播-封面-分享）*/
        String CLICK_LIVE_LTYPE_SHARE = "click_live_ltype_share";
        /**btn点击（主播-分享title）*/
        String CLICK_LIVE_STYPE = "click_live_stype";
        /**btn点击（主播-分享-back）*/
        String CLICK_LIVE_STYPE_BACK = "click_live_stype_back";
        /**btn点击（主播-分享-tag_sel）*/
        String CLICK_LIVE_STYPE_TAGSEL = "click_live_stype_tagsel";
        /**btn点击（购物车tab*/
        String CLICK_MDSE_BUY_TAB = "click_mdse_buy_tab";
        /**page加载（商品list）*/
        String SHOW_MDSE_LIST = "show_mdse_list";

        /**
         * Third code of the merchandise group, after CLICK_MDSE_BUY_TAB and SHOW_MDSE_LIST. All
         * three are tagged page_studio_l.
         */
        String CLICK_MDSE_LIST = "click_mdse_list";

        /**
         * Opens the nname group on page_my: this tap, _NEW, _GET_VOICECODE, _VOICECODE and
         * _FINISH. The finish outcome is recorded by SHOW_MEM_NNAME_FINISH_SUCC here or
         * SHOW_MEM_NNAME_FINISH_FAIL earlier.
         */
        String CLICK_MEM_NNAME = "click_mem_nname";

        String CLICK_MEM_NNAME_NEW = "click_mem_nname_new";

        /**
         * Voice-code request inside the nname flow, tagged click_mem_nname_get_voicecode|page_my.
         * The sign-up flow has the same step as click_sign_phone_get_voicecode|com_module, a
         * different code.
         */
        String CLICK_MEM_NNAME_GET_VOICECODE = "click_mem_nname_get_voicecode";

        String CLICK_MEM_NNAME_VOICECODE = "click_mem_nname_voicecode";

        /**
         * Finish tap of the nname flow, tagged click_mem_nname_finish|page_my. The result that
         * follows is show_mem_nname_finish_succ or show_mem_nname_finish_fail, both also page_my.
         */
        String CLICK_MEM_NNAME_FINISH = "click_mem_nname_finish";

        String SHOW_MEM_NNAME_FINISH_SUCC = "show_mem_nname_finish_succ";


        /**
         * An init_ code whose value is init_ followed by PageCode.PAGE_HISTORY. DotTag pairs it as
         * init_page_history|page_history.
         */
        String INIT_PAGE_HISTORY = "init_page_history";

        /**btn点击(我的-开播*/
        String CLICK_OPEN_VIDEO_HOME = "click_open_video_home";
        /**
         * Open-video tap from the personal page, tagged click_open_video_my|page_my. Its twin
         * CLICK_OPEN_VIDEO_HOME above is tagged page_home.
         */
        String CLICK_OPEN_VIDEO_MY = "click_open_video_my";
        /**
         * One of the few codes DotTag pairs with two pages: click_open_video_tophone|page_home and
         * click_open_video_tophone|page_my. Both tags share this one action value.
         */
        String CLICK_OPEN_VIDEO_TOPHONE = "click_open_video_tophone";

        /**btn点击()*/
        String CLICK_RECORD_SSEL = "click_record_ssel";

        /**
         * Loads the record page. The value differs from PageCode.PAGE_VRECORD (page_record versus
         * page_vrecord), so it is not init_ followed by the page code. DotTag still pairs it as
         * init_page_record|page_vrecord.
         */
        String INIT_PAGE_RECORD = "init_page_record";

        /**
         * One of the ten record codes (SSEL, INIT_PAGE_RECORD, UPLOAD, START, BACK, END, CLIP and
         * the three EDIT_ codes). DotTag pairs all ten with page_vrecord.
         */
        String CLICK_RECORD_UPLOAD = "click_record_upload";

        String CLICK_RECORD_START = "click_record_start";

        String CLICK_RECORD_BACK = "click_record_back";

        /**
         * Stops recording, tagged click_record_end|page_vrecord. CLICK_RECORD_START two codes
         * above marks the start of the same recording.
         */
        String CLICK_RECORD_END = "click_record_end";

        String CLICK_RECORD_CLIP = "click_record_clip";

        /**
         * Publishes from the record editor. The editor's three choices (_PUBLISH, _COVER, _GIVEUP)
         * share the edit_ segment and the page_vrecord tag.
         */
        String CLICK_RECORD_EDIT_PUBLISH = "click_record_edit_publish";

        String CLICK_RECORD_EDIT_COVER = "click_record_edit_cover";

        String CLICK_RECORD_EDIT_GIVEUP = "click_record_edit_giveup";

        /**
         * Tagged click_follow|page_follow. It is shorter than CLICK_FOLLOW_LOGIN and the other
         * click_follow_ values, and each of those longer values is a separate code.
         */
        String CLICK_FOLLOW = "click_follow";

        /**
         * Opens the order group on page_follow: this tap, _AUTHOR, _VIDEO, and CLICK_ORDER_LOGIN
         * further down. All four are tagged page_follow.
         */
        String CLICK_ORDER = "click_order";

        String CLICK_ORDER_AUTHOR = "click_order_author";

        String CLICK_ORDER_VIDEO = "click_order_video";

        /**
         * First of three anchor codes (_INFORM, _RELATE, _HOT), all tagged page_studio_l.
         * CLICK_ANCHOR_INCOME and CLICK_ANCHOR_RANK later share the click_anchor_ start but are
         * tagged page_my.
         */
        String CLICK_ANCHOR_INFORM = "click_anchor_inform";

        String CLICK_ANCHOR_RELATE = "click_anchor_relate";

        String CLICK_ANCHOR_HOT = "click_anchor_hot";

        /**
         * Value is init_ followed by PageCode.PAGE_STUDIO_V, and DotTag pairs it as
         * init_page_studio_v|page_studio_v. The studio_l and studio_p init codes follow the same
         * rule.
         */
        String INIT_PAGE_STUDIO_V = "init_page_studio_v";

        /**
         * First of the video-room taps tagged page_studio_v: report, fullscreen, msg, msg_send and
         * title share all have tags ending |page_studio_v.
         */
        String CLICK_VIDEO_REPORT = "click_video_report";

        String CLICK_VIDEO_FULLSCREEN = "click_video_fullscreen";

        String CLICK_VIDEO_MSG = "click_video_msg";

        String CLICK_VIDEO_MSG_SEND = "click_video_msg_send";

        /**
         * Share tap on the video room, tagged click_title_share|page_studio_v. The follow-up
         * CLICK_TITLE_SHARE_TOS adds _tos and has its own tag on the same page.
         */
        String CLICK_TITLE_SHARE = "click_title_share";

        /**
         * Tagged only for the home page, click_class_tag_all|page_home. CLICK_CLASS and
         * CLICK_CLASS_TAG are tagged for both page_home and page_video.
         */
        String CLICK_CLASS_TAG_ALL = "click_class_tag_all";



        /**
         * One of six hot and public class codes (hot, hot_more, hot_room, public, public_more,
         * public_room), all tagged page_home.
         */
        String CLICK_CLASS_HOT_MORE = "click_class_hot_more";

        String CLICK_CLASS_HOT_ROOM = "click_class_hot_room";

        String CLICK_CLASS_PUBLIC = "click_class_public";

        String CLICK_CLASS_PUBLIC_MORE = "click_class_public_more";

        String CLICK_CLASS_PUBLIC_ROOM = "click_class_public_room";

        /**
         * Click half of the red-envelope pair. SHOW_REDENVELOP two lines down is the load half,
         * and both are tagged page_studio_l.
         */
        String CLICK_REDENVELOP = "click_redenvelop";

        String SHOW_REDENVELOP = "show_redenvelop";








        /**
         * Value is show_ followed by PageCode.PAGE_VIDEO, matching show_page_home and
         * show_page_live. DotTag gives show_page_video|page_video.
         */
        String SHOW_PAGE_VIDEO = "show_page_video";

        /**
         * Unlike the other click_navi_ tab codes, which DotTag files under com_module, this one is
         * tagged click_navi_video|page_video.
         */
        String CLICK_NAVI_VIDEO = "click_navi_video";

        String CLICK_RECOM_SLIDE_VIDEO = "click_recom_slide_video";

        String CLICK_RECOMMEND_RECOM_HOT_VIDEO = "click_recommend_recom_hot_video";

        /**
         * Part of the hot-list group on page_video: _CHANGE, _LIST and _LIST_SWITCH. Each is
         * tagged click_recom_hot_..._|page_video rather than page_home.
         */
        String CLICK_RECOM_HOT_CHANGE = "click_recom_hot_change";

        String CLICK_RECOM_HOT_LIST = "click_recom_hot_list";


        /**
         * Tagged click_recom_hot_list_switch|page_video. The value extends CLICK_RECOM_HOT_LIST,
         * so a prefix match on click_recom_hot_list would take in both codes.
         */
        String CLICK_RECOM_HOT_LIST_SWITCH = "click_recom_hot_list_switch";

        String CLICK_RECOM_TAG_VIDEO = "click_recom_tag_video";

        String CLICK_RECOM_TAG_COLUMN = "click_recom_tag_column";

        String CLICK_RECOM_AUTHOR = "click_recom_author";

        /**
         * First of the class codes on page_video: all, all_video, tag_video, sel, sel_all, sel_tag
         * and sel_select, each with a |page_video tag.
         */
        String CLICK_CLASS_ALL = "click_class_all";

        String CLICK_CLASS_ALL_VIDEO = "click_class_all_video";

        String CLICK_CLASS_TAG_VIDEO = "click_class_tag_video";

        /**
         * Opens the sel sub-group. The three follow-ups (_SEL_ALL, _SEL_TAG, _SEL_SELECT) and this
         * tap are all tagged page_video.
         */
        String CLICK_CLASS_SEL = "click_class_sel";

        String CLICK_CLASS_SEL_ALL = "click_class_sel_all";

        String CLICK_CLASS_SEL_TAG = "click_class_sel_tag";

        String CLICK_CLASS_SEL_SELECT = "click_class_sel_select";

        /**
         * DotTag pairs this one action with two pages: click_open|page_home and
         * click_open|page_my. SHOW_OPEN_VIDEO below gets the same two tags.
         */
        String CLICK_OPEN = "click_open";

        String SHOW_OPEN_VIDEO = "show_open_video";

        /**
         * Value is init_ followed by PageCode.PAGE_REALVERIFY, tagged
         * init_page_realverify|page_realverify. It joins the CLICK_REALVERIFY_* codes on that
         * page.
         */
        String INIT_PAGE_REALVERIFY = "init_page_realverify";

        String CLICK_RESULT_AUTHOR = "click_result_author";


        /**
         * First of three codes tagged page_live_anchor here: show_exc_close_live, click_close_live
         * and click_msgpush_room_jump.
         */
        String SHOW_EXC_CLOSE_LIVE = "show_exc_close_live";

        String CLICK_CLOSE_LIVE = "click_close_live";

        /**
         * Tagged click_msgpush_room_jump|page_live_anchor, the same page as the close-live codes
         * just above.
         */
        String CLICK_MSGPUSH_ROOM_JUMP = "click_msgpush_room_jump";

        String CLICK_LIVE_YWBOX = "click_live_ywbox";

        String CLICK_TICKET = "click_ticket";

        String CLICK_ANCHOR_RECRUIT = "click_anchor_recruit";

        /**
         * Differs from CLICK_VIDEOCOLLECT two lines down by one underscore, and they land on
         * different pages: click_video_collect|page_studio_v and click_videocollect|page_my.
         */
        String CLICK_VIDEO_COLLECT = "click_video_collect";

        String CLICK_VIDEOCOLLECT = "click_videocollect";

        String CLICK_ORDER_LOGIN = "click_order_login";

        String LICK_LIVE_INTPASS = "lick_live_intpass";

        String SHOW_LIVE_DECO = "show_live_deco";

        /**
         * A p-page code despite its plain name: DotTag gives click_preload|page_studio_p.
         */
        String CLICK_PRELOAD = "click_preload";

        String CLICK_FPAUSE = "click_fpause";

        String CLICK_GAMEC_GIFTBAG_GET = "click_gamec_giftbag_get";

        /**
         * Tagged click_msg_username_sel|page_studio_l. It has no h or f letter, unlike
         * CLICK_HMSG_USERNAME on the same page, so the two values are separate codes.
         */
        String CLICK_MSG_USERNAME_SEL = "click_msg_username_sel";

        String CLICK_MYIDENTITY = "click_myidentity";

        /**
         * Show half of a recommend pair, with CLICK_RECOMMEND_HRECOM_VIDEO below. Both are tagged
         * page_studio_v, as is the rrecom room pair that follows.
         */
        String SHOW_RECOMMEND_HRECOM_VIDEO = "show_recommend_hrecom_video";

        String CLICK_RECOMMEND_HRECOM_VIDEO = "click_recommend_hrecom_video";

        String SHOW_RECOMMEND_RRECOM_ROOM = "show_recommend_rrecom_room";

        String CLICK_RECOMMEND_RRECOM_ROOM = "click_recommend_rrecom_room";

        /**
         * The vrecom pair is tagged page_studio_l, while the hrecom and rrecom pairs just above
         * are tagged page_studio_v.
         */
        String SHOW_RECOMMEND_VRECOM_VIDEO = "show_recommend_vrecom_video";

        String CLICK_RECOMMEND_VRECOM_VIDEO = "click_recommend_vrecom_video";

        /**
         * Tagged click_anchor_income|page_my, not the room page used by CLICK_ANCHOR_INFORM.
         */
        String CLICK_ANCHOR_INCOME = "click_anchor_income";

        String CLICK_ANCHOR_RANK = "click_anchor_rank";

        /**
         * Tagged click_game_h5game|page_my. The selection tap CLICK_GAME_H5GAME_SEL later in the
         * list is on the same page.
         */
        String CLICK_GAME_H5GAME = "click_game_h5game";

        String CLICK_TITLE_SHARE_TOS = "click_title_share_tos";

        /**
         * One of four title taps after CLICK_TITLE_SHARE (_SHARE_TOS, _DESC, _AUTHOR, _ORDER),
         * each tagged page_studio_v.
         */
        String CLICK_TITLE_DESC = "click_title_desc";

        String CLICK_TITLE_AUTHOR = "click_title_author";

        String CLICK_TITLE_ORDER = "click_title_order";

        String CLICK_VIDEO_HOT = "click_video_hot";

        String CLICK_VIDEO_HOT_VIDEO = "click_video_hot_video";

        String CLICK_VIDEO_RECOM = "click_video_recom";

        String CLICK_VIDEO_RECOM_ROOM = "click_video_recom_room";

        String CLICK_VIDEO_FSHARE = "click_video_fshare";

        String CLICK_VIDEO_FSHARE_TOS = "click_video_fshare_tos";

        /**
         * Value is init_ followed by PageCode.PAGE_AUTHOR. The author-page taps below (_ORDER,
         * _ROOM, _VIDEO) are also tagged page_author.
         */
        String INIT_PAGE_AUTHOR = "init_page_author";

        String CLICK_AUTHOR_ORDER = "click_author_order";

        String CLICK_AUTHOR_ROOM = "click_author_room";

        String CLICK_AUTHOR_VIDEO = "click_author_video";

        String CLICK_VIDEO = "click_video";

        /**
         * First of four myvideo codes (apply, submit, share, share_tos), all tagged page_my.
         */
        String CLICK_MYVIDEO_APPLY = "click_myvideo_apply";

        String CLICK_MYVIDEO_SUBMIT = "click_myvideo_submit";

        String CLICK_MYVIDEO_SHARE = "click_myvideo_share";

        String CLICK_MYVIDEO_SHARE_TOS = "click_myvideo_share_tos";

        /**
         * Opens the live-end share set: this tap and SHOW_LIVE_END_SHARE_SUCC or _FAIL. All three
         * are tagged page_pliveset, the anchor settings page.
         */
        String CLICK_LIVE_END_SHARE = "click_live_end_share";

        String SHOW_LIVE_END_SHARE_SUCC = "show_live_end_share_succ";

        String SHOW_LIVE_END_SHARE_FAIL = "show_live_end_share_fail";

        String CLICK_LIVE_END_PBACK = "click_live_end_pback";

        /**
         * Upload tap after a live ends, tagged click_live_end_upload|page_pliveset alongside
         * click_live_end_pback.
         */
        String CLICK_LIVE_END_UPLOAD = "click_live_end_upload";

        String CLICK_RESULT_CLASSIFY = "click_result_classify";

        String CLICK_RESULT_VIDEO = "click_result_video";

        /**
         * Unlike most init_ codes, the value does not contain the page code: init_page_liveset
         * versus PageCode.PAGE_PLIVESET, which is page_pliveset. DotTag pairs it as
         * init_page_liveset|page_pliveset.
         */
        String INIT_PAGE_LIVESET = "init_page_liveset";

        String CLICK_ANCHORLIVE_SHARE = "click_anchorlive_share";

        /**
         * Live-end tap in the viewer room, tagged click_liveend_follow|page_studio_l. The liveend
         * values have no underscore between live and end, unlike the anchor-side click_live_end_
         * codes.
         */
        String CLICK_LIVEEND_FOLLOW = "click_liveend_follow";

        String CLICK_LIVEEND_STAY = "click_liveend_stay";

        /**
         * Starts the live-end recommend set: video show and click, then room show and click. All
         * four are tagged page_studio_l.
         */
        String SHOW_RECOMMEND_LIVEEND_VIDEO = "show_recommend_liveend_video";

        String CLICK_RECOMMEND_LIVEEND_VIDEO = "click_recommend_liveend_video";

        String SHOW_RECOMMEND_LIVEEND_ROOM = "show_recommend_liveend_room";

        String CLICK_RECOMMEND_LIVEEND_ROOM = "click_recommend_liveend_room";

        /**
         * Video-end recommend load, tagged show_recommend_videoend_video|page_studio_v. The click
         * code below and the four videoend taps that follow share that page.
         */
        String SHOW_RECOMMEND_VIDEOEND_VIDEO = "show_recommend_videoend_video";

        String CLICK_RECOMMEND_VIDEOEND_VIDEO = "click_recommend_videoend_video";

        String CLICK_VIDEOEND_COLLECT = "click_videoend_collect";

        String CLICK_VIDEOEND_ORDER = "click_videoend_order";

        String CLICK_VIDEOEND_SHARE = "click_videoend_share";

        String CLICK_VIDEOEND_REPLAY = "click_videoend_replay";

        /**
         * Opens the bag group: this tap, CLICK_BAG_SEND, then SHOW_BAG_SEND_SUCC or _FAIL. All
         * four are tagged page_studio_l.
         */
        String CLICK_BAG = "click_bag";

        String CLICK_BAG_SEND = "click_bag_send";

        String SHOW_BAG_SEND_SUCC = "show_bag_send_succ";

        String SHOW_BAG_SEND_FAIL = "show_bag_send_fail";

        /**
         * Floating-player setting on page_my. The matching close tap CLICK_FLOATPLAY_CLOSE is
         * tagged com_module instead.
         */
        String CLICK_SETTING_PLAYER_FLOATING = "click_setting_player_floating";

        String CLICK_FLOATPLAY_CLOSE = "click_floatplay_close";

        /**
         * One of three nearbytype codes (cate_tag, cate and tag), each tagged page_live.
         */
        String CLICK_CATE_TAG_NEARBYTYPE = "click_cate_tag_nearbytype";

        String CLICK_CATE_NEARBYTYPE = "click_cate_nearbytype";

        /**
         * Show half of the recommended-video pair, tagged page_video. The _MSG variant,
         * CLICK_RECOM_VIDEO_SHARE and CLICK_RECOM_VIDEO_FULLSCREEN below share that page.
         */
        String SHOW_RECOMMEND_RECOM_VIDEO = "show_recommend_recom_video";

        String CLICK_RECOMMEND_RECOM_VIDEO = "click_recommend_recom_video";

        String CLICK_RECOMMEND_RECOM_VIDEO_MSG = "click_recommend_recom_video_msg";

        String CLICK_RECOM_VIDEO_SHARE = "click_recom_video_share";

        String CLICK_RECOM_VIDEO_FULLSCREEN = "click_recom_video_fullscreen";

        String CLICK_GAME_H5GAME_SEL = "click_game_h5game_sel";

        /**
         * Tagged click_follow_my_room|page_follow. It shares the click_follow_ start with several
         * other page_follow codes, and each full value is distinct.
         */
        String CLICK_FOLLOW_MY_ROOM = "click_follow_my_room";

        /**
         * Starts the prmsg entry points: navi on page_home, hanchor and hmsg_username on
         * page_studio_l, pavatar on page_studio_p. Each ends in _prmsg.
         */
        String CLICK_NAVI_PRMSG = "click_navi_prmsg";

        String CLICK_HANCHOR_PRMSG = "click_hanchor_prmsg";

        String CLICK_PAVATAR_PRMSG = "click_pavatar_prmsg";

        String CLICK_HMSG_USERNAME_PRMSG = "click_hmsg_username_prmsg";

        String CLICK_VIDEO_ROOM = "click_video_room";

        /**
         * The only prf_ code. DotTag gives prf_plugflow_report|page_live_anchor.
         */
        String PRF_PLUGFLOW_REPORT = "prf_plugflow_report";

        /**
         * Show half of the ad pair, with CLICK_AD below. Both are tagged page_studio_l.
         */
        String SHOW_AD = "show_ad";

        String CLICK_AD = "click_ad";

        /**
         * A startup_ code filed under the shared module: startup_get_position|com_module.
         */
        String STARTUP_GET_POSITION = "startup_get_position";

        String CLICK_HANCHOR_RANK = "click_hanchor_rank";


        /**
         * Opens the eight rank codes (rank, ttype, cate, utype, anchor_room, anchor_homepage,
         * user, follow), all tagged page_my. CLICK_HANCHOR_RANK earlier is the room-side entry on
         * page_studio_l.
         */
        String CLICK_RANK = "click_rank";

        String CLICK_RANK_TTYPE = "click_rank_ttype";

        String CLICK_RANK_CATE = "click_rank_cate";

        String CLICK_RANK_UTYPE = "click_rank_utype";

        String CLICK_RANK_ANCHOR_ROOM = "click_rank_anchor_room";

        String CLICK_RANK_ANCHOR_HOMEPAGE = "click_rank_anchor_homepage";

        String CLICK_RANK_USER = "click_rank_user";

        String CLICK_RANK_FOLLOW = "click_rank_follow";

        /**
         * Value is init_ followed by PageCode.PAGE_RISELIST. The two riselist more codes below are
         * tagged page_riselist, while CLICK_RECOM_RISELIST_VIDEO and _MORE further on are tagged
         * page_video.
         */
        String INIT_PAGE_RISELIST = "init_page_riselist";


        String CLICK_RECOM_RISELIST_MORE_TYPE = "click_recom_riselist_more_type";

        String CLICK_RECOM_RISELIST_MORE_VIDEO = "click_recom_riselist_more_video";

        /**
         * Show half of the push prompt, with CLICK_PUSH_REMIND below. Both are tagged com_module.
         */
        String SHOW_PUSH_REMIND = "show_push_remind";

        String CLICK_PUSH_REMIND = "click_push_remind";

        String CLICK_TAG_NEARBYTYPE = "click_tag_nearbytype";

        /**
         * Tagged startup_loading|com_module, with the other startup_ and endup_ codes.
         */
        String STARTUP_LOADING = "startup_loading";

        /**btn点击(视频列表-头像)*/
        String CLICK_RECOM_VIDEO_AVATAR = "click_recom_video_avatar";

        /**
         * Tagged click_recom_riselist_video|page_video. CLICK_RECOM_RISELIST_MORE_VIDEO above is a
         * different value and is tagged page_riselist.
         */
        String CLICK_RECOM_RISELIST_VIDEO = "click_recom_riselist_video";

        String CLICK_RECOM_RISELIST_MORE = "click_recom_riselist_more";
        /**btn点击(视频列表-左右滑动)*/
        String CLICK_RECOM_SLIDE = "click_recom_slide";

        String SHOW_RECOMMEND_RECOM_HOT_VIDEO = "show_recommend_recom_hot_video";


        /**
         * Starts the app-lifecycle codes: startup_back_display, endup_back_hide and endup_quit,
         * all tagged com_module.
         */
        String STARTUP_BACK_DISPLAY = "startup_back_display";

        String ENDUP_BACK_HIDE = "endup_back_hide";

        /**
         * Tagged endup_quit|com_module. With ENDUP_BACK_HIDE it makes up the two endup_ codes.
         */
        String ENDUP_QUIT = "endup_quit";

        String CLICK_STARTUP_ENTER = "click_startup_enter";

        /**
         * First of five version codes (show, update, later, update_succ, update_fail), all tagged
         * com_module.
         */
        String SHOW_VERSION = "show_version";

        String CLICK_VERSION_UPDATE = "click_version_update";

        String CLICK_VERSION_LATER = "click_version_later";

        String SHOW_VERSION_UPDATE_SUCC = "show_version_update_succ";

        String SHOW_VERSION_UPDATE_FAIL = "show_version_update_fail";

        /**
         * Show half of the recommended-room pair, with CLICK_RECOM_ROOM below. Both are tagged
         * page_home.
         */
        String SHOW_RECOM_ROOM = "show_recom_room";

        String CLICK_RECOM_ROOM = "click_recom_room";

        /**
         * Starts the last three navi taps (qrcode, search, history), tagged com_module.
         * CLICK_NAVI_SEARCH also has a second tag on page_video.
         */
        String CLICK_NAVI_QRCODE = "click_navi_qrcode";

        String CLICK_NAVI_SEARCH = "click_navi_search";

        String CLICK_NAVI_HISTORY = "click_navi_history";

    }

    /**
     * Holds 18 scope values, and DotTag places one of them after the bar. COM_MODULE covers
     * navigation tabs, login, registration, startup and version prompts, which are not tied to one
     * page. Several ActionCode values embed a page value, e.g. show_page_my and init_page_pay.
     */
    interface PageCode {
        String PAGE_HOME = "page_home";
        String PAGE_LIVE = "page_live";
        String PAGE_LIVE_ANCHOR = "page_live_anchor";
        String PAGE_FOLLOW = "page_follow";
        String PAGE_MY = "page_my";
        String PAGE_PAY = "page_pay";
        String PAGE_SEARCH = "page_search";
        /**
         * Shared by the h and f room families, as in click_hgift|page_studio_l and
         * click_fgift|page_studio_l. The p family uses PAGE_STUDIO_P on the next line.
         */
        String PAGE_STUDIO_L = "page_studio_l";
        String PAGE_STUDIO_P = "page_studio_p";
        String PAGE_HISTORY = "page_history";
        String PAGE_REALVERIFY = "page_realverify";
        String PAGE_PLIVESET = "page_pliveset";
        /**
         * The scope for codes that belong to no single page. Its text is com_module, with no page_
         * prefix, unlike the other 17 values here.
         */
        String COM_MODULE = "com_module";
        String PAGE_VIDEO = "page_video";
        /**
         * Used only by the record codes, e.g. click_record_start|page_vrecord. INIT_PAGE_RECORD's
         * value does not contain this text.
         */
        String PAGE_VRECORD= "page_vrecord";
        String PAGE_AUTHOR = "page_author";
        String PAGE_STUDIO_V  = "page_studio_v";
        String PAGE_RISELIST  = "page_riselist";
    }

    /**
     * Each value here is an ActionCode value, a vertical bar, then a PageCode value, spelled out
     * as one literal. Code that splits a tag on the bar gets both halves back. Because the literal
     * is not built from those constants, changing either of them leaves the tag as it was.
     */
    interface DotTag {
        /**
         * First navigation tag: ActionCode.CLICK_NAVI_HOME joined to PageCode.COM_MODULE. The
         * other navi tabs here (live, follow, mem, jd) use the same module.
         */
        String CLICK_NAVI_HOME_COM_MODULE = "click_navi_home|com_module";
        String CLICK_NAVI_LIVE_COM_MODULE = "click_navi_live|com_module";
        String CLICK_NAVI_FOLLOW_COM_MODULE = "click_navi_follow|com_module";
        String CLICK_NAVI_MEM_COM_MODULE = "click_navi_mem|com_module";
        String CLICK_NAVI_JD_COM_MODULE = "click_navi_jd|com_module";
        String CLICK_SIGN_COM_MODULE = "click_sign|com_module";
        String SHOW_SIGN_COM_MODULE = "show_sign|com_module";
        String CLICK_SIGN_FAST_COM_MODULE = "click_sign_fast|com_module";
        String CLICK_SIGN_NAME_COM_MODULE = "click_sign_name|com_module";
        String CLICK_SIGN_PW_COM_MODULE = "click_sign_pw|com_module";
        String CLICK_SIGN_PW2_COM_MODULE = "click_sign_pw2|com_module";
        String CLICK_SIGN_TOSIGN_COM_MODULE = "click_sign_tosign|com_module";
        String SHOW_SIGN_CODE_COM_MODULE = "show_sign_code|com_module";
        String SHOW_SIGN_SUCC_COM_MODULE = "show_sign_succ|com_module";
        String SHOW_SIGN_FAIL_COM_MODULE = "show_sign_fail|com_module";
        String SHOW_SIGN_PHONE_REMIND_COM_MODULE = "show_sign_phone_remind|com_module";
        String CLICK_SIGN_PHONE_REMIND_COM_MODULE = "click_sign_phone_remind|com_module";
        String SHOW_SIGN_PHONE_COM_MODULE = "show_sign_phone|com_module";
        String CLICK_SIGN_PHONE_COU_COM_MODULE = "click_sign_phone_cou|com_module";
        String CLICK_SIGN_PHONE_COM_MODULE = "click_sign_phone|com_module";
        String CLICK_SIGN_PHONE_CODE_COM_MODULE = "click_sign_phone_code|com_module";
        String CLICK_SIGN_PHONE_NEWCODE_COM_MODULE = "click_sign_phone_newcode|com_module";
        String CLICK_SIGN_PHONE_GET_VOICECODE_COM_MODULE = "click_sign_phone_get_voicecode|com_module";
        String CLICK_SIGN_PHONE_VOICECODE_COM_MODULE = "click_sign_phone_voicecode|com_module";
        String CLICK_SIGN_PHONE_TOPHONE_COM_MODULE = "click_sign_phone_tophone|com_module";
        String SHOW_SIGN_PHONE_SUCC_COM_MODULE = "show_sign_phone_succ|com_module";
        /**
         * Joins show_page_home with page_home, so the page name appears twice, once inside the
         * action and once after the bar. The live, follow, my and video page loads follow the same
         * pattern.
         */
        String SHOW_PAGE_HOME_PAGE_HOME = "show_page_home|page_home";
        String CLICK_RECOM_HOT_MORE_PAGE_HOME = "click_recom_hot_more|page_home";
        String CLICK_RECOM_YANZHI_PAGE_HOME = "click_recom_yanzhi|page_home";
        String CLICK_RECOM_YANZHI_MORE_PAGE_HOME = "click_recom_yanzhi_more|page_home";
        String CLICK_RECOM_YANZHI_NEAR_PAGE_HOME = "click_recom_yanzhi_near|page_home";
        String CLICK_RECOM_YANZHI_NEAR_ROOM_PAGE_HOME = "click_recom_yanzhi_near_room|page_home";
        String CLICK_RECOM_YANZHI_HOT_PAGE_HOME = "click_recom_yanzhi_hot|page_home";
        String CLICK_RECOM_YANZHI_HOT_ROOM_PAGE_HOME = "click_recom_yanzhi_hot_room|page_home";
        String CLICK_RECOM_YANZHI_ROOM_PAGE_HOME = "click_recom_yanzhi_room|page_home";
        String CLICK_RECOM_PUBLIC_PAGE_HOME = "click_recom_public|page_home";
        String CLICK_RECOM_PUBLIC_MORE_PAGE_HOME = "click_recom_public_more|page_home";
        String CLICK_RECOM_PUBLIC_ROOM_PAGE_HOME = "click_recom_public_room|page_home";
        String CLICK_GAME_PAGE_HOME = "click_game|page_home";
        String CLICK_GAME_TAG_FREQ_PAGE_HOME = "click_game_tag_freq|page_home";
        String CLICK_GAME_TAG_ALL_PAGE_HOME = "click_game_tag_all|page_home";
        String CLICK_ENT_PAGE_HOME = "click_ent|page_home";
        String CLICK_ENT_TAG_PAGE_HOME = "click_ent_tag|page_home";
        String CLICK_ENT_HOT_PAGE_HOME = "click_ent_hot|page_home";
        String CLICK_ENT_HOT_MORE_PAGE_HOME = "click_ent_hot_more|page_home";
        String CLICK_ENT_HOT_MORE_ROOM_PAGE_HOME = "click_ent_hot_more_room|page_home";
        String CLICK_ENT_HOT_ROOM_PAGE_HOME = "click_ent_hot_room|page_home";
        String CLICK_ENT_PUBLIC_PAGE_HOME = "click_ent_public|page_home";
        String CLICK_ENT_PUBLIC_MORE_PAGE_HOME = "click_ent_public_more|page_home";
        String CLICK_ENT_PUBLIC_ROOM_PAGE_HOME = "click_ent_public_room|page_home";
        String CLICK_TITLE_PUBLIC_PAGE_HOME = "click_title_public|page_home";
        String CLICK_TITLE_PUBLIC_ROOM_PAGE_HOME = "click_title_public_room|page_home";
        String CLICK_LIVE_OPEN_HOME_PAGE_HOME = "click_live_open_home|page_home";
        /**
         * Failure of phone sign-up, filed under com_module like the rest of the sign codes,
         * although its ActionCode sits in the live-stream block.
         */
        String SHOW_SIGN_PHONE_FAIL_COM_MODULE = "show_sign_phone_fail|com_module";
        String CLICK_SIGN_PHONE_CLOSE_COM_MODULE = "click_sign_phone_close|com_module";
        String CLICK_LOGIN_COM_MODULE = "click_login|com_module";
        String SHOW_LOGIN_COM_MODULE = "show_login|com_module";
        String CLICK_LOGIN_OTHER_COM_MODULE = "click_login_other|com_module";
        String SHOW_LOGIN_OTHERSUCC_COM_MODULE = "show_login_othersucc|com_module";
        String SHOW_LOGIN_OTHERSFAIL_COM_MODULE = "show_login_othersfail|com_module";
        String CLICK_LOGIN_DY_COM_MODULE = "click_login_dy|com_module";
        String CLICK_LOGIN_DY_NAME_COM_MODULE = "click_login_dy_name|com_module";
        String CLICK_LOGIN_DY_PW_COM_MODULE = "click_login_dy_pw|com_module";
        String CLICK_LOGIN_DY_TOLOGIN_COM_MODULE = "click_login_dy_tologin|com_module";
        String SHOW_LOGIN_DY_CODE_COM_MODULE = "show_login_dy_code|com_module";
        String SHOW_LOGIN_DY_LOGIN_SUCC_COM_MODULE = "show_login_dy_login_succ|com_module";
        String SHOW_LOGIN_DY_LOGIN_FAIL_COM_MODULE = "show_login_dy_login_fail|com_module";
        String CLICK_LOGIN_DY_CLOSE_COM_MODULE = "click_login_dy_close|com_module";
        String CLICK_LOGIN_CLOSE_COM_MODULE = "click_login_close|com_module";
        String CLICK_LOGIN_DY_FORGPASS_COM_MODULE = "click_login_dy_forgpass|com_module";
        String SHOW_LOGIN_DY_FINDPASS_COM_MODULE = "show_login_dy_findpass|com_module";
        String CLICK_PUSH_OPENLIVE_SETTING_COM_MODULE = "click_push_openlive_setting|com_module";
        String CLICK_PUSH_OPENLIVE_NOSETTING_COM_MODULE = "click_push_openlive_nosetting|com_module";
        String CLICK_PUSH_OPENLIVE_COM_MODULE = "click_push_openlive|com_module";
        /**
         * Home-page recommend tags (recom, slide_room, tag, tag_more, hot). click_recom_tag_more
         * gets a second tag on page_video further down.
         */
        String CLICK_RECOM_PAGE_HOME = "click_recom|page_home";
        String CLICK_RECOM_SLIDE_ROOM_PAGE_HOME = "click_recom_slide_room|page_home";
        String CLICK_RECOM_TAG_PAGE_HOME = "click_recom_tag|page_home";
        String CLICK_RECOM_TAG_MORE_PAGE_HOME = "click_recom_tag_more|page_home";
        String CLICK_RECOM_HOT_PAGE_HOME = "click_recom_hot|page_home";
        /**
         * Load of the partition page, show_page_live|page_live. The click_freq, click_cate and
         * click_tag codes below share this page.
         */
        String SHOW_PAGE_LIVE_PAGE_LIVE = "show_page_live|page_live";
        String CLICK_FOLLOW_LOGIN_PAGE_FOLLOW = "click_follow_login|page_follow";
        String CLICK_AVATAR_PAGE_MY = "click_avatar|page_my";
        String CLICK_MEN_PAGE_MY = "click_men|page_my";
        String CLICK_MEM_AVATAR_PAGE_MY = "click_mem_avatar|page_my";
        String CLICK_MEM_REALVERIFY_PAGE_MY = "click_mem_realverify|page_my";
        String CLICK_MEM_YUCHI_TOPAY_PAGE_MY = "click_mem_yuchi_topay|page_my";
        String CLICK_MEM_QUIT_PAGE_MY = "click_mem_quit|page_my";
        String CLICK_MEM_MAIL_PAGE_MY = "click_mem_mail|page_my";
        String CLICK_MEM_MAIL_ADDRESS_PAGE_MY = "click_mem_mail_address|page_my";
        String CLICK_MEM_MAIL_ADDRESS_SEND_PAGE_MY = "click_mem_mail_address_send|page_my";
        String SHOW_MEM_MAIL_ADDRESS_SUCC_PAGE_MY = "show_mem_mail_address_succ|page_my";
        String SHOW_MEM_MAIL_ADDRESS_FAIL_PAGE_MY = "show_mem_mail_address_fail|page_my";
        String CLICK_MEM_QQ_PAGE_MY = "click_mem_qq|page_my";
        String CLICK_MEM_QQ_INQQ_PAGE_MY = "click_mem_qq_inqq|page_my";
        String CLICK_MEM_QQ_END_PAGE_MY = "click_mem_qq_end|page_my";
        String SHOW_MEM_QQ_SUCC_PAGE_MY = "show_mem_qq_succ|page_my";
        String SHOW_MEM_QQ_FAIL_PAGE_MY = "show_mem_qq_fail|page_my";
        String CLICK_HISTORY_MY_PAGE_MY = "click_history_my|page_my";
        String CLICK_PRMSG_PAGE_MY = "click_prmsg|page_my";
        String CLICK_PRMSG_EDIT_PAGE_MY = "click_prmsg_edit |page_my";
        String CLICK_PRMSG_ITEM_PAGE_MY = "click_prmsg_item|page_my";
        String CLICK_PRMSG_SELALL_PAGE_MY = "click_prmsg_selall|page_my";
        String CLICK_PRMSG_CANCEL_PAGE_MY = "click_prmsg_cancel|page_my";
        String CLICK_PRMSG_DELETE_PAGE_MY = "click_prmsg_delete|page_my";
        String CLICK_PRMSG_READ_PAGE_MY = "click_prmsg_read|page_my";
        String CLICK_LIVE_APPLY_PAGE_MY = "click_live_apply|page_my";
        /**
         * First of the page_live tap tags. The cate and tag groups each have all, room, sel and
         * child variants joined to page_live.
         */
        String CLICK_FREQ_PAGE_LIVE = "click_freq|page_live";
        String CLICK_FREQ_TAG_PAGE_LIVE = "click_freq_tag|page_live";
        String CLICK_ALL_PAGE_LIVE = "click_all|page_live";
        String CLICK_ALL_ROOM_PAGE_LIVE = "click_all_room|page_live";
        String CLICK_CATE_PAGE_LIVE = "click_cate|page_live";
        String CLICK_CATE_ALL_PAGE_LIVE = "click_cate_all|page_live";
        String CLICK_CATE_ALL_ROOM_PAGE_LIVE = "click_cate_all_room|page_live";
        String CLICK_CATE_TAG_PAGE_LIVE = "click_cate_tag|page_live";
        String CLICK_CATE_TAG_ROOM_PAGE_LIVE = "click_cate_tag_room|page_live";
        String CLICK_CATE_SEL_PAGE_LIVE = "click_cate_sel|page_live";
        String CLICK_CATE_SEL_ALL_PAGE_LIVE = "click_cate_sel_all|page_live";
        String CLICK_CATE_SEL_TAG_PAGE_LIVE = "click_cate_sel_tag|page_live";
        String CLICK_CATE_TAG_CHILD_PAGE_LIVE = "click_cate_tag_child|page_live";
        String CLICK_CATE_TAG_MORE_PAGE_LIVE = "click_cate_tag_more|page_live";
        String CLICK_TAG_ALL_PAGE_LIVE = "click_tag_all|page_live";
        String CLICK_TAG_ALL_ROOM_PAGE_LIVE = "click_tag_all_room|page_live";
        String CLICK_TAG_CHILD_PAGE_LIVE = "click_tag_child|page_live";
        String CLICK_TAG_CHILD_ROOM_PAGE_LIVE = "click_tag_child_room|page_live";
        String CLICK_TAG_SEL_PAGE_LIVE = "click_tag_sel|page_live";
        String CLICK_TAG_SEL_ALL_PAGE_LIVE = "click_tag_sel_all|page_live";
        String CLICK_TAG_SEL_CHILD_PAGE_LIVE = "click_tag_sel_child|page_live";
        /**
         * Follow-page tags for live and not-live lists, plus their room taps, all ending
         * |page_follow.
         */
        String CLICK_NOWLIVE_PAGE_FOLLOW = "click_nowlive|page_follow";
        String CLICK_NOWLIVE_ROOM_PAGE_FOLLOW = "click_nowlive_room|page_follow";
        String CLICK_NOTLIVE_PAGE_FOLLOW = "click_notlive|page_follow";
        String CLICK_NOTLIVE_ROOM_PAGE_FOLLOW = "click_notlive_room|page_follow";
        String CLICK_FOLLOW_RECOM_ROOM_PAGE_FOLLOW = "click_follow_recom_room|page_follow";
        String SHOW_PAGE_FOLLOW_PAGE_FOLLOW = "show_page_follow|page_follow";
        String SHOW_SETTING_ABOUTUS_PAGE_MY = "show_setting_aboutus|page_my";
        String CLICK_SETTING_ABOUTUS_TOUS_PAGE_MY = "click_setting_aboutus_tous|page_my";
        String CLICK_GAMEC_PAGE_MY = "click_gamec|page_my";
        String CLICK_GAMEC_TODL_PAGE_MY = "click_gamec_todl|page_my";
        String SHOW_GAME_DL_SUCC_PAGE_MY = "show_game_dl_succ|page_my";
        String SHOW_GAME_DL_FAIL_PAGE_MY = "show_game_dl_fail|page_my";
        String CLICK_DATA_PLAN_PAGE_MY = "click_data_plan|page_my";
        String CLICK_DATA_PLAN_OPERATOR_PAGE_MY = "click_data_plan_operator|page_my";
        String CLICK_FREE_TOFREE_PAGE_MY = "click_free_tofree|page_my";
        String SHOW_FREE_SUCC_PAGE_MY = "show_free_succ|page_my";
        String SHOW_FREE_FAIL_PAGE_MY = "show_free_fail|page_my";
        String CLICK_ALREADYFREE_CANCLE_PAGE_MY = "click_alreadyfree_cancle|page_my";
        String SHOW_ALREADYFREE_CANCLE_SUCC_PAGE_MY = "show_alreadyfree_cancle_succ|page_my";
        String SHOW_ALREADYFREE_CANCLE_FAIL_PAGE_MY = "show_alreadyfree_cancle_fail|page_my";
        String CLICK_PCLIVE_PAGE_MY = "click_pclive|page_my";
        String CLICK_PCLIVE_GIFT_PAGE_MY = "click_pclive_gift|page_my";
        String CLICK_PCLIVE_GIFT_JOUR_PAGE_MY = "click_pclive_gift_jour|page_my";
        String CLICK_PCLIVE_GIFT_RANK_PAGE_MY = "click_pclive_gift_rank|page_my";
        String CLICK_PCLIVE_MSGAIDE_PAGE_MY = "click_pclive_msgaide|page_my";
        String CLICK_YUCHI_PAY_PAGE_MY = "click_yuchi_pay|page_my";
        /**
         * Pay-page tags start here. click_yuchi_pay just above is filed under page_my, and
         * click_yuchi_othername, name, payinform and topay here under page_pay.
         */
        String CLICK_YUCHI_OTHERNAME_PAGE_PAY = "click_yuchi_othername|page_pay";
        String CLICK_YUCHI_NAME_PAGE_PAY = "click_yuchi_name|page_pay";
        String CLICK_YUCHI_PAYINFORM_PAGE_PAY = "click_yuchi_payinform|page_pay";
        String CLICK_YUCHI_TOPAY_PAGE_PAY = "click_yuchi_topay|page_pay";
        String SHOW_YUCHI_TOPAY_SUCC_PAGE_PAY = "show_yuchi_topay_succ|page_pay";
        String SHOW_YUCHI_TOPAY_FAIL_PAGE_PAY = "show_yuchi_topay_fail|page_pay";
        String CLICK_LIVE_OPEN_MY_PAGE_MY = "click_live_open_my|page_my";
        String CLICK_FOLLOW_SETTING_PAGE_FOLLOW = "click_follow_setting|page_follow";
        String CLICK_FOLLOW_EDIT_PAGE_FOLLOW = "click_follow_edit|page_follow";
        String CLICK_FOLLOW_ITEM_PAGE_FOLLOW = "click_follow_item|page_follow";
        String CLICK_FOLLOW_SELALL_PAGE_FOLLOW = "click_follow_selall|page_follow";
        String CLICK_FOLLOW_CANCEL_PAGE_FOLLOW = "click_follow_cancel|page_follow";
        String CLICK_FOLLOW_CANCEL_FOLLOW_PAGE_FOLLOW = "click_follow_cancel_follow|page_follow";
        String CLICK_TASK_PAGE_MY = "click_task|page_my";
        String CLICK_TASK_DAY_TOPAY_PAGE_MY = "click_task_day_topay|page_my";
        String CLICK_TASK_MGAME_TODL_PAGE_MY = "click_task_mgame_todl|page_my";
        String CLICK_REMIND_LIVE_PAGE_MY = "click_remind_live|page_my";
        String CLICK_REMIND_LIVE_MSGPUSH_PAGE_MY = "click_remind_live_msgpush|page_my";
        String CLICK_TICKET_INQUIRE_PAGE_MY = "click_ticket_inquire|page_my";
        String CLICK_SETTING_PAGE_MY = "click_setting|page_my";
        String CLICK_SETTING_SYSTEM_HARDDECODE_PAGE_MY = "click_setting_system_harddecode|page_my";
        String CLICK_SETTING_SYSTEM_AUTOPALY_PAGE_MY = "click_setting_system_autopaly|page_my";
        String CLICK_SETTING_MSG_FONT_PAGE_MY = "click_setting_msg_font|page_my";
        String CLICK_SETTING_MSG_TRAN_PAGE_MY = "click_setting_msg_tran|page_my";
        String CLICK_SETTING_SLEEP_PAGE_MY = "click_setting_sleep|page_my";
        String CLICK_SETTING_UPDATE_PAGE_MY = "click_setting_update|page_my";
        String CLICK_SETTING_CLEARCACHE_PAGE_MY = "click_setting_clearcache|page_my";
        String SHOW_SETTING_CLEARCACHE_PAGE_MY = "show_setting_clearcache|page_my";
        String CLICK_SETTING_TOCLEARCACHE_PAGE_MY = "click_setting_toclearcache|page_my";
        String CLICK_SETTING_FEEDBACK_PAGE_MY = "click_setting_feedback|page_my";
        String CLICK_SETTING_FEEDBACK_SUBMIT_PAGE_MY = "click_setting_feedback_submit|page_my";
        String CLICK_SETTING_ABOUTUS_PAGE_MY = "click_setting_aboutus|page_my";
        String SHOW_PAGE_MY_PAGE_MY = "show_page_my|page_my";
        /**
         * First of the studio_l room tags. The h and f action families are joined to page_studio_l
         * from here on.
         */
        String SHOW_HSHAREREPORT_R_FAIL_PAGE_STUDIO_L = "show_hsharereport_r_fail|page_studio_l";
        String CLICK_HMASK_GIFT_PAGE_STUDIO_L = "click_hmask_gift|page_studio_l";
        String CLICK_HPAUSE_PAGE_STUDIO_L = "click_hpause|page_studio_l";
        String CLICK_HFULLSCREEN_PAGE_STUDIO_L = "click_hfullscreen|page_studio_l";
        String CLICK_HFULLSCREEN_BACK_PAGE_STUDIO_L = "click_hfullscreen_back|page_studio_l";
        String CLICK_HFOLLOW_PAGE_STUDIO_L = "click_hfollow|page_studio_l";
        String CLICK_HMSG_LOOK_PAGE_STUDIO_L = "click_hmsg_look|page_studio_l";
        String CLICK_HMSG_SEND_PAGE_STUDIO_L = "click_hmsg_send|page_studio_l";
        String CLICK_HMSG_USERNAME_PAGE_STUDIO_L = "click_hmsg_username|page_studio_l";
        String CLICK_HPAY_PAGE_STUDIO_L = "click_hpay|page_studio_l";
        String CLICK_HGIFT_PAGE_STUDIO_L = "click_hgift|page_studio_l";
        String SHOW_HGIFT_PAGE_STUDIO_L = "show_hgift|page_studio_l";
        String CLICK_HGIFT_BALANCE_PAGE_STUDIO_L = "click_hgift_balance|page_studio_l";
        String CLICK_HGIFT_SEND_PAGE_STUDIO_L = "click_hgift_send|page_studio_l";
        String SHOW_HGIFT_SENDSUCC_PAGE_STUDIO_L = "show_hgift_sendsucc|page_studio_l";
        String SHOW_HGIFT_SENDFAIL_PAGE_STUDIO_L = "show_hgift_sendfail|page_studio_l";
        String SHOW_HGIFT_SEND_GET_PAGE_STUDIO_L = "show_hgift_send_get|page_studio_l";
        String CLICK_HGIFT_SEND_GET_PAGE_STUDIO_L = "click_hgift_send_get|page_studio_l";
        String SHOW_HGIFT_SEND_GET_TASK_PAGE_STUDIO_L = "show_hgift_send_get_task|page_studio_l";
        String CLICK_HCHAT_PAGE_STUDIO_L = "click_hchat|page_studio_l";
        String CLICK_HANCHOR_PAGE_STUDIO_L = "click_hanchor|page_studio_l";
        String CLICK_HSENDLIST_PAGE_STUDIO_L = "click_hsendlist|page_studio_l";
        String CLICK_HANCHOR_REMIND_PAGE_STUDIO_L = "click_hanchor_remind|page_studio_l";
        String CLICK_HSENDLIST_WK_PAGE_STUDIO_L = "click_hsendlist_wk|page_studio_l";
        String CLICK_HSENDLIST_ALL_PAGE_STUDIO_L = "click_hsendlist_all|page_studio_l";
        String SHOW_HBIZ_ICON_PAGE_STUDIO_L = "show_hbiz_icon|page_studio_l";
        String CLICK_REALVERIFY_NOTES_PAGE_REALVERIFY = "click_realverify_notes|page_realverify";
        String CLICK_REALVERIFY_NAME_PAGE_REALVERIFY = "click_realverify_name|page_realverify";
        String CLICK_REALVERIFY_ID_PAGE_REALVERIFY = "click_realverify_id|page_realverify";
        String CLICK_REALVERIFY_UL_ID_PAGE_REALVERIFY = "click_realverify_ul_id|page_realverify";
        String CLICK_REALVERIFY_SUBMIT_PAGE_REALVERIFY = "click_realverify_submit|page_realverify";
        String CLICK_REALVERIFY_ENTER_ZMRZ_PAGE_REALVERIFY = "click_realverify_enter_zmrz|page_realverify";
        String SHOW_REALVERIFY_SUCC_PAGE_REALVERIFY = "show_realverify_succ|page_realverify";
        String SHOW_REALVERIFY_FAIL_PAGE_REALVERIFY = "show_realverify_fail|page_realverify";
        String CLICK_SEARCH_SEARCH_PAGE_SEARCH = "click_search_search|page_search";
        String CLICK_SEARCH_CLICK_PAGE_SEARCH = "click_search_click|page_search";
        String CLICK_SEARCH_TERM_PAGE_SEARCH = "click_search_term|page_search";
        String CLICK_SEARCH_CLEAR_PAGE_SEARCH = "click_search_clear|page_search";
        String CLICK_SEARCH_HOT_PAGE_SEARCH = "click_search_hot|page_search";
        String CLICK_RESULT_TYPE_PAGE_SEARCH = "click_result_type|page_search";
        String CLICK_RESULT_ROOM_PAGE_SEARCH = "click_result_room|page_search";
        String CLICK_RESULT_HANCHOR_PAGE_SEARCH = "click_result_hanchor|page_search";
        String CLICK_HBACK_PAGE_STUDIO_L = "click_hback|page_studio_l";
        String CLICK_HRELOAD_PAGE_STUDIO_L = "click_hreload|page_studio_l";
        String CLICK_HSHAREREPORT_PAGE_STUDIO_L = "click_hsharereport|page_studio_l";
        String SHOW_HSHAREREPORT_PAGE_STUDIO_L = "show_hsharereport|page_studio_l";
        String CLICK_HSHAREREPORT_TOS_PAGE_STUDIO_L = "click_hsharereport_tos|page_studio_l";
        String SHOW_HSHAREREPORT_S_SUCC_PAGE_STUDIO_L = "show_hsharereport_s_succ|page_studio_l";
        String SHOW_HSHAREREPORT_S_FAIL_PAGE_STUDIO_L = "show_hsharereport_s_fail|page_studio_l";
        String CLICK_HSHAREREPORT_R_PAGE_STUDIO_L = "click_hsharereport_r|page_studio_l";
        String CLICK_HSHAREREPORT_RSUBMIT_PAGE_STUDIO_L = "click_hsharereport_rsubmit|page_studio_l";
        String SHOW_HSHAREREPORT_R_SUCC_PAGE_STUDIO_L = "show_hsharereport_r_succ|page_studio_l";
        /**
         * init_page_pay joined to page_pay, where the action already contains the page text.
         */
        String INIT_PAGE_PAY_PAGE_PAY = "init_page_pay|page_pay";
        String SHOW_FSHARE_FAIL_PAGE_STUDIO_L = "show_fshare_fail|page_studio_l";
        String CLICK_FFOLLOW_PAGE_STUDIO_L = "click_ffollow|page_studio_l";
        String SHOW_FFOLLOW_REMIND_PAGE_STUDIO_L = "show_ffollow_remind|page_studio_l";
        String CLICK_FFOLLOW_REMIND_FOLLOW_PAGE_STUDIO_L = "click_ffollow_remind_follow|page_studio_l";
        String CLICK_FMASK_GIFT_PAGE_STUDIO_L = "click_fmask_gift|page_studio_l";
        String CLICK_FSETTING_PAGE_STUDIO_L = "click_fsetting|page_studio_l";
        String SHOW_FSETTING_PAGE_STUDIO_L = "show_fsetting|page_studio_l";
        String CLICK_FSETTING_SWITCHPLAYER_PAGE_STUDIO_L = "click_fsetting_switchplayer|page_studio_l";
        String CLICK_FSETTING_TRAN_PAGE_STUDIO_L = "click_fsetting_tran|page_studio_l";
        String CLICK_FSETTING_FONT_PAGE_STUDIO_L = "click_fsetting_font|page_studio_l";
        String CLICK_FSETTING_SCRI_PAGE_STUDIO_L = "click_fsetting_scri|page_studio_l";
        String CLICK_FSETTING_RATIO_PAGE_STUDIO_L = "click_fsetting_ratio|page_studio_l";
        String CLICK_FSETTING_POS_PAGE_STUDIO_L = "click_fsetting_pos|page_studio_l";
        String CLICK_FSETTING_SLEEP_PAGE_STUDIO_L = "click_fsetting_sleep|page_studio_l";
        String CLICK_FGIFT_PAGE_STUDIO_L = "click_fgift|page_studio_l";
        String SHOW_FGIFT_PAGE_STUDIO_L = "show_fgift|page_studio_l";
        String CLICK_FGIFT_SEND_PAGE_STUDIO_L = "click_fgift_send|page_studio_l";
        String SHOW_FGIFT_SENDSUCC_PAGE_STUDIO_L = "show_fgift_sendsucc|page_studio_l";
        String SHOW_FGIFT_SENDFAIL_PAGE_STUDIO_L = "show_fgift_sendfail|page_studio_l";
        String SHOW_FGIFT_SEND_GET_PAGE_STUDIO_L = "show_fgift_send_get|page_studio_l";
        String CLICK_FGIFT_SEND_GET_PAGE_STUDIO_L = "click_fgift_send_get|page_studio_l";
        String SHOW_FGIFT_SEND_GET_TASK_PAGE_STUDIO_L = "show_fgift_send_get_task|page_studio_l";
        String CLICK_FGIFT_BALANCE_PAGE_STUDIO_L = "click_fgift_balance|page_studio_l";
        String CLICK_FLOCK_PAGE_STUDIO_L = "click_flock|page_studio_l";
        String CLICK_FMSG_WORD_PAGE_STUDIO_L = "click_fmsg_word|page_studio_l";
        String SHOW_FMSG_WORD_PAGE_STUDIO_L = "show_fmsg_word|page_studio_l";
        String CLICK_HBIZ_ICON_PAGE_STUDIO_L = "click_hbiz_icon|page_studio_l";
        String SHOW_NOWIFI_REMIND_PAGE_STUDIO_L = "show_nowifi_remind|page_studio_l";
        String CLICK_NOWIFI_CONTINUE_PAGE_STUDIO_L = "click_nowifi_continue|page_studio_l";
        String SHOW_NOWIFI_CONTINUE_REMIND_PAGE_STUDIO_L = "show_nowifi_continue_remind|page_studio_l";
        String CLICK_NOWIFI_STOP_PAGE_STUDIO_L = "click_nowifi_stop|page_studio_l";
        String CLICK_NOWIFI_DATAPLAN_PAGE_STUDIO_L = "click_nowifi_dataplan|page_studio_l";
        String SHOW_REEFAULT_REMIND_PAGE_STUDIO_L = "show_reefault_remind|page_studio_l";
        String CLICK_FREEFAULT_CONTINUE_PAGE_STUDIO_L = "click_freefault_continue|page_studio_l";
        String CLICK_FREEFAULT_CANCLE_PAGE_STUDIO_L = "click_freefault_cancle|page_studio_l";
        String SHOW_BOX_OUTSIDE_GIFTBOX_PAGE_STUDIO_L = "show_box_outside_giftbox|page_studio_l";
        String SHOW_BOX_OUTSIDE_GIFTWATCH_PAGE_STUDIO_L = "show_box_outside_giftwatch|page_studio_l";
        String CLICK_BOX_OUTSIDE_GIFTBOX_PAGE_STUDIO_L = "click_box_outside_giftbox|page_studio_l";
        String CLICK_BOX_OUTSIDE_GIFTWATCH_PAGE_STUDIO_L = "click_box_outside_giftwatch|page_studio_l";
        String CLICK_HFIRSTPAY_REMIND_PAGE_STUDIO_L = "click_hfirstpay_remind|page_studio_l";
        String SHOW_HFIRSTPAY_REMIND_PAGE_STUDIO_L = "show_hfirstpay_remind|page_studio_l";
        String CLICK_HFIRSTPAY_REMIND_CLOSE_PAGE_STUDIO_L = "click_hfirstpay_remind_close|page_studio_l";
        String CLICK_HFIRSTPAY_REMIND_NO_PAGE_STUDIO_L = "click_hfirstpay_remind_no|page_studio_l";
        String CLICK_HFIRSTPAY_REMIND_GET_PAGE_STUDIO_L = "click_hfirstpay_remind_get|page_studio_l";
        String CLICK_FBACK_PAGE_STUDIO_L = "click_fback|page_studio_l";
        String CLICK_FCLAR_PAGE_STUDIO_L = "click_fclar|page_studio_l";
        String SHOW_FCLAR_PAGE_STUDIO_L = "show_fclar|page_studio_l";
        String CLICK_FCLAR_SETTING_PAGE_STUDIO_L = "click_fclar_setting|page_studio_l";
        String CLICK_FSHARE_PAGE_STUDIO_L = "click_fshare|page_studio_l";
        String SHOW_FSHARE_PAGE_STUDIO_L = "show_fshare|page_studio_l";
        String CLICK_FSHARE_TOSHARE_PAGE_STUDIO_L = "click_fshare_toshare|page_studio_l";
        String SHOW_FSHARE_SUCC_PAGE_STUDIO_L = "show_fshare_succ|page_studio_l";
        String INIT_PAGE_SEARCH_PAGE_SEARCH = "init_page_search|page_search";
        /**
         * First of the studio_p room tags. The p action family is joined to page_studio_p from
         * here on.
         */
        String CLICK_PCLOSE_PAGE_STUDIO_P = "click_pclose|page_studio_p";
        String CLICK_PAVATAR_PAGE_STUDIO_P = "click_pavatar|page_studio_p";
        String SHOW_PAVATAR_PAGE_STUDIO_P = "show_pavatar|page_studio_p";
        String CLICK_PAVATAR_REPORT_PAGE_STUDIO_P = "click_pavatar_report|page_studio_p";
        /**
         * click_avatar_avatar is tagged for studio_p here and for studio_l a few lines down. The
         * same holds for click_avatar_homepage, so each of these actions has two tags.
         */
        String CLICK_AVATAR_AVATAR_PAGE_STUDIO_P = "click_avatar_avatar|page_studio_p";
        String CLICK_AVATAR_HOMEPAGE_PAGE_STUDIO_P = "click_avatar_homepage|page_studio_p";

        String CLICK_AVATAR_AVATAR_PAGE_STUDIO_L = "click_avatar_avatar|page_studio_l";
        String CLICK_AVATAR_HOMEPAGE_PAGE_STUDIO_L = "click_avatar_homepage|page_studio_l";

        String SHOW_PAVATAR_REPORT_SUCC_PAGE_STUDIO_P = "show_pavatar_report_succ|page_studio_p";
        String SHOW_PAVATAR_REPORT_FAIL_PAGE_STUDIO_P = "show_pavatar_report_fail|page_studio_p";
        String CLICK_PAVATAR_REPORT_CLOSE_PAGE_STUDIO_P = "click_pavatar_report_close|page_studio_p";
        String CLICK_PAVATAR_FOLLOW_PAGE_STUDIO_P = "click_pavatar_follow|page_studio_p";
        String CLICK_PAVATAR_CLOSE_PAGE_STUDIO_P = "click_pavatar_close|page_studio_p";
        String CLICK_PFOLLOW_PAGE_STUDIO_P = "click_pfollow|page_studio_p";
        String CLICK_PMSGNAME_TOPAVATAR_PAGE_STUDIO_P = "click_pmsgname_topavatar|page_studio_p";
        String CLICK_PSENDLIST_PAGE_STUDIO_P = "click_psendlist|page_studio_p";
        String SHOW_PSENDLIST_PAGE_STUDIO_P = "show_psendlist|page_studio_p";
        String CLICK_PSENDLIST_WK_PAGE_STUDIO_P = "click_psendlist_wk|page_studio_p";
        String CLICK_PSENDLIST_WK_NAME_PAGE_STUDIO_P = "click_psendlist_wk_name|page_studio_p";
        String CLICK_PSENDLIST_ALL_PAGE_STUDIO_P = "click_psendlist_all|page_studio_p";
        String CLICK_PSENDLIST_ALL_NAME_PAGE_STUDIO_P = "click_psendlist_all_name|page_studio_p";
        String CLICK_PSENDLIST_CLOSE_PAGE_STUDIO_P = "click_psendlist_close|page_studio_p";
        String CLICK_PMSG_PAGE_STUDIO_P = "click_pmsg|page_studio_p";
        String CLICK_PMSG_RADIA_PAGE_STUDIO_P = "click_pmsg_radia|page_studio_p";
        String CLICK_PMSG_SEND_PAGE_STUDIO_P = "click_pmsg_send|page_studio_p";
        String SHOW_PMSG_SENDRADIA_PAY_PAGE_STUDIO_P = "show_pmsg_sendradia_pay|page_studio_p";
        String CLICK_FMSG_SEND_PAGE_STUDIO_L = "click_fmsg_send|page_studio_l";
        String CLICK_FMSG_ON_PAGE_STUDIO_L = "click_fmsg_on|page_studio_l";
        String CLICK_FLIST_PAGE_STUDIO_L = "click_flist|page_studio_l";
        String SHOW_FLIST_PAGE_STUDIO_L = "show_flist|page_studio_l";
        String CLICK_FLIST_ROOM_PAGE_STUDIO_L = "click_flist_room|page_studio_l";
        String CLICK_FRELOAD_PAGE_STUDIO_L = "click_freload|page_studio_l";
        String CLICK_FYWONLINE_PAGE_STUDIO_L = "click_fywonline|page_studio_l";
        String SHOW_FYWONLINE_PAGE_STUDIO_L = "show_fywonline|page_studio_l";
        String CLICK_FYWONLINE_CODE_PAGE_STUDIO_L = "click_fywonline_code|page_studio_l";
        String CLICK_FYWONLINE_NEWCODE_PAGE_STUDIO_L = "click_fywonline_newcode|page_studio_l";
        String SHOW_FYWONLINE_CODEPHONE_PAGE_STUDIO_L = "show_fywonline_codephone|page_studio_l";
        String SHOW_FYWONLINE_SUCC_PAGE_STUDIO_L = "show_fywonline_succ|page_studio_l";
        String SHOW_FYWONLINE_FAIL_PAGE_STUDIO_L = "show_fywonline_fail|page_studio_l";
        String SHOW_FSHARE_REMIND_PAGE_STUDIO_L = "show_fshare_remind|page_studio_l";
        String CLICK_FSHARE_REMIND_S_PAGE_STUDIO_L = "click_fshare_remind_s|page_studio_l";
        String SHOW_FSHARE_REMIND_SUCC_PAGE_STUDIO_L = "show_fshare_remind_succ|page_studio_l";
        String SHOW_FSHARE_REMIND_FAIL_PAGE_STUDIO_L = "show_fshare_remind_fail|page_studio_l";
        String CLICK_FSHARE_REMIND_CLOSE_PAGE_STUDIO_L = "click_fshare_remind_close|page_studio_l";
        String CLICK_FSHARE_REMIND_NO_PAGE_STUDIO_L = "click_fshare_remind_no|page_studio_l";
        String SHOW_FBIZ_ICON_PAGE_STUDIO_L = "show_fbiz_icon|page_studio_l";
        String CLICK_FBIZ_ICON_PAGE_STUDIO_L = "click_fbiz_icon|page_studio_l";
        String SHOW_HBIZ_ICON_GAME_PAGE_STUDIO_L = "show_hbiz_icon_game|page_studio_l";
        String SHOW_FFIRSTPAY_REMIND_PAGE_STUDIO_L = "show_ffirstpay_remind|page_studio_l";
        String CLICK_FFIRSTPAY_REMIND_CLOSE_PAGE_STUDIO_L = "click_ffirstpay_remind_close|page_studio_l";
        String CLICK_FFIRSTPAY_REMIND_NO_PAGE_STUDIO_L = "click_ffirstpay_remind_no|page_studio_l";
        String CLICK_FFIRSTPAY_REMIND_GET_PAGE_STUDIO_L = "click_ffirstpay_remind_get|page_studio_l";
        /**
         * init_page_studio_l joined to its own page. INIT_PAGE_STUDIO_P_PAGE_STUDIO_P later does
         * the same for the p page.
         */
        String INIT_PAGE_STUDIO_L_PAGE_STUDIO_L = "init_page_studio_l|page_studio_l";
        String CLICK_PFIRSTPAY_REMIND_CLOSE_PAGE_STUDIO_P = "click_pfirstpay_remind_close|page_studio_p";
        String CLICK_PFIRSTPAY_REMIND_NO_PAGE_STUDIO_P = "click_pfirstpay_remind_no|page_studio_p";
        String CLICK_PFIRSTPAY_REMIND_GET_PAGE_STUDIO_P = "click_pfirstpay_remind_get|page_studio_p";
        String CLICK_HISTORY_NOWLIVE_ROOM_PAGE_HISTORY = "click_history_nowlive_room|page_history";
        String CLICK_HISTORY_NOTLIVE_ROOM_PAGE_HISTORY = "click_history_notlive_room|page_history";
        /**
         * Anchor settings tags start here. The live_more, live_title and live_ptype groups are
         * joined to page_pliveset.
         */
        String CLICK_LIVE_MORE_PAGE_PLIVESET = "click_live_more|page_pliveset";
        String CLICK_LIVE_MORE_INFORM_PAGE_PLIVESET = "click_live_more_inform|page_pliveset";
        String CLICK_LIVE_MORE_BPS_PAGE_PLIVESET = "click_live_more_bps|page_pliveset";
        String CLICK_LIVE_MORE_RESOLUTION_PAGE_PLIVESET = "click_live_more_resolution|page_pliveset";
        String CLICK_LIVE_MORE_FPS_PAGE_PLIVESET = "click_live_more_fps|page_pliveset";
        String CLICK_LIVE_MORE_SAVEVIDEO_PAGE_PLIVESET = "click_live_more_savevideo|page_pliveset";
        String CLICK_LIVE_MORE_COMPLETE_PAGE_PLIVESET = "click_live_more_complete|page_pliveset";
        String CLICK_LIVE_MORE_BACK_PAGE_PLIVESET = "click_live_more_back|page_pliveset";
        String CLICK_LIVE_MORE_BACK_GIVEUP_PAGE_PLIVESET = "click_live_more_back_giveup|page_pliveset";
        String CLICK_LIVE_MORE_BACK_CONTINUE_PAGE_PLIVESET = "click_live_more_back_continue|page_pliveset";
        String CLICK_LIVE_TITLE_PAGE_PLIVESET = "click_live_title|page_pliveset";
        String SHOW_LIVE_TITLE_PAGE_PLIVESET = "show_live_title|page_pliveset";
        String CLICK_LIVE_TITLE_MODIFY_PAGE_PLIVESET = "click_live_title_modify|page_pliveset";
        String CLICK_LIVE_TITLE_MODIFY_SUBMIT_PAGE_PLIVESET = "click_live_title_modify_submit|page_pliveset";
        String SHOW_LIVE_TITLE_MODIFY_SUCC_PAGE_PLIVESET = "show_live_title_modify_succ|page_pliveset";
        String SHOW_LIVE_TITLE_MODIFY_FAIL_PAGE_PLIVESET = "show_live_title_modify_fail|page_pliveset";
        String CLICK_LIVE_TITLE_CLOSE_PAGE_PLIVESET = "click_live_title_close|page_pliveset";
        String CLICK_LIVE_PTYPE_PAGE_PLIVESET = "click_live_ptype|page_pliveset";
        String CLICK_LIVE_PTYPE_BEAUTY_PAGE_PLIVESET = "click_live_ptype_beauty|page_pliveset";
        String CLICK_LIVE_PTYPE_CAM_PAGE_PLIVESET = "click_live_ptype_cam|page_pliveset";
        String CLICK_LIVE_PTYPE_BACK_PAGE_PLIVESET = "click_live_ptype_back|page_pliveset";
        String CLICK_PSHARE_PAGE_STUDIO_P = "click_pshare|page_studio_p";
        String SHOW_PSHARE_PAGE_STUDIO_P = "show_pshare|page_studio_p";
        String CLICK_PSHARE_TOS_PAGE_STUDIO_P = "click_pshare_tos|page_studio_p";
        String SHOW_PSHARE_SUCC_PAGE_STUDIO_P = "show_pshare_succ|page_studio_p";
        String SHOW_PSHARE_FAIL_PAGE_STUDIO_P = "show_pshare_fail|page_studio_p";
        String CLICK_PGIFT_PAGE_STUDIO_P = "click_pgift|page_studio_p";
        String SHOW_PGIFT_PAGE_STUDIO_P = "show_pgift|page_studio_p";
        String CLICK_PGIFT_BALANCE_PAGE_STUDIO_P = "click_pgift_balance|page_studio_p";
        String CLICK_PGIFT_SEND_PAGE_STUDIO_P = "click_pgift_send|page_studio_p";
        String SHOW_PGIFT_SEND_GET_PAGE_STUDIO_P = "show_pgift_send_get|page_studio_p";
        String CLICK_PGIFT_SEND_GET_PAGE_STUDIO_P = "click_pgift_send_get|page_studio_p";
        String SHOW_PGIFT_SEND_GET_TASK_PAGE_STUDIO_P = "show_pgift_send_get_task|page_studio_p";
        String SHOW_PGIFT_SENDSUCC_PAGE_STUDIO_P = "show_pgift_sendsucc|page_studio_p";
        String SHOW_PGIFT_SENDFAIL_PAGE_STUDIO_P = "show_pgift_sendfail|page_studio_p";
        String CLICK_PPRAISE_PAGE_STUDIO_P = "click_ppraise|page_studio_p";
        String SHOW_PEND_PAGE_STUDIO_P = "show_pend|page_studio_p";
        String CLICK_PEND_FOLLOW_PAGE_STUDIO_P = "click_pend_follow|page_studio_p";
        String CLICK_PEND_SHARE_TOSHAR_PAGE_STUDIO_P = "click_pend_share_toshar|page_studio_p";
        String SHOW_PEND_SHARE_SUCC_PAGE_STUDIO_P = "show_pend_share_succ|page_studio_p";
        String SHOW_PEND_SHARE_FAIL_PAGE_STUDIO_P = "show_pend_share_fail|page_studio_p";
        String CLICK_PLMOVE_PAGE_STUDIO_P = "click_plmove|page_studio_p";
        String SHOW_PBIZ_ICON_PAGE_STUDIO_P = "show_pbiz_icon|page_studio_p";
        String CLICK_PBIZ_ICON_PAGE_STUDIO_P = "click_pbiz_icon|page_studio_p";
        String SHOW_PBIZ_ICON_GAME_PAGE_STUDIO_P = "show_pbiz_icon_game|page_studio_p";
        String CLICK_PFIRSTPAY_REMIND_PAGE_STUDIO_P = "click_pfirstpay_remind|page_studio_p";
        String SHOW_PFIRSTPAY_REMIND_PAGE_STUDIO_P = "show_pfirstpay_remind|page_studio_p";
        String INIT_PAGE_STUDIO_P_PAGE_STUDIO_P = "init_page_studio_p|page_studio_p";
        /**
         * nname tags on page_my, covering finish, its two results, pay, pay remind and pay
         * confirm.
         */
        String CLICK_MEM_NNAME_FINISH_PAGE_MY = "click_mem_nname_finish|page_my";
        String SHOW_MEM_NNAME_FINISH_SUCC_PAGE_MY = "show_mem_nname_finish_succ|page_my";
        String SHOW_MEM_NNAME_FINISH_FAIL_PAGE_MY = "show_mem_nname_finish_fail|page_my";
        String CLICK_MEM_NNAME_PAY_PAGE_MY = "click_mem_nname_pay|page_my";
        String SHOW_MEM_NNAME_PAY_REMIND_PAGE_MY = "show_mem_nname_pay_remind|page_my";
        String CLICK_MEM_NNAME_PAY_CFM_PAGE_MY = "click_mem_nname_pay_cfm|page_my";
        String CLICK_FYWONLINE_ACT_IMAGE_PAGE_STUDIO_L = "click_fywonline_act_image|page_studio_l";
        String CLICK_HANCHOR_ADD_GROUP_PAGE_STUDIO_L = "click_hanchor_add_group|page_studio_l";
        String SHOW_HANCHOR_ADD_GROUP_SUCC_PAGE_STUDIO_L = "show_hanchor_add_group_succ|page_studio_l";
        String SHOW_HANCHOR_ADD_GROUP_FAIL_PAGE_STUDIO_L = "show_hanchor_add_group_fail|page_studio_l";
        String CLICK_PAVATAR_ADD_GROUP_PAGE_STUDIO_P = "click_pavatar_add_group|page_studio_p";
        String SHOW_PAVATAR_ADD_GROUP_SUCC_PAGE_STUDIO_P = "show_pavatar_add_group_succ|page_studio_p";
        String SHOW_PAVATAR_ADD_GROUP_FAIL_PAGE_STUDIO_P = "show_pavatar_add_group_fail|page_studio_p";
        String SHOW_STARTUP_FIGURE_COM_MODULE = "show_startup_figure|com_module";
        String CLICK_RESULT_TAG_PAGE_SEARCH = "click_result_tag|page_search";
        /**
         * The two mirror taps go to page_live_anchor. The two resolution taps just below go to
         * page_pliveset.
         */
        String CLICK_LIVE_LTYPE_MIRROR_PAGE_LIVE_ANCHOR = "click_live_ltype_mirror|page_live_anchor";
        String CLICK_LIVE_PTYPE_MIRROR_PAGE_LIVE_ANCHOR = "click_live_ptype_mirror|page_live_anchor";
        String CLICK_LIVE_LTYPE_RESOLUTION_PAGE_PLIVESET = "click_live_ltype_resolution|page_pliveset";
        String CLICK_LIVE_PTYPE_RESOLUTION_PAGE_PLIVESET = "click_live_ptype_resolution|page_pliveset";
        String CLICK_HSHAREREPORT_CHANGE_PAGE_STUDIO_L = "click_hsharereport_change|page_studio_l";
        String CLICK_FSHARE_CHANGE_PAGE_STUDIO_L = "click_fshare_change|page_studio_l";
        String CLICK_PSHARE_CHANGE_PAGE_STUDIO_P = "click_pshare_change|page_studio_p";
        String CLICK_WATCH_FOOTPOINT_PAGE_STUDIO_P = "click_watch_footpoint|page_studio_p";
        String CLICK_WATCH_FOOTPOINT_ROOM_PAGE_STUDIO_P = "click_watch_footpoint_room|page_studio_p";
        String CLICK_CLASS_PAGE_HOME = "click_class|page_home";
        String CLICK_CLASS_TAG_PAGE_HOME = "click_class_tag|page_home";
        String CLICK_LIVE_PTYPE_CLOSE_PAGE_PLIVESET = "click_live_ptype_close|page_pliveset";
        String CLICK_LIVE_PTYPE_ADDCOVER_PAGE_PLIVESET = "click_live_ptype_addcover|page_pliveset";
        String CLICK_LIVE_PTYPE_COVERSTANDARD_PAGE_PLIVESET = "click_live_ptype_coverstandard|page_pliveset";
        String CLICK_LIVE_PTYPE_SHARE_PAGE_PLIVESET = "click_live_ptype_share|page_pliveset";
        String CLICK_LIVE_PTYPE_START_PAGE_PLIVESET = "click_live_ptype_start|page_pliveset";
        String CLICK_LIVE_PTYPE_NEW_UPLOAD_PAGE_PLIVESET = "click_live_ptype_new_upload|page_pliveset";
        String CLICK_LIVE_PTYPE_OLD_UPLOAD_PAGE_PLIVESET = "click_live_ptype_old_upload|page_pliveset";
        String CLICK_LIVE_PTYPE_OLD_LIVE_PAGE_PLIVESET = "click_live_ptype_old_live|page_pliveset";
        String CLICK_LIVE_LTYPE_PAGE_PLIVESET = "click_live_ltype|page_pliveset";
        String CLICK_LIVE_LTYPE_BEAUTY_PAGE_PLIVESET = "click_live_ltype_beauty|page_pliveset";
        String CLICK_LIVE_LTYPE_CAM_PAGE_PLIVESET = "click_live_ltype_cam|page_pliveset";
        String CLICK_LIVE_LTYPE_BACK_PAGE_PLIVESET = "click_live_ltype_back|page_pliveset";
        String CLICK_LIVE_LTYPE_CLOSE_PAGE_PLIVESET = "click_live_ltype_close|page_pliveset";
        String CLICK_LIVE_LTYPE_TAGSEL_PAGE_PLIVESET = "click_live_ltype_tagsel|page_pliveset";
        String CLICK_LIVE_LTYPE_START_PAGE_PLIVESET = "click_live_ltype_start|page_pliveset";
        String CLICK_LIVE_LTYPE_SHARE_PAGE_PLIVESET = "click_live_ltype_share|page_pliveset";
        String CLICK_LIVE_STYPE_PAGE_PLIVESET = "click_live_stype|page_pliveset";
        String CLICK_LIVE_STYPE_BACK_PAGE_PLIVESET = "click_live_stype_back|page_pliveset";
        String CLICK_LIVE_STYPE_TAGSEL_PAGE_PLIVESET = "click_live_stype_tagsel|page_pliveset";
        String CLICK_MDSE_BUY_TAB_PAGE_STUDIO_L = "click_mdse_buy_tab|page_studio_l";
        String SHOW_MDSE_LIST_PAGE_STUDIO_L = "show_mdse_list|page_studio_l";
        String CLICK_MDSE_LIST_PAGE_STUDIO_L = "click_mdse_list|page_studio_l";
        String CLICK_MEM_NNAME_PAGE_MY = "click_mem_nname|page_my";
        String CLICK_MEM_NNAME_NEW_PAGE_MY = "click_mem_nname_new|page_my";
        String CLICK_MEM_NNAME_GET_VOICECODE_PAGE_MY = "click_mem_nname_get_voicecode|page_my";
        String CLICK_MEM_NNAME_VOICECODE_PAGE_MY = "click_mem_nname_voicecode|page_my";
        String INIT_PAGE_HISTORY_PAGE_HISTORY = "init_page_history|page_history";
        String CLICK_CLASS_SEL_ALL_PAGE_VIDEO = "click_class_sel_all|page_video";
        String CLICK_CLASS_SEL_TAG_PAGE_VIDEO = "click_class_sel_tag|page_video";
        String CLICK_CLASS_SEL_SELECT_PAGE_VIDEO = "click_class_sel_select|page_video";
        /**
         * click_open has one tag for page_home and one for page_my. show_open_video and
         * click_open_video_tophone below do the same.
         */
        String CLICK_OPEN_PAGE_HOME = "click_open|page_home";
        String CLICK_OPEN_PAGE_MY = "click_open|page_my";
        String SHOW_OPEN_VIDEO_PAGE_HOME = "show_open_video|page_home";
        String SHOW_OPEN_VIDEO_PAGE_MY = "show_open_video|page_my";
        String CLICK_OPEN_VIDEO_HOME_PAGE_HOME = "click_open_video_home|page_home";
        String CLICK_OPEN_VIDEO_MY_PAGE_MY = "click_open_video_my|page_my";
        String CLICK_OPEN_VIDEO_TOPHONE_PAGE_HOME = "click_open_video_tophone|page_home";
        String CLICK_OPEN_VIDEO_TOPHONE_PAGE_MY = "click_open_video_tophone|page_my";
        /**
         * The ten record tags, each ending |page_vrecord.
         */
        String CLICK_RECORD_SSEL_PAGE_VRECORD = "click_record_ssel|page_vrecord";
        String INIT_PAGE_RECORD_PAGE_VRECORD = "init_page_record|page_vrecord";
        String CLICK_RECORD_UPLOAD_PAGE_VRECORD = "click_record_upload|page_vrecord";
        String CLICK_RECORD_START_PAGE_VRECORD = "click_record_start|page_vrecord";
        String CLICK_RECORD_BACK_PAGE_VRECORD = "click_record_back|page_vrecord";
        String CLICK_RECORD_END_PAGE_VRECORD = "click_record_end|page_vrecord";
        String CLICK_RECORD_CLIP_PAGE_VRECORD = "click_record_clip|page_vrecord";
        String CLICK_RECORD_EDIT_PUBLISH_PAGE_VRECORD = "click_record_edit_publish|page_vrecord";
        String CLICK_RECORD_EDIT_COVER_PAGE_VRECORD = "click_record_edit_cover|page_vrecord";
        String CLICK_RECORD_EDIT_GIVEUP_PAGE_VRECORD = "click_record_edit_giveup|page_vrecord";
        String CLICK_FOLLOW_PAGE_FOLLOW = "click_follow|page_follow";
        String CLICK_ORDER_PAGE_FOLLOW = "click_order|page_follow";
        String CLICK_ORDER_AUTHOR_PAGE_FOLLOW = "click_order_author|page_follow";
        String CLICK_ORDER_VIDEO_PAGE_FOLLOW = "click_order_video|page_follow";
        String CLICK_ANCHOR_INFORM_PAGE_STUDIO_L = "click_anchor_inform|page_studio_l";
        String CLICK_CLASS_TAG_ALL_PAGE_HOME = "click_class_tag_all|page_home";
        String CLICK_CLASS_HOT_PAGE_HOME = "click_class_hot|page_home";
        String CLICK_CLASS_HOT_MORE_PAGE_HOME = "click_class_hot_more|page_home";
        String CLICK_CLASS_HOT_ROOM_PAGE_HOME = "click_class_hot_room|page_home";
        String CLICK_CLASS_PUBLIC_PAGE_HOME = "click_class_public|page_home";
        String CLICK_CLASS_PUBLIC_MORE_PAGE_HOME = "click_class_public_more|page_home";
        String CLICK_CLASS_PUBLIC_ROOM_PAGE_HOME = "click_class_public_room|page_home";
        String CLICK_CLASS_TAG_PAGE_VIDEO = "click_class_tag|page_video";
        String CLICK_CLASS_PAGE_VIDEO = "click_class|page_video";
        String CLICK_RECOM_TAG_MORE_PAGE_VIDEO = "click_recom_tag_more|page_video";
        String CLICK_REDENVELOP_PAGE_STUDIO_L = "click_redenvelop|page_studio_l";
        String SHOW_REDENVELOP_PAGE_STUDIO_L = "show_redenvelop|page_studio_l";
        String SHOW_PAGE_VIDEO_PAGE_VIDEO = "show_page_video|page_video";
        String CLICK_NAVI_VIDEO_PAGE_VIDEO = "click_navi_video|page_video";
        String CLICK_RECOM_SLIDE_VIDEO_PAGE_VIDEO = "click_recom_slide_video|page_video";
        String CLICK_RECOMMEND_RECOM_HOT_VIDEO_PAGE_VIDEO = "click_recommend_recom_hot_video|page_video";
        String CLICK_RECOM_HOT_CHANGE_PAGE_VIDEO = "click_recom_hot_change|page_video";
        String CLICK_RECOM_HOT_LIST_PAGE_VIDEO = "click_recom_hot_list|page_video";
        String CLICK_RECOM_HOT_LIST_SWITCH_PAGE_VIDEO = "click_recom_hot_list_switch|page_video";
        String CLICK_RECOM_TAG_VIDEO_PAGE_VIDEO = "click_recom_tag_video|page_video";
        String CLICK_RECOM_TAG_COLUMN_PAGE_VIDEO = "click_recom_tag_column|page_video";
        String CLICK_RECOM_AUTHOR_PAGE_VIDEO = "click_recom_author|page_video";
        String CLICK_CLASS_ALL_PAGE_VIDEO = "click_class_all|page_video";
        String CLICK_CLASS_ALL_VIDEO_PAGE_VIDEO = "click_class_all_video|page_video";
        String CLICK_CLASS_TAG_VIDEO_PAGE_VIDEO = "click_class_tag_video|page_video";
        String CLICK_CLASS_SEL_PAGE_VIDEO = "click_class_sel|page_video";
        String INIT_PAGE_REALVERIFY_PAGE_REALVERIFY = "init_page_realverify|page_realverify";
        String CLICK_LIVE_END_PBACK_PAGE_PLIVESET = "click_live_end_pback|page_pliveset";
        String CLICK_LIVE_END_UPLOAD_PAGE_PLIVESET = "click_live_end_upload|page_pliveset";
        String CLICK_RESULT_CLASSIFY_PAGE_SEARCH = "click_result_classify|page_search";
        String CLICK_RESULT_VIDEO_PAGE_SEARCH = "click_result_video|page_search";
        String CLICK_RESULT_AUTHOR_PAGE_SEARCH = "click_result_author|page_search";
        String SHOW_EXC_CLOSE_LIVE_PAGE_LIVE_ANCHOR = "show_exc_close_live|page_live_anchor";
        String CLICK_CLOSE_LIVE_PAGE_LIVE_ANCHOR = "click_close_live|page_live_anchor";
        String CLICK_MSGPUSH_ROOM_JUMP_PAGE_LIVE_ANCHOR = "click_msgpush_room_jump|page_live_anchor";
        String CLICK_LIVE_YWBOX_PAGE_STUDIO_L = "click_live_ywbox|page_studio_l";
        String CLICK_TICKET_PAGE_STUDIO_L = "click_ticket|page_studio_l";
        String CLICK_ANCHOR_RECRUIT_PAGE_MY = "click_anchor_recruit|page_my";
        /**
         * click_video_collect goes to the video room page, and click_videocollect on the next line
         * goes to page_my.
         */
        String CLICK_VIDEO_COLLECT_PAGE_STUDIO_V = "click_video_collect|page_studio_v";
        String CLICK_VIDEOCOLLECT_PAGE_MY = "click_videocollect|page_my";
        String CLICK_ORDER_LOGIN_PAGE_FOLLOW = "click_order_login|page_follow";
        String SHOW_LIVE_DECO_PAGE_STUDIO_L = "show_live_deco|page_studio_l";
        String CLICK_PRELOAD_PAGE_STUDIO_P = "click_preload|page_studio_p";
        String CLICK_FPAUSE_PAGE_STUDIO_L = "click_fpause|page_studio_l";
        String CLICK_GAMEC_GIFTBAG_GET_PAGE_MY = "click_gamec_giftbag_get|page_my";
        String CLICK_MSG_USERNAME_SEL_PAGE_STUDIO_L = "click_msg_username_sel|page_studio_l";
        String SHOW_RECOMMEND_HRECOM_VIDEO_PAGE_STUDIO_V = "show_recommend_hrecom_video|page_studio_v";
        String CLICK_RECOMMEND_HRECOM_VIDEO_PAGE_STUDIO_V = "click_recommend_hrecom_video|page_studio_v";
        String SHOW_RECOMMEND_RRECOM_ROOM_PAGE_STUDIO_V = "show_recommend_rrecom_room|page_studio_v";
        String CLICK_RECOMMEND_RRECOM_ROOM_PAGE_STUDIO_V = "click_recommend_rrecom_room|page_studio_v";
        String SHOW_RECOMMEND_VRECOM_VIDEO_PAGE_STUDIO_L = "show_recommend_vrecom_video|page_studio_l";
        String CLICK_RECOMMEND_VRECOM_VIDEO_PAGE_STUDIO_L = "click_recommend_vrecom_video|page_studio_l";
        String CLICK_MYIDENTITY_PAGE_MY = "click_myidentity|page_my";
        String CLICK_ANCHOR_RELATE_PAGE_STUDIO_L = "click_anchor_relate|page_studio_l";
        String CLICK_ANCHOR_HOT_PAGE_STUDIO_L = "click_anchor_hot|page_studio_l";
        String INIT_PAGE_STUDIO_V_PAGE_STUDIO_V = "init_page_studio_v|page_studio_v";
        String CLICK_VIDEO_REPORT_PAGE_STUDIO_V = "click_video_report|page_studio_v";
        String CLICK_VIDEO_FULLSCREEN_PAGE_STUDIO_V = "click_video_fullscreen|page_studio_v";
        String CLICK_VIDEO_MSG_PAGE_STUDIO_V = "click_video_msg|page_studio_v";
        String CLICK_VIDEO_MSG_SEND_PAGE_STUDIO_V = "click_video_msg_send|page_studio_v";
        String CLICK_TITLE_SHARE_PAGE_STUDIO_V = "click_title_share|page_studio_v";
        String CLICK_TITLE_SHARE_TOS_PAGE_STUDIO_V = "click_title_share_tos|page_studio_v";
        String CLICK_TITLE_DESC_PAGE_STUDIO_V = "click_title_desc|page_studio_v";
        String CLICK_TITLE_AUTHOR_PAGE_STUDIO_V = "click_title_author|page_studio_v";
        String CLICK_TITLE_ORDER_PAGE_STUDIO_V = "click_title_order|page_studio_v";
        String CLICK_VIDEO_FSHARE_PAGE_STUDIO_V = "click_video_fshare|page_studio_v";
        String CLICK_VIDEO_FSHARE_TOS_PAGE_STUDIO_V = "click_video_fshare_tos|page_studio_v";
        /**
         * init_page_author joined to page_author, followed by the three author-page taps on the
         * same page.
         */
        String INIT_PAGE_AUTHOR_PAGE_AUTHOR = "init_page_author|page_author";
        String CLICK_AUTHOR_ORDER_PAGE_AUTHOR = "click_author_order|page_author";
        String CLICK_AUTHOR_ROOM_PAGE_AUTHOR = "click_author_room|page_author";
        String CLICK_AUTHOR_VIDEO_PAGE_AUTHOR = "click_author_video|page_author";
        String CLICK_VIDEO_PAGE_MY = "click_video|page_my";
        String CLICK_MYVIDEO_APPLY_PAGE_MY = "click_myvideo_apply|page_my";
        String CLICK_MYVIDEO_SUBMIT_PAGE_MY = "click_myvideo_submit|page_my";
        String CLICK_MYVIDEO_SHARE_PAGE_MY = "click_myvideo_share|page_my";
        String CLICK_MYVIDEO_SHARE_TOS_PAGE_MY = "click_myvideo_share_tos|page_my";
        String CLICK_LIVE_END_SHARE_PAGE_PLIVESET = "click_live_end_share|page_pliveset";
        String SHOW_LIVE_END_SHARE_SUCC_PAGE_PLIVESET = "show_live_end_share_succ|page_pliveset";
        String SHOW_LIVE_END_SHARE_FAIL_PAGE_PLIVESET = "show_live_end_share_fail|page_pliveset";
        /**
         * init_page_liveset joined to page_pliveset. The action text and the page text differ
         * here, unlike most init tags.
         */
        String INIT_PAGE_LIVESET_PAGE_PLIVESET = "init_page_liveset|page_pliveset";
        String SHOW_PUSH_REMIND_COM_MODULE = "show_push_remind|com_module";
        String CLICK_PUSH_REMIND_COM_MODULE = "click_push_remind|com_module";
        String CLICK_TAG_NEARBYTYPE_PAGE_LIVE = "click_tag_nearbytype|page_live";
        String CLICK_ANCHORLIVE_SHARE_PAGE_LIVE_ANCHOR = "click_anchorlive_share|page_live_anchor";
        String CLICK_LIVEEND_FOLLOW_PAGE_STUDIO_L = "click_liveend_follow|page_studio_l";
        String CLICK_LIVEEND_STAY_PAGE_STUDIO_L = "click_liveend_stay|page_studio_l";
        String SHOW_RECOMMEND_LIVEEND_VIDEO_PAGE_STUDIO_L = "show_recommend_liveend_video|page_studio_l";
        String CLICK_RECOMMEND_LIVEEND_VIDEO_PAGE_STUDIO_L = "click_recommend_liveend_video|page_studio_l";
        String SHOW_RECOMMEND_LIVEEND_ROOM_PAGE_STUDIO_L = "show_recommend_liveend_room|page_studio_l";
        String CLICK_RECOMMEND_LIVEEND_ROOM_PAGE_STUDIO_L = "click_recommend_liveend_room|page_studio_l";
        String SHOW_RECOMMEND_VIDEOEND_VIDEO_PAGE_STUDIO_V = "show_recommend_videoend_video|page_studio_v";
        String CLICK_RECOMMEND_VIDEOEND_VIDEO_PAGE_STUDIO_V = "click_recommend_videoend_video|page_studio_v";
        String CLICK_VIDEOEND_ORDER_PAGE_STUDIO_V = "click_videoend_order|page_studio_v";
        String CLICK_VIDEOEND_SHARE_PAGE_STUDIO_V = "click_videoend_share|page_studio_v";
        String CLICK_VIDEOEND_REPLAY_PAGE_STUDIO_V = "click_videoend_replay|page_studio_v";
        String CLICK_VIDEOEND_COLLECT_PAGE_STUDIO_V = "click_videoend_collect|page_studio_v";
        String CLICK_BAG_PAGE_STUDIO_L = "click_bag|page_studio_l";
        String CLICK_BAG_SEND_PAGE_STUDIO_L = "click_bag_send|page_studio_l";
        String SHOW_BAG_SEND_SUCC_PAGE_STUDIO_L = "show_bag_send_succ|page_studio_l";
        String SHOW_BAG_SEND_FAIL_PAGE_STUDIO_L = "show_bag_send_fail|page_studio_l";
        /**
         * The floating-player setting tap is tagged page_my, and the floating-player close tap on
         * the next line is tagged com_module.
         */
        String CLICK_SETTING_PLAYER_FLOATING_PAGE_MY = "click_setting_player_floating|page_my";
        String CLICK_FLOATPLAY_CLOSE_COM_MODULE = "click_floatplay_close|com_module";
        String CLICK_CATE_TAG_NEARBYTYPE_PAGE_LIVE = "click_cate_tag_nearbytype|page_live";
        String CLICK_CATE_NEARBYTYPE_PAGE_LIVE = "click_cate_nearbytype|page_live";
        String SHOW_RECOMMEND_RECOM_VIDEO_PAGE_VIDEO = "show_recommend_recom_video|page_video";
        String CLICK_RECOMMEND_RECOM_VIDEO_PAGE_VIDEO = "click_recommend_recom_video|page_video";
        String CLICK_ANCHOR_INCOME_PAGE_MY = "click_anchor_income|page_my";
        String CLICK_ANCHOR_RANK_PAGE_MY = "click_anchor_rank|page_my";
        String CLICK_GAME_H5GAME_PAGE_MY = "click_game_h5game|page_my";
        String CLICK_GAME_H5GAME_SEL_PAGE_MY = "click_game_h5game_sel|page_my";
        String CLICK_FOLLOW_MY_ROOM_PAGE_FOLLOW = "click_follow_my_room|page_follow";
        String CLICK_NAVI_PRMSG_PAGE_HOME = "click_navi_prmsg|page_home";
        String CLICK_HANCHOR_PRMSG_PAGE_STUDIO_L = "click_hanchor_prmsg|page_studio_l";
        String CLICK_PAVATAR_PRMSG_PAGE_STUDIO_P = "click_pavatar_prmsg|page_studio_p";
        String CLICK_HMSG_USERNAME_PRMSG_PAGE_STUDIO_L = "click_hmsg_username_prmsg|page_studio_l";
        String CLICK_VIDEO_ROOM_PAGE_STUDIO_V = "click_video_room|page_studio_v";
        /**
         * The prf_ code joined to page_live_anchor, the same page as the close-live and mirror
         * tags.
         */
        String PRF_PLUGFLOW_REPORT_PAGE_LIVE_ANCHOR = "prf_plugflow_report|page_live_anchor";
        String SHOW_AD_PAGE_STUDIO_L = "show_ad|page_studio_l";
        String CLICK_AD_PAGE_STUDIO_L = "click_ad|page_studio_l";
        String STARTUP_GET_POSITION_COM_MODULE = "startup_get_position|com_module";
        String CLICK_HANCHOR_RANK_PAGE_STUDIO_L = "click_hanchor_rank|page_studio_l";
        /**
         * Eight rank tags, each joined to page_my.
         */
        String CLICK_RANK_PAGE_MY = "click_rank|page_my";
        String CLICK_RANK_TTYPE_PAGE_MY = "click_rank_ttype|page_my";
        String CLICK_RANK_CATE_PAGE_MY = "click_rank_cate|page_my";
        String CLICK_RANK_UTYPE_PAGE_MY = "click_rank_utype|page_my";
        String CLICK_RANK_ANCHOR_ROOM_PAGE_MY = "click_rank_anchor_room|page_my";
        String CLICK_RANK_ANCHOR_HOMEPAGE_PAGE_MY = "click_rank_anchor_homepage|page_my";
        String CLICK_RANK_USER_PAGE_MY = "click_rank_user|page_my";
        String CLICK_RANK_FOLLOW_PAGE_MY = "click_rank_follow|page_my";
        /**
         * Riselist tags on page_riselist. The riselist_video and riselist_more codes a few lines
         * down are joined to page_video.
         */
        String INIT_PAGE_RISELIST_PAGE_RISELIST = "init_page_riselist|page_riselist";
        String CLICK_RECOM_RISELIST_MORE_TYPE_PAGE_RISELIST = "click_recom_riselist_more_type|page_riselist";
        String CLICK_RECOM_RISELIST_MORE_VIDEO_PAGE_RISELIST = "click_recom_riselist_more_video|page_riselist";
        String STARTUP_LOADING_COM_MODULE = "startup_loading|com_module";
        String CLICK_RECOMMEND_RECOM_VIDEO_MSG_PAGE_VIDEO = "click_recommend_recom_video_msg|page_video";
        String CLICK_RECOM_VIDEO_SHARE_PAGE_VIDEO = "click_recom_video_share|page_video";
        String CLICK_RECOM_VIDEO_FULLSCREEN_PAGE_VIDEO = "click_recom_video_fullscreen|page_video";
        String CLICK_RECOM_VIDEO_AVATAR_PAGE_VIDEO = "click_recom_video_avatar|page_video";
        String CLICK_RECOM_RISELIST_VIDEO_PAGE_VIDEO = "click_recom_riselist_video|page_video";
        String CLICK_RECOM_RISELIST_MORE_PAGE_VIDEO = "click_recom_riselist_more|page_video";
        String CLICK_RECOM_SLIDE_PAGE_VIDEO = "click_recom_slide|page_video";
        /**
         * Search from the video page. CLICK_NAVI_SEARCH_COM_MODULE near the end joins the same
         * action to com_module, so the action has two tags.
         */
        String CLICK_NAVI_SEARCH_PAGE_VIDEO = "click_navi_search|page_video";
        String SHOW_RECOMMEND_RECOM_HOT_VIDEO_PAGE_VIDEO = "show_recommend_recom_hot_video|page_video";
        /**
         * Lifecycle and version tags, all joined to com_module.
         */
        String STARTUP_BACK_DISPLAY_COM_MODULE = "startup_back_display|com_module";
        String ENDUP_BACK_HIDE_COM_MODULE = "endup_back_hide|com_module";
        String ENDUP_QUIT_COM_MODULE = "endup_quit|com_module";
        String CLICK_STARTUP_ENTER_COM_MODULE = "click_startup_enter|com_module";
        String SHOW_VERSION_COM_MODULE = "show_version|com_module";
        String CLICK_VERSION_UPDATE_COM_MODULE = "click_version_update|com_module";
        String CLICK_VERSION_LATER_COM_MODULE = "click_version_later|com_module";
        String SHOW_VERSION_UPDATE_SUCC_COM_MODULE = "show_version_update_succ|com_module";
        String SHOW_VERSION_UPDATE_FAIL_COM_MODULE = "show_version_update_fail|com_module";
        /**
         * The recommended-room show and click tags on page_home.
         */
        String SHOW_RECOM_ROOM_PAGE_HOME = "show_recom_room|page_home";
        String CLICK_RECOM_ROOM_PAGE_HOME = "click_recom_room|page_home";
        String CLICK_NAVI_QRCODE_COM_MODULE = "click_navi_qrcode|com_module";
        String CLICK_NAVI_SEARCH_COM_MODULE = "click_navi_search|com_module";
        /**
         * Last tag, joining click_navi_history to com_module, beside the qrcode and search navi
         * tags.
         */
        String CLICK_NAVI_HISTORY_COM_MODULE = "click_navi_history|com_module";
    }
}
