/*
 * Holds string identifiers and nothing else: no methods and no state. The first two are short
 * action words for Intents; the rest are dotted command names for server business interfaces,
 * grouped by the banner comments. Every field is a public static final String initialised with a
 * constant expression, so the compiler copies each value into the classes that use it. After
 * changing a value, those classes must be recompiled or they keep the old string. Several names
 * differ only slightly, so callers must pick the constant by its value and not by its name.
 */
package cn.dalnetix.triplodging.utils;

/**
 * 全局常量
 */

public class MethodUtils {
    // Intent的Action常量
    public static final String SET_LOCATIO_TIME="setLocationTime";// 设置上报高频低频时间
    /**
     * Like SET_LOCATIO_TIME above, this value is a bare camelCase word, not a dotted command name,
     * so it cannot equal any of the command strings below.
     */
    public static final String SET_SOS="setSOS";// 设置SOS
    // ###################################底数业务接口################################################
    public static final String IVC_CFP_GET = "com.dalnetix.living.ivc.cfp.get";// 获得常量参数信息

    /**
     * REG_LOGIN_APP_GUID_127 in the message group is a different string for registration with
     * login, so the two cannot be swapped for each other.
     */
    public static final String LIVING_CA_APP_LOGIN = "com.dalnetix.living.ca.qly.app.login.129";// APP用户登录
    public static final String LIVING_CA_FORGET_PWD = "com.dalnetix.living.ca.forget.pwd";// 用户忘记密码验证手机号码是否存在
    /**
     * LIVING_CST_MODCC_GUID further down has a similar name but a different value, so a handler
     * matching this string will not match that one.
     */
    public static final String LIVING_CST_MODC_GUID = "com.dalnetix.living.cst.modc.guid.126";// APP用户信息修改
    public static final String LIVING_DATA_LOC_APP_ADD_GUID = "com.dalnetix.living.data.loc.app.add.guid.125";// 终端当前位置的三维位置坐标数据上送
    /**
     * This command differs from LIVING_CA_FORGET_PWD above: that one checks whether a phone number
     * exists, while this one changes the password using the user's old password.
     */
    public static final String LIVING_CA_MOD_PWD_GUID = "com.dalnetix.living.ca.mod.pwd.guid";// APP用户修改密码(根据用户原密码修改旧密码)
    /**
     * LIVING_CSTF_MODM_GUID below is also described as changing the phone number, but its value is
     * a separate string, so the two commands are distinct.
     */
    public static final String LIVING_CA_BIND_MOBILE_GUID = "com.dalnetix.living.ca.bind.mobile.guid";// APP用户更换新的手机（解除旧手机号的绑定，慎用）
    public static final String LIVING_CA_SEARCH_FUZZY_GUID = "com.dalnetix.living.ca.search.fuzzy.guid";// GUID用來模糊查詢ca表里面的信息（如修改手機號碼時去除不能用的手機號碼，該用戶以前使用過的手機號碼初始化不能夠這次再次修改成這次的手機號碼）
    public static final String LIVING_CA_BALANCE_GUID = "com.dalnetix.living.ca.balance.guid.129";// APP用户手机余额
    public static final String LIVING_CA_HDATA_QUERY = "com.dalnetix.living.ca.hdata.query";// APP版本最新数据查询
    /**
     * LIVING_PRODUCT_QUERY_GUID in the insurance group also queries by GUID, but it lists
     * products, whereas this lists the services under them.
     */
    public static final String LIVING_SERVICE_QUERY_GUID = "com.dalnetix.living.cust.service.query.guid.130";// APP用户所包含产品下的服务列表
    /**
     * From here to LIVING_CSTF_REFADD_GUID every family and group command ends in .122;
     * LIVING_CSTF_MODM_GUID breaks that pattern with .123.
     */
    public static final String LIVING_CSTF_QUERY_GUID = "com.dalnetix.living.cstf.query.guid.122";// 根據查詢條件查詢相應的家庭成員詳細信息
    public static final String LIVING_CSTFG_ADD_GUID = "com.dalnetix.living.cstfg.add.guid.122";// 新宝贝入组命令的实现
    public static final String LIVING_CSTFG_DEL_GUID = "com.dalnetix.living.cstfg.del.guid.122";// 宝贝离开组命令的实现
    public static final String LIVING_CSTFG_MOD_GUID = "com.dalnetix.living.cstfg.mod.guid.122";// 修改组信息的命令实现
    public static final String LIVING_CSTFG_QUERY_GUID = "com.dalnetix.living.cstfg.query.guid.122";// 查询当前组所有成员信息
    public static final String LIVING_CSTF_ADD_GUID = "com.dalnetix.living.cstf.add.guid.122";// 邀请成员入组命令的实现
    public static final String LIVING_CSTF_COMF_GUID = "com.dalnetix.living.cstf.comf.guid.122";// 守护人确认添加关系
    public static final String LIVING_CSTF_DEL_GUID = "com.dalnetix.living.cstf.del.guid.122";// 成员离开组命令的实现
    public static final String LIVING_CSTF_MODG_GUID = "com.dalnetix.living.cstf.modg.guid.122";// 修改守护人的称呼
    public static final String LIVING_CST_FACE_QUERY_GUID = "com.dalnetix.living.cst.face.query.guid.122";// 家庭图片查询
    public static final String LIVING_CSTF_REFADD_GUID = "com.dalnetix.living.cstf.refadd.guid.122";// 重新邀请家庭成员
    /**
     * Its value ends in .123, unlike the .122 endings of the neighbouring family commands.
     */
    public static final String LIVING_CSTF_MODM_GUID = "com.dalnetix.living.cstf.modm.guid.123";// APP用户修改手机号码
    /**
     * The files use three separate upload command strings: this one, LIVING_PUSH_FILE_UPLOAD and
     * LIVING_NEWS_FILE_UPLOAD_129. Each one matches only its own value.
     */
    public static final String LIVING_FILE_FACE_UPLOAD_GUID = "com.dalnetix.living.file.face.upload.guid.122";// APP用户上传文件（如群组头像，家庭头像等等）
    public static final String LIVING_PUSH_OTHER_SEND_MSG = "com.dalnetix.living.push.android.send.msg.guid";//手机直接推送第三方广播
    public static final String LIVING_PUSH_FILE_UPLOAD = "com.dalnetix.living.push.file.upload";//上传文件
    public static final String LIVING_PUSH_OFFLINE_MSG = "com.dalnetix.living.push.get.offline.msg.guid";//获取离线消息
    public static final String LIVING_PUSH_DEL_MSG = "com.dalnetix.living.push.del.sended.msg.msgid";//已读消息删除
    public static final String LIVING_PUSH_WEATHER_SEND_MSG = "com.dalnetix.living.push.weather.send.msg";//运动预测推送
    /**
     * This value shares the push.android.send.msg prefix with LIVING_PUSH_OTHER_SEND_MSG but ends
     * in .group instead of .guid.
     */
    public static final String LIVING_PUSH_GROUP_SEND_MSG = "com.dalnetix.living.push.android.send.msg.group";//群组推送
    public static final String LIVING_CST_MODCC_GUID = "com.dalnetix.living.cst.modcc";//更改用户名等信息
    /**
     * The field name has no LIVING_ prefix, but the value still contains the living segment like
     * its neighbours.
     */
    public static final String APP_MODULE_APP_QUERY_ORGID = "com.dalnetix.living.org.app.module.app.query.orgid.126";// 查询业务模块信息
    /**
     * The value is the same string as DATA_LOC_QUERY_LAST_GUID in the movement-track group, so the
     * two constants cannot be told apart when matching.
     */
    public static final String LIVING_DATA_LOC_QUERY_LAST_GUID = "com.dalnetix.living.data.loc.query.last.guid";// 数据查询
    /**
     * This value has no numeric suffix, unlike LIVING_CST_MODC_GUID, which also modifies user
     * data.
     */
    public static final String LIVING_CST_MODIDC = "com.dalnetix.living.cst.modidc";//更新成员图像
    // ###################################保险业务管家################################################
    // 根据用户GUID，查询用户所包含的产品列表
    public static final String LIVING_PRODUCT_QUERY_GUID = "com.dalnetix.living.cust.product.query.guid.129";
    // 查询APP端最新数据
    public static final String EBAN_NOW_INFO_QUERY = "com.dalnetix.living.eban.now.info.query.130";
    // 查询APP一周内每天的最新数据
    public static final String EBAN_SENVEN_DAY_INFO_QUERY = "com.dalnetix.living.eban.senven.day.info.query.130";
    // 日期查询 EbanLastWeekInfoBean
    public static final String EBAN_DAY_INFO_QUERY = "com.dalnetix.living.eban.day.info.query.130";
    // 周统计查询 EbanLastWeekInfoBean
    public static final String EBAN_DAY_INFO_STATISTIC_QUERY = "com.dalnetix.living.eban.day.info.statistic.query.130";
    // 智能提醒-查询 EbanRemindInfoQueryJs
    public static final String EBAN_REMIND_INFO_QUERY = "com.dalnetix.living.eban.remind.info.query.130";
    // 智能提醒-修改 EbanRemindInfoMod
    public static final String EBAN_REMIND_INFO_MOD = "com.dalnetix.living.eban.remind.info.mod.130";
    /**
     * The annotation applies to EBAN_REMIND_INFO_SAVE_UPDATE_MOD, the next field; the comment line
     * in between does not change that, and every use of that field gets a deprecation warning.
     */
    @Deprecated
    // 智能提醒-修改｜添加 EbanRemindInfoSaveUpdateMod
    public static final String EBAN_REMIND_INFO_SAVE_UPDATE_MOD = "com.dalnetix.living.eban.remind.info.save.mod.130";
    // 智能提醒-添加 EbanRemindInfoMod
    public static final String EBAN_REMIND_INFO_ADD = "com.dalnetix.living.eban.remind.info.add.130";
    // 智能提醒-刪除 EbanRemindInfoMod
    public static final String EBAN_REMIND_INFO_DEL = "com.dalnetix.living.eban.remind.info.del.130";

