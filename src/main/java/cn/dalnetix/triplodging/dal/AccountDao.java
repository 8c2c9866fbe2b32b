/*
 * Posts account-related requests to one living API: registration, verification codes, login,
 * profile and emergency-contact changes, avatar upload and query, ID number, password changes,
 * phone binding and operation logging. Every method follows one pattern. It puts form fields and a
 * fresh request ID from Common.getGUID() into a HashMap, converts the map with
 * RxJava2AndRetrofitUtils.map2RequestBody, and posts it to a shared base address with a method
 * path that Common.getMethodUrl builds from a dotted method name. Nothing is returned: the
 * caller's four callbacks are handed straight to doPost, so responses, errors and completion reach
 * the caller only through them. The class has no fields, so one instance can serve any number of
 * calls.
 */
package cn.dalnetix.triplodging.dal;

import cn.dalnetix.triplodging.utils.Common;
import cn.dalnetix.triplodging.utils.RxJava2AndRetrofitUtils;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class AccountDao {
    /**
     * 注册帐号
     * @param CUSTOMER_PWD
     * @param MOBILE
     * @param VCode
     * @param PUSH_UID
     * @param onNextAtIOThread
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void register(String CUSTOMER_PWD,String MOBILE,String VCode,String PUSH_UID,
                                   Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                                   Consumer<? super Throwable> onError, Action onComplete){
        // Map keys are the exact field names posted to the server and are case-sensitive, so
        // renaming a key (for example VCode to VCODE) changes what the server receives.
        Map<String,Object> map = new HashMap<>();
        // getGUID is called anew for each request, so two calls, even repeats of the same
        // registration, carry separate IDs.
        map.put("ID",Common.getGUID());
        map.put("CUSTOMER_PWD",CUSTOMER_PWD);
        map.put("MOBILE",MOBILE);
        map.put("VCode",VCode);
        map.put("PUSH_UID",PUSH_UID);
        // ORG_ID, LAST_LOGIN_OS, REG_WAY and APP_ID are constants here, not caller input, so every
        // registration sends the same four values.
        map.put("ORG_ID","QLY10147");
        map.put("LAST_LOGIN_OS","ANDROID");
        map.put("REG_WAY","LJAND");
        map.put("APP_ID","107");
        // The body is built only once the map is complete; a field put after this line would not
        // be sent.
        RequestBody requestBody = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        // The four callbacks pass through unchanged, so what doPost does with them, and on which
        // thread, decides how the caller sees the result.
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/",Common.getMethodUrl("com.dalnetix.living.ca.reg.login.app.guid.127"),
                requestBody,onNextAtIOThread,onNext,onError,onComplete);
    }

    /**
     * 获取验证码
     * @param MOBILE
     * @param onNextAtIOThread
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void getvCode(String MOBILE, Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                                Consumer<? super Throwable> onError, Action onComplete){
        // Sends only the ID and MOBILE. forgetPassWordGetCode, checkPhoneExist and
        // bindPhoneGetVCode send the same mobile field; only the method name passed to
        // getMethodUrl tells these code requests apart.
        Map<String,Object> map = new HashMap<>();
        map.put("ID",Common.getGUID());
        map.put("MOBILE",MOBILE);
        RequestBody requestBody = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/",Common.getMethodUrl("com.dalnetix.living.ivc.ufp.get.cust.reg.login"),
                requestBody,onNextAtIOThread,onNext,onError,onComplete);
    }

    /**
     * 登陆接口
     * @param CUSTOMER_PWD 密码
     * @param INPUT 输入框内容
     * @param PUSH_UID 推送ID
     * @param onNextAtIOThread
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void login(String CUSTOMER_PWD, String INPUT,String PUSH_UID,Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                            Consumer<? super Throwable> onError, Action onComplete){
        // INPUT is posted as given, with nothing here checking what kind of identifier it holds;
        // like register it fixes LAST_LOGIN_OS, but it sends no ORG_ID or APP_ID.
        Map<String,Object> map = new HashMap<>();
        map.put("ID",Common.getGUID());
        map.put("CUSTOMER_PWD",CUSTOMER_PWD);
        map.put("INPUT",INPUT);
        map.put("PUSH_UID",PUSH_UID);
        map.put("LAST_LOGIN_OS","ANDROID");
        RequestBody requestBody = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/",Common.getMethodUrl("com.dalnetix.living.ca.qly.app.login.129"),
                requestBody,onNextAtIOThread,onNext,onError,onComplete);
    }

    /**
     * 获取用户信息（联网获取，不从本地取）
     * @param accuontGuId
     * @param onNextAtIOThread
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void queryUserInfo(String accuontGuId, Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                             Consumer<? super Throwable> onError, Action onComplete){
        // Identifies the user only by ACC_GUID plus the fixed APP_ID; with no cache in this class,
        // every call goes to the network.
        Map<String,Object> map = new HashMap<>();
        map.put("ID",Common.getGUID());
        map.put("ACC_GUID",accuontGuId);
        map.put("APP_ID","107");
        RequestBody requestBody = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/",Common.getMethodUrl("com.dalnetix.living.cst.query.guid.126"),
                requestBody,onNextAtIOThread,onNext,onError,onComplete);
    }


    /**
     * 修改用户信息
     * @param accuontGuId 用户帐号ID
     * @param CUSTOMER_NAME 用户名
     * @param SEX 性别
     * @param ADDRESS 地址
     * @param PHONE 电话
     * @param HEIGHT 身高
     * @param WEIGHT 体重
     * @param WAISTLINE 腰围
     * @param NATIONALITY 籍贯
     * @param BIRTHDAY 生日
     * @param HOBBY 爱好
     * @param onNextAtIOThread
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void ModcUserInfo(String accuontGuId,String CUSTOMER_NAME,String SEX,String ADDRESS,String PHONE,String HEIGHT,String WEIGHT,
                                    String WAISTLINE,String NATIONALITY,String BIRTHDAY,String HOBBY,
                               Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                                    Consumer<? super Throwable> onError, Action onComplete){
        // CUSTOMER_NAME is written to both CUSTOMER_NAME and NICK_NAME, so this method can't give
        // the two different values.
        Map<String,Object> map = new HashMap<>();
        map.put("ID",Common.getGUID());
        map.put("ACC_GUID",accuontGuId);
        map.put("CUSTOMER_NAME",CUSTOMER_NAME);
        map.put("NICK_NAME",CUSTOMER_NAME);
        map.put("SEX",SEX);
        map.put("NATIONALITY",NATIONALITY);
        map.put("BIRTHDAY",BIRTHDAY);
        map.put("ADDRESS",ADDRESS);
        map.put("PHONE",PHONE);
        map.put("HEIGHT",HEIGHT);
        map.put("WEIGHT",WEIGHT);
        map.put("WAISTLINE",WAISTLINE);
        // BLOOD_TYPE, STEP and CHRONIC_DISEASE_SET always go out as "", "0" and "" on every call,
        // whatever values the user already has.
        map.put("BLOOD_TYPE","");
        map.put("STEP","0");
        map.put("HOBBY",HOBBY);
        map.put("CHRONIC_DISEASE_SET","");
        RequestBody requestBody = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/",Common.getMethodUrl("com.dalnetix.living.cst.modc.guid.126"),
                requestBody,onNextAtIOThread,onNext,onError,onComplete);
    }

    /**
     * 修改紧急联系人
     * @param accuontGuId 用户帐号
     * @param CUSTOMER_NAME 用户名
     * @param CONTACT_N_1 联系人1姓名
     * @param CONTACT_R_1 联系人1关系
     * @param CONTACT_P_1 联系人1手机号
     * @param CONTACT_N_2 联系人2姓名
     * @param CONTACT_R_2 联系人2关系
     * @param CONTACT_P_2 联系人2手机号
     * @param CONTACT_N_3 联系人3姓名
     * @param CONTACT_R_3 联系人3关系
     * @param CONTACT_P_3 联系人3手机号
     * @param onNextAtIOThread
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void Modclxr(String accuontGuId,String CUSTOMER_NAME,String CONTACT_N_1,String CONTACT_R_1,String CONTACT_P_1
                              ,String CONTACT_N_2,String CONTACT_R_2,String CONTACT_P_2,
                               String CONTACT_N_3,String CONTACT_R_3,String CONTACT_P_3,
                               Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                               Consumer<? super Throwable> onError, Action onComplete){
        // Three contact slots, each a name, relation and phone triple with suffixes 1 to 3. All
        // nine keys are put on every call, so a slot the caller leaves null is still in the map as
        // null.
        Map<String,Object> map = new HashMap<>();
        map.put("ID",Common.getGUID());
        map.put("ACC_GUID",accuontGuId);
        map.put("CUSTOMER_NAME",CUSTOMER_NAME);
        map.put("CONTACT_N_1",CONTACT_N_1);
        map.put("CONTACT_R_1",CONTACT_R_1);
        map.put("CONTACT_P_1",CONTACT_P_1);
        map.put("CONTACT_N_2",CONTACT_N_2);
        map.put("CONTACT_R_2",CONTACT_R_2);
        map.put("CONTACT_P_2",CONTACT_P_2);
        map.put("CONTACT_N_3",CONTACT_N_3);
        map.put("CONTACT_R_3",CONTACT_R_3);
        map.put("CONTACT_P_3",CONTACT_P_3);
        map.put("APP_ID","107");
        RequestBody requestBody = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/",Common.getMethodUrl("com.dalnetix.living.cst.modcc"),
                requestBody,onNextAtIOThread,onNext,onError,onComplete);
    }

    /**
     * 上传头像
     * @param accuontGuId 用户帐号ID
     * @param orgId 机构ID
     * @param picName 图片名字
     * @param PIC_VALUE 图片值
     * @param picMd5 图片MD5值
     * @param onNextAtIOThread
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void uplodPhoto(String accuontGuId,String orgId,String picName,String PIC_VALUE,String picMd5,
                               Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                               Consumer<? super Throwable> onError, Action onComplete){
        // PIC_VALUE carries the picture as a String and PIC_MD5 its digest; both come from the
        // caller, and nothing here checks that they match.
        Map<String,Object> map = new HashMap<>();
        map.put("ID",Common.getGUID());
        map.put("ACC_GUID",accuontGuId);
        map.put("ORG_ID",orgId);
        map.put("PIC_NAME",picName);
        map.put("PIC_VALUE",PIC_VALUE);
        map.put("PIC_MD5",picMd5);
        map.put("APP_ID","107");
        RequestBody requestBody = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/",Common.getMethodUrl("com.dalnetix.living.file.face.upload.guid.122"),
                requestBody,onNextAtIOThread,onNext,onError,onComplete);
    }

    /**
     * 获取头像图片
     * @param accuontGuId 用户帐号id
     * @param orgId 机构GID
     * @param onNextAtIOThread
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void getPhoto(String accuontGuId,String orgId,
                                  Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                                  Consumer<? super Throwable> onError, Action onComplete){
        // Uses the same ACC_GUID, ORG_ID and APP_ID fields as uplodPhoto, minus the picture
        // fields, so the two address a picture by the same pair of IDs.
        Map<String,Object> map = new HashMap<>();
        map.put("ID",Common.getGUID());
        map.put("ACC_GUID",accuontGuId);
        map.put("ORG_ID",orgId);
        map.put("APP_ID","107");
        RequestBody requestBody = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/",Common.getMethodUrl("com.dalnetix.living.cst.face.query.guid.122"),
                requestBody,onNextAtIOThread,onNext,onError,onComplete);
    }

    /**
     * 添加用户身份证
     * @param accuontGuId 用户 帐号id
     * @param IDC_NO
     * @param onNextAtIOThread
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void modIDC(String accuontGuId,String IDC_NO,
                                Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                                Consumer<? super Throwable> onError, Action onComplete){
        // Only the account GUID and IDC_NO are sent; unlike the profile and contact methods, there
        // is no APP_ID.
        Map<String,Object> map = new HashMap<>();
        map.put("ID",Common.getGUID());
        map.put("ACC_GUID",accuontGuId);
        map.put("IDC_NO",IDC_NO);
        RequestBody requestBody = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/",Common.getMethodUrl("com.dalnetix.living.cst.modidc"),
                requestBody,onNextAtIOThread,onNext,onError,onComplete);
    }

    /**
     * 忘记密码--获取验证码
     * @param MOBILE
     * @param onNextAtIOThread
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void forgetPassWordGetCode(String MOBILE,
                                Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                                Consumer<? super Throwable> onError, Action onComplete){
        // UC_GUID always goes out as an empty string; MOBILE is the only value the caller
        // supplies.
        Map<String,Object> map = new HashMap<>();
        map.put("ID",Common.getGUID());
        map.put("UC_GUID","");
        map.put("MOBILE",MOBILE);
        RequestBody requestBody = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/",Common.getMethodUrl("com.dalnetix.living.ivc.cfp.get"),
                requestBody,onNextAtIOThread,onNext,onError,onComplete);
    }

    /**
     * 通过手机号修改密码
     * @param MOBILE
     * @param VCode
     * @param NEWCUST_PWD
     * @param onNextAtIOThread
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void forgetPassChangPassWord(String MOBILE,String VCode,String NEWCUST_PWD,
                                               Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                                               Consumer<? super Throwable> onError, Action onComplete){
        // The account is found by MOBILE and VCode, not by ACC_GUID, and no old password is sent;
        // that sets it apart from changePassWord.
        Map<String,Object> map = new HashMap<>();
        map.put("ID",Common.getGUID());
        map.put("MOBILE",MOBILE);
        map.put("VCode",VCode);
        map.put("NEWCUST_PWD",NEWCUST_PWD);
        RequestBody requestBody = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/",Common.getMethodUrl("com.dalnetix.living.ca.forget.pwd"),
                requestBody,onNextAtIOThread,onNext,onError,onComplete);
    }

    /**
     * 验证手机号是否存在
     * @param MOBILE
     * @param onNextAtIOThread
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void checkPhoneExist(String MOBILE,
                                       Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                                       Consumer<? super Throwable> onError, Action onComplete){
        // Same body as getvCode (ID and MOBILE); only the method name differs, and the caller
        // reads the answer from the response string.
        Map<String,Object> map = new HashMap<>();
        map.put("ID",Common.getGUID());
        map.put("MOBILE",MOBILE);
        RequestBody requestBody = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/",Common.getMethodUrl("com.dalnetix.living.cust.check.mobil.exist"),
                requestBody,onNextAtIOThread,onNext,onError,onComplete);
    }

    /**
     * 用旧密码修改登录密码
     * @param ACC_GUID
     * @param OLDCUST_PWD
     * @param NEWCUST_PWD
     * @param onNextAtIOThread
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void changePassWord(String ACC_GUID,String OLDCUST_PWD,String NEWCUST_PWD,
                                               Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                                               Consumer<? super Throwable> onError, Action onComplete){
        // Here ACC_GUID picks the account and OLDCUST_PWD goes with the new password, whereas
        // forgetPassChangPassWord relies on a mobile verification code instead.
        Map<String,Object> map = new HashMap<>();
        map.put("ID",Common.getGUID());
        map.put("ACC_GUID",ACC_GUID);
        map.put("OLDCUST_PWD",OLDCUST_PWD);
        map.put("NEWCUST_PWD",NEWCUST_PWD);
        RequestBody requestBody = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/",Common.getMethodUrl("com.dalnetix.living.ca.mod.pwd.guid"),
                requestBody,onNextAtIOThread,onNext,onError,onComplete);
    }


    /**
     * 获取绑定手机验证码
     * @param MOBILE
     * @param onNextAtIOThread
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void bindPhoneGetVCode(String MOBILE,
                                       Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                                       Consumer<? super Throwable> onError, Action onComplete){
        // The body has the same shape as getvCode; the separate method name is what makes this the
        // bind-phone code request.
        Map<String,Object> map = new HashMap<>();
        map.put("ID",Common.getGUID());
        map.put("MOBILE",MOBILE);
        RequestBody requestBody = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/",Common.getMethodUrl("com.dalnetix.living.ivc.cbm.get"),
                requestBody,onNextAtIOThread,onNext,onError,onComplete);
    }

    /**
     * 绑定手机号
     * @param ACC_GUID
     * @param MOBILE
     * @param VCode
     * @param onNextAtIOThread
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void bindPhone(String ACC_GUID,String MOBILE,String VCode,
                                         Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                                         Consumer<? super Throwable> onError, Action onComplete){
        // Sends the account GUID with the new MOBILE and its VCode in one request, so all three
        // must belong to the same binding attempt.
        Map<String,Object> map = new HashMap<>();
        map.put("ID",Common.getGUID());
        map.put("ACC_GUID",ACC_GUID);
        map.put("MOBILE",MOBILE);
        map.put("VCode",VCode);
        RequestBody requestBody = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/",Common.getMethodUrl("com.dalnetix.living.ca.bind.mobile.guid"),
                requestBody,onNextAtIOThread,onNext,onError,onComplete);
    }

    /**
     * 保存操作日志
     * @param LOG_DESC
     * @param onNextAtIOThread
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void LIVING_LOG_ADD(String LOG_DESC,
                                      Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                                      Consumer<? super Throwable> onError, Action onComplete){
        // The body holds only the request ID and LOG_DESC, with no account or app ID, so anything
        // about who acted must be written into LOG_DESC itself.
        Map<String,Object> map = new HashMap<>();
        map.put("ID",Common.getGUID());
        map.put("LOG_DESC",LOG_DESC);
        RequestBody requestBody = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/",Common.getMethodUrl("com.dalnetix.living.command.log.add"),
                requestBody,onNextAtIOThread,onNext,onError,onComplete);
    }
}
