/*
 * Fetches friend groups, friends and organisation phone numbers through ContactDao and
 * FunctionDao. It turns the JSON array replies into GroupBean and FriendsBean rows or
 * shared-preference strings, then posts message 1 to the caller's Handler. Every method hands four
 * callbacks to a DAO call, and only the second string consumer has a body. So the Handler hears
 * nothing when the DAO reports through the Throwable consumer or the Action. The three query
 * methods share one reply check: text longer than two characters, parsed as an array whose first
 * object has no "ID" or "code" value. The fourth method uploads a list of maps and keeps nothing
 * from the reply.
 */
package cn.dalnetix.triplodging.utils;

import android.os.Handler;
import android.text.TextUtils;

import cn.dalnetix.triplodging.dal.ContactDao;
import cn.dalnetix.triplodging.dal.FunctionDao;
import cn.dalnetix.triplodging.entity.FriendsBean;
import cn.dalnetix.triplodging.entity.GroupBean;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Internet 交互
 */

public class FriendUtils {

    /**
     * 查询所有的好友分组信息
     */
    public static void queryGroupInfo(String accGuId, final Handler handler) {
        new ContactDao().LIVING_CSTFG_QUERY_GUID(accGuId, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

            }
        }, new Consumer<String>() {
            @Override
            public void accept(String _str) throws Exception {
                // The raw reply goes to L.e before any check, so null and empty replies are passed
                // there too.
                L.e(_str);
                try {
                    // A length above two skips null, an empty reply and an empty array "[]". Only
                    // the first element decides whether the whole array is treated as data. isNull
                    // is true both for a missing key and for a JSON null.
                    if (_str != null && _str.length() > 2) {
                        JSONArray jsonArray = new JSONArray(_str);
                        JSONObject jsonObjects = jsonArray.getJSONObject(0);
                        if (jsonObjects.isNull("ID") && jsonObjects.isNull("code")) {
                            // Rows are written only when the first object carries GROUP_NAME;
                            // later rows are not checked. A row without GROUP_NAME or
                            // CUS_FRIEND_GROUP_SN makes getString throw, which ends the loop with
                            // the earlier rows already saved.
                            if (!jsonObjects.isNull("GROUP_NAME")) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    GroupBean groupBean = new GroupBean();
                                    groupBean.setGroup_name(jsonObject.getString("GROUP_NAME"));
                                    groupBean.setGroup_sn(jsonObject.getString("CUS_FRIEND_GROUP_SN"));
                                    // The serial CUS_FRIEND_GROUP_SN is both stored on the bean
                                    // and used as the group_sn match condition, so saveOrUpdate
                                    // matches rows by serial rather than by name.
                                    groupBean.saveOrUpdate("group_sn = ?", jsonObject.getString("CUS_FRIEND_GROUP_SN"));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent after the try block, so the handler gets message 1 whether rows were saved,
                // the reply was empty or parsing failed.
                handler.sendEmptyMessage(1);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }

    /**
     * 查询所有的好友信息
     */
    public static void queryFriendInfo(String accGuId, final Handler handler) {
        new ContactDao().LIVING_CSTF_QUERY_GUID(accGuId, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

            }
        }, new Consumer<String>() {
            @Override
            public void accept(String _str) throws Exception {
                L.e(_str);
                try {
                    if (_str != null && _str.length() > 2) {
                        JSONArray jsonArray = new JSONArray(_str);
                        JSONObject jsonObjects = jsonArray.getJSONObject(0);
                        if (jsonObjects.isNull("ID") && jsonObjects.isNull("code")) {
                            // Friends are stored only when the first object has a CUSTOMER_NAME
                            // value; the same ID and code test as for groups comes first.
                            if (!jsonObjects.isNull("CUSTOMER_NAME")) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    FriendsBean friendsBean = new FriendsBean();
                                    friendsBean.setAccount(jsonObject.getString("CUSTOMER_ACCOUNT"));
                                    friendsBean.setName(jsonObject.getString("CUSTOMER_NAME"));
                                    // Only an empty CUSTOMER_NAME falls back to the account. For
                                    // example, a row with CUSTOMER_NAME "" and CUSTOMER_ACCOUNT
                                    // "u01" is saved with name "u01". The name is set first and
                                    // then overwritten, so the normal case needs no else.
                                    if (TextUtils.isEmpty(jsonObject.getString("CUSTOMER_NAME"))) {
                                        friendsBean.setName(jsonObject.getString("CUSTOMER_ACCOUNT"));
                                    }
                                    friendsBean.setGuId(jsonObject.getString("ACC_GUID"));
                                    friendsBean.setPhotoName(jsonObject.getString("PIC_NAME"));
                                    friendsBean.setPhotoPath(jsonObject.getString("PIC_PATH"));
                                    friendsBean.setMobile(jsonObject.getString("MOBILE"));
                                    // getInt throws when a key is missing or not numeric. So
                                    // STATUS and every *_MARK key must be present on each row, or
                                    // the loop stops there and the rows after it are not saved.
                                    friendsBean.setContermStatus(jsonObject.getInt("STATUS"));
                                    friendsBean.setGendere(jsonObject.getString("SEX"));
                                    friendsBean.setGroup_name(jsonObject.getString("GROUP_NAME"));
                                    friendsBean.setAddress(jsonObject.getString("ADDRESS"));
                                    // isType is always 0 for rows stored by this method.
                                    friendsBean.setIsType(0);
                                    friendsBean.setH_data_mark(jsonObject.getInt("H_DATA_MARK"));
                                    friendsBean.setLoc_mark(jsonObject.getInt("LOC_MARK"));
                                    friendsBean.setCam_mark(jsonObject.getInt("CAM_MARK"));
                                    friendsBean.setMsg_mark(jsonObject.getInt("MSG_MARK"));
                                    friendsBean.setPrivacy_mark(jsonObject.getInt("PRIVACY_MARK"));
                                    friendsBean.setFence_mark(jsonObject.getInt("FENCE_MARK"));
                                    friendsBean.setBox_mark(jsonObject.getInt("BOX_MARK"));
                                    friendsBean.setEban_mark(jsonObject.getInt("EBAN_MARK"));
                                    friendsBean.setWatch_mark(jsonObject.getInt("WATCH_MARK"));
                                    friendsBean.setH2_data_mark(jsonObject.getInt("H2_DATA_MARK"));
                                    friendsBean.setLoc2_mark(jsonObject.getInt("LOC2_MARK"));
                                    friendsBean.setCam2_mark(jsonObject.getInt("CAM2_MARK"));
                                    friendsBean.setMsg2_mark(jsonObject.getInt("MSG2_MARK"));
                                    friendsBean.setPrivacy2_mark(jsonObject.getInt("PRIVACY2_MARK"));
                                    friendsBean.setFence2_mark(jsonObject.getInt("FENCE2_MARK"));
                                    friendsBean.setBox2_mark(jsonObject.getInt("BOX2_MARK"));
                                    friendsBean.setEban2_mark(jsonObject.getInt("EBAN2_MARK"));
                                    friendsBean.setWatch2_mark(jsonObject.getInt("WATCH2_MARK"));
                                    // Each friend is matched on ACC_GUID through the guId
                                    // condition, the same value stored by setGuId above.
                                    friendsBean.saveOrUpdate("guId = ?", jsonObject.getString("ACC_GUID"));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // As in queryGroupInfo, the message is sent after the catch, so a failed parse
                // still signals the handler.
                handler.sendEmptyMessage(1);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }

    /**
     * Reads only the first reply object and keeps its two phone numbers in shared preferences
     * under ORGPhone and BASE_ORGPhone. Only CONTACT_PHONE_1 is tested for null. Both values are
     * read before either is saved, so a missing BASE_CONTACT_PHONE_1 throws and neither key is
     * updated.
     */
    public static void queryOrgInfo(String orgId, String beasOrgId, final Handler handler) {

        new FunctionDao().queryOrgidPhone(orgId, beasOrgId, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

            }
        }, new Consumer<String>() {
            @Override
            public void accept(String _str) throws Exception {
                L.e(_str);
                try {
                    if (_str != null && _str.length() > 2) {
                        JSONArray jsonArray = new JSONArray(_str);
                        JSONObject jsonObjects = jsonArray.getJSONObject(0);
                        if (jsonObjects.isNull("ID") && jsonObjects.isNull("code")) {
                            if (!jsonObjects.isNull("CONTACT_PHONE_1")) {
                                String orgIdPhone = jsonObjects.getString("CONTACT_PHONE_1");
                                String BASE_ORGPhone = jsonObjects.getString("BASE_CONTACT_PHONE_1");
                                // Both keys are written together, only after both getString calls
                                // have succeeded.
                                SharedPreferencesUtils.saveStringSharedPreferences("ORGPhone", orgIdPhone);
                                SharedPreferencesUtils.saveStringSharedPreferences("BASE_ORGPhone", BASE_ORGPhone);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The handler gets message 1 even when nothing was saved, so a receiver cannot
                // tell from it whether the stored phones changed.
                handler.sendEmptyMessage(1);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });

    }

    /**
     * Sends the map list through FunctionDao.addDEVMOD. The reply is passed to L.e and parsed, but
     * nothing is stored and there is no Handler to signal.
     */
    public static void adddveModel(List<Map> list){

        new FunctionDao().addDEVMOD(list, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

            }
        }, new Consumer<String>() {
            @Override
            public void accept(String _str) throws Exception {
                L.e(_str);
                try {
                    if (_str != null && _str.length() > 2) {
                        JSONArray jsonArray = new JSONArray(_str);
                        JSONObject jsonObjects = jsonArray.getJSONObject(0);
                        if (jsonObjects.isNull("ID") && jsonObjects.isNull("code")) {

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }
}