    // ###################################终端设备管理###############################################
    // 终端设备管理-GUID和宝贝终端串号、终端串号下绑定的产品ID列表保存到GUID上
    public static final String LIVING_CSTD_CHECK_PROID = "com.dalnetix.living.cstd.check.proid.130";//查询终端串号是否存在以及终端的绑定产品
    /**
     * CSTD_QUERY_GUID_DTID below also queries by GUID, but it adds the device number and ends in
     * .131 instead of .130.
     */
    public static final String LIVING_CSTD_QUERY_GUID = "com.dalnetix.living.cstd.query.guid.130";//根据GUID查询终端信息
    /**
     * This constant sits in the device group, but its value is a cst command ending in .126, not a
     * cstd command.
     */
    public static final String LIVING_CST_QUERY_GUID = "com.dalnetix.living.cst.query.guid.126";// 家庭成員與家庭的關係、地址和電話等等相關信息的查詢
    public static final String LIVING_CUST_TP_DEV_MOD_130 = "com.dalnetix.living.cust.tp.dev.mod.130";// 三方设备修改
    /**
     * These four cstd commands for binding and unbinding all end in .131.
     */
    public static final String CSTD_BIND_IMEI = "com.dalnetix.living.cstd.bind.imei.131";// 终端绑定
    public static final String CSTD_BIND_PROID = "com.dalnetix.living.cstd.bind.proid.131";// 终端与产品绑定
    public static final String CSTD_QUERY_GUID_DTID = "com.dalnetix.living.cstd.query.guid.dtid.131";// 通过Guid,和设备号查询绑定成员信息
    public static final String CSTD_UNBIND_GUID_SN = "com.dalnetix.living.cstd.unbind.guid.sn.131";// 终端解绑
    // ###################################日志###############################################
    public static final String LIVING_LOG_ADD = "com.dalnetix.living.command.log.add";// 调试系统日志保存

    // ###################################消息处理###############################################
    public static final String LIVING_NEWS_CUST_ADD = "com.dalnetix.living.news.cust.add.129";// APP用户添加新消息
    /**
     * This value ends in .129, while the other two message commands that query and modify end in
     * .130.
     */
    public static final String LIVING_NEWS_FILE_UPLOAD_129 = "com.dalnetix.living.news.file.upload.129";// 用戶圖片上傳
    public static final String LIVING_NEWS_QUERY_COND = "com.dalnetix.living.news.query.cond.129";// 消息查询
    /**
     * The only constant in this group without an explanatory comment; by its value it is a ca
     * command, like the login commands at the top.
     */
    public static final String REG_LOGIN_APP_GUID_127 = "com.dalnetix.living.ca.reg.login.app.guid.127";
    public static final String LIVING_NEWS_DEL_SN = "com.dalnetix.living.news.del.sn.129";// 消息刪除
    /**
     * LIVING_NEWS_QUERY_COND above has the same description but a different value, query.cond.129
     * instead of query.sn.130.
     */
    public static final String LIVING_NEWS_QUERY_SN = "com.dalnetix.living.news.query.sn.130";// 消息查询
    public static final String LIVING_NEWS_MOD_SN = "com.dalnetix.living.news.mod.sn.130";// 消息修改

    // ###################################產品管理###############################################
    public static final String LIVING_PRODUCT_QUERY_COND = "com.dalnetix.living.product.query.cond.129";// 产品查询
    /**
     * Same path as LIVING_PRODUCT_QUERY_COND, differing only in the .130 suffix; a handler
     * registered for one string will not receive the other.
     */
    public static final String LIVING_PRODUCT_QUERY_COND_130 = "com.dalnetix.living.product.query.cond.130";// 产品查询

    // ###################################運動軌跡 ###############################################
    public static final String DATA_LOC_QUERY_LAST_GUID = "com.dalnetix.living.data.loc.query.last.guid";// 查询最新位置数据
    // ###################################運動消息 ###############################################
    public static final String LIVING_T_ADD_GUID = "com.dalnetix.living.t.add.guid";// 运动评测上传
    /**
     * This value and LIVING_T_ADD_GUID have no numeric suffix, unlike the walk and sleep queries
     * that follow.
     */
    public static final String LIVING_BP_ADD_GUID = "com.dalnetix.living.bp.add.guid";// 生物检测上报
    public static final String WALK_QUERY_COND_GUID = "com.dalnetix.living.walk.query.cond.guid.131";// 步行数据查询
    /**
     * This value contains a data. segment, unlike WALK_QUERY_COND_GUID just above.
     */
    public static final String DATA_SLEEP_QUERY_COND_GUID = "com.dalnetix.living.data.sleep.query.cond.guid.131";// 睡眠数据查询

    /**
     * The trailing comment continues on the next line.
     */
    public static final String LIVING_CUST_CHECK_MOBIL_EXIST = "com.dalnetix.living.cust.check.mobil.exist";// 根据手机号码判
    // 断用户是否存在

    // ###################################死亡警告 #################################################
    public static final String LIVING_BG_ADD_GUID = "com.dalnetix.living.bg.add.guid";// 死亡警告上报

    // ###################################好友添加 ###############################################
    public static final String LIVING_CUST_FRIEND_BILL_TOP_UP_ADD = "com.dalnetix.living.cust.friend.bill.top.up.add" + ".129";// 帮好友充值(姑且认为是添加一个帮好友充值的订单，之后在通过订单的第三方交易来完成这个好友充值)
    // ###################################商品 ###############################################
    public static final String LIVING_GOODS_APP_QUERY_COND = "com.dalnetix.living.goods.app.query.cond.130";// 商品的查询
    /**
     * LIVING_CUST_BILL_TOP_UP_FINISH shares this value's prefix up to top.up and replaces add with
     * finish.
     */
    public static final String LIVING_CUST_BILL_TOP_UP_ADD = "com.dalnetix.living.cust.bill.top.up.add.129";// 宝贝充值缴费，生成话费订单（姑且认为是添加一个北北充值的订单，之后在通过订单的第三方交易来完成这个好友充值）
    public static final String LIVING_CUST_BILL_TOP_UP_FINISH = "com.dalnetix.living.cust.bill.top.up.finish.129";// 生成话费订单（姑且认为是添加一个北北充值的订单，之后在通过订单的第三方交易来完成这个好友充值）
    /**
     * LIVING_CUST_BILL_QUERY_SN in the order group queries by SN instead and also ends in .130.
     */
    public static final String LIVING_CUST_BILL_QUERY_GUID = "com.dalnetix.living.cust.bill.query.guid.130";// 查询用户订单

    // ###################################订单 ###############################################
    public static final String LIVING_CUST_BILL_QUERY_SN = "com.dalnetix.living.cust.bill.query.sn.130";// 订单查询SN
    // ###################################商品分类 ###############################################
    public static final String LIVING_GOODS_QUERY_SN = "com.dalnetix.living.goods.query.sn.130";// 商品查询SN
    // ###################################商品分类詳情 ###############################################
    public static final String LIVING_GOODS_TYPE_QUERY_MT_SN = "com.dalnetix.living.goods.type.query.mt.sn.130";// 商品分类
    // 查询SN

    // ###################################商品分类 ###############################################
    public static final String LIVING_GOODS_TYPE_APP_QUERY_MT_SN = "com.dalnetix.living.goods.type.app.query.mt.sn.130";// 商品一级分类列表
    // 查询SN

    // ###################################运动消息 ###############################################
    public static final String LIVING_REVIEW_QUERY_COND = "com.dalnetix.living.review.query.cond.130";// 查询运动消息
    /**
     * This value pairs with LIVING_REVIEW_QUERY_COND and has the same .130 suffix.
     */
    public static final String LIVING_REVIEW_ADD = "com.dalnetix.living.review.add.130";// 添加运动消息
    // ###################################消息提示 ###############################################
    public static final String LIVING_ORG_CHILDREN_QUERY_ORGID = "com.dalnetix.living.org.tel.children.query.orgid";// 根据orgid查询下级机构电话
    /**
     * Despite its name, the value has no children segment; it shares only the org. prefix and the
     * orgid ending with LIVING_ORG_CHILDREN_QUERY_ORGID.
     */
    public static final String LIVING_ORG_CHILDREN_QUERY_PHONE = "com.dalnetix.living.org.cont.phone.query.orgid.129";// 根据orgid查询用户手机号码
    /**
     * Like IVC_CFP_GET at the top of the interface group, this is an ivc get command with no
     * numeric suffix.
     */
    public static final String LIVING_IVC_CBM_GET = "com.dalnetix.living.ivc.cbm.get";// 根据类型得到常量数据
    public static final String LIVING_IVC_UFP_GET_CUST_REG_LOGIN = "com.dalnetix.living.ivc.ufp.get.cust.reg.login";// 用户注册登陆底数返回数据
}
