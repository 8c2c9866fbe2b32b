/*
 * Shows the signed-in user's profile screen. It fetches the account record by the stored ACC_GUID
 * and copies its fields into shared preferences. It then fills the name, sex icon, age and a
 * rounded avatar from those preferences. The avatar is loaded on a worker thread, which stores the
 * bitmap in photoBitmap and posts message 1 to the handler; the handler dismisses the loading
 * dialog and draws the image. Changing the avatar goes through a permission request, a picker
 * dialog, an upload and, on success, a refetch, while logout wipes local state and opens the login
 * screen.
 */
package cn.dalnetix.triplodging.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.activity.AboutActivity;
import cn.dalnetix.triplodging.activity.AccountSafeSetActivity;
import cn.dalnetix.triplodging.activity.BaseActivity;
import cn.dalnetix.triplodging.activity.LoginActivity;
import cn.dalnetix.triplodging.activity.MainActivity;
import cn.dalnetix.triplodging.activity.MyDeviceActivity;
import cn.dalnetix.triplodging.activity.MyProductActivity;
import cn.dalnetix.triplodging.activity.PayActivity;
import cn.dalnetix.triplodging.activity.PerfectinformationActivity;
import cn.dalnetix.triplodging.activity.ServiceActivity;
import cn.dalnetix.triplodging.dal.AccountDao;
import cn.dalnetix.triplodging.entity.FriendsBean;
import cn.dalnetix.triplodging.entity.GroupBean;
import cn.dalnetix.triplodging.entity.MessageEntity;
import cn.dalnetix.triplodging.entity.PositionTime;
import cn.dalnetix.triplodging.listener.PermissionListener;
import cn.dalnetix.triplodging.service.MyBaiduService;
import cn.dalnetix.triplodging.service.WatherService;
import cn.dalnetix.triplodging.utils.BaiDuPositionUtils;
import cn.dalnetix.triplodging.utils.Base64Util;
import cn.dalnetix.triplodging.utils.FileUtil;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.LoadingDialog;
import cn.dalnetix.triplodging.utils.MD5Util;
import cn.dalnetix.triplodging.utils.PushManagerUtils;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.ToastUtil;
import cn.dalnetix.triplodging.view.PhotoUtilsActivity;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class MyFragment extends Fragment {

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which clears the
     * bound view fields.
     */
    Unbinder unbinder;
    /**
     * Account id read from preferences once in onCreateView and used by every profile query made
     * through getUserInfo.
     */
    private String accGuId;
    /**
     * Loading dialog shared by the fetch and upload flows; getPhoto replaces it with a new one, so
     * the dismiss calls in callbacks and the handler act on whichever instance was created last.
     */
    LoadingDialog dialog;

    @BindView(R.id.userImg)
    ImageView userImg;
    @BindView(R.id.tv_userName)
    TextView tv_userName;
    @BindView(R.id.sexImg)
    ImageView sexImg;
    @BindView(R.id.tv_userAge)
    TextView tv_userAge;
    @BindView(R.id.userInfoLayout)
    RelativeLayout userInfoLayout;
    @BindView(R.id.jjlxrLayout)
    RelativeLayout jjlxrLayout;
    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(R.id.accountLayout)
    RelativeLayout accountLayout;
    @BindView(R.id.cardLayout)
    RelativeLayout cardLayout;
    @BindView(R.id.aboutLayout)
    RelativeLayout aboutLayout;

    /**
     * Written by the avatar worker thread and read by rectRoundBitmap after message 1 arrives; it
     * stays null when no picture name is stored or the load returns null, and then a default
     * resource is drawn instead.
     */
    Bitmap photoBitmap = null;
    /**
     * Receives the worker's completion message; handleMessage runs on the thread whose looper this
     * handler was bound to when the fragment was constructed. Every message dismisses the loading
     * dialog first, and only what == 1 redraws the avatar.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (dialog != null) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case 1:
                    rectRoundBitmap();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The dialog shown here stays up until the handler receives message 1 after the profile is
        // drawn, or until the query's error or completion callback dismisses it.
        dialog = new LoadingDialog(getActivity(), "正在加载");
        dialog.show();
        accGuId = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        getUserInfo();
        return view;
    }

    private void inView() {
        // Appending an empty string turns a missing preference into the text "null" rather than
        // passing null to setText.
        L.e(SharedPreferencesUtils.getStringSharedPreferences("CUSTOMER_NAME") + "");
        tv_userName.setText(SharedPreferencesUtils.getStringSharedPreferences("CUSTOMER_NAME") + "");
        String sex = SharedPreferencesUtils.getStringSharedPreferences("SEX");
        // Only F or M, after upper-casing, pick an icon; any other non-empty value leaves the
        // layout's default image.
        if (sex != null && !sex.equals("")) {
            sex = sex.toUpperCase();
            if (sex.equals("F")) {
                sexImg.setImageResource(R.mipmap.sex_wman);
            } else if (sex.equals("M")) {
                sexImg.setImageResource(R.mipmap.sex_main);
            }
        }
        String births = SharedPreferencesUtils.getStringSharedPreferences("BIRTHDAY");
        if (births != null && !births.equals("")) {
            // Slashes are normalised to dashes so both separators work; the first three parts are
            // read as year, month and day, and a value with fewer than three numeric parts throws
            // here.
            String[] birth = (births.replace("/", "-")).split("-");
            int year = Integer.parseInt(birth[0]);
            // Calendar months start at zero, so month 3 in the string becomes 2.
            int moth = Integer.parseInt(birth[1]) - 1;
            int day = Integer.parseInt(birth[2]);
            Calendar nowDate = Calendar.getInstance();
            Calendar oldDate = Calendar.getInstance();
            nowDate.setTime(new Date());
            oldDate.set(year, moth, day);
            long timeNow = nowDate.getTimeInMillis();
            long timeOld = oldDate.getTimeInMillis();
            // The millisecond difference divided by 86,400,000 gives whole days, and whole days
            // over 365 give years; for example 7,305 days yield 20 (20.01 truncated).
            long betweenDays = (timeNow - timeOld) / (1000 * 60 * 60 * 24);
            int sui = (int) (betweenDays / 365);
            tv_userAge.setText(sui + "岁");
        }
        // The image is loaded off the calling thread, and the handler message is sent even when no
        // picture name is stored, so the dialog is still dismissed and the default avatar drawn.
        new Thread() {
            @Override
            public void run() {
                super.run();
                String picName = SharedPreferencesUtils.getStringSharedPreferences("PIC_NAME");
                String picUrl = SharedPreferencesUtils.getStringSharedPreferences("PIC_PATH");
                if (picName != null && !picName.equals("")) {
                    photoBitmap = FileUtil.getImageURIPIC(getActivity(), picUrl, picName, 249, 246);

                }
                handler.sendEmptyMessage(1);
            }
        }.start();
    }

    private void rectRoundBitmap() {
        // The worker can finish after the fragment has been detached, and getResources would then
        // throw, so the redraw is skipped.
        if (!isAdded()) {// 头像读完时已离开页面
            return;
        }
        if (photoBitmap == null) {
            photoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.photo);
        }

        RoundedBitmapDrawable roundImg = RoundedBitmapDrawableFactory.create(getResources(), photoBitmap);
        roundImg.setAntiAlias(true);
        roundImg.setCornerRadius(30.0f);
        // After onDestroyView the unbinder has cleared this field, so a late message finds null
        // here.
        if (userImg != null) {
            userImg.setImageDrawable(roundImg);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; callbacks that run later must null-check them, as
        // rectRoundBitmap does.
        unbinder.unbind();
    }

    /**
     * Dispatches every bound row and button by id. Both profile-editing screens use request code
     * 0, with a type extra of 0 or 1, so onActivityResult refetches after either returns. The
     * other screens are started without a result.
     */
    @OnClick({R.id.userInfoLayout, R.id.userImg, R.id.prodctLayout, R.id.jjlxrLayout,
            R.id.accountLayout, R.id.rechargeLayout, R.id.aboutLayout, R.id.btn_back, R.id.cardLayout,
            R.id.deviceLayout, R.id.serviceLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.userInfoLayout:
                Intent intent2 = new Intent(getActivity(), PerfectinformationActivity.class);
                intent2.putExtra("type", 0);
                startActivityForResult(intent2, 0);
                break;
            case R.id.userImg://更换头像
                // Camera and both external-storage permissions must all be granted before the
                // picker opens; a denial does nothing.
                String[] permissions = {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                BaseActivity.requestRuntimePermission(permissions, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        createPickPhotoDialog();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {
                    }
                });
                break;
            case R.id.prodctLayout:
                Intent intent = new Intent(getActivity(), MyProductActivity.class);
                startActivity(intent);
                break;
            case R.id.deviceLayout:
                Intent intent3 = new Intent(getActivity(), MyDeviceActivity.class);
                startActivity(intent3);
                break;
            case R.id.serviceLayout:
                Intent intent4 = new Intent(getActivity(), ServiceActivity.class);
                startActivity(intent4);
                break;
            case R.id.jjlxrLayout:
                Intent intent1 = new Intent(getActivity(), PerfectinformationActivity.class);
                intent1.putExtra("type", 1);
                startActivityForResult(intent1, 0);
                break;
            case R.id.accountLayout:
                AccountSafeSetActivity.actionStart(getActivity());
                break;
            case R.id.rechargeLayout:
                Intent i = new Intent(getActivity(), PayActivity.class);
                i.putExtra("title","充值管理");
                startActivity(i);
                break;
            case R.id.aboutLayout:
                AboutActivity.actionStart(getActivity());
                break;
            case R.id.btn_back://退出登录
                deleMessage();
                break;
            default:
                break;
        }
    }

    /**
     * Queries the account by accGuId. The second callback logs the response and passes it to
     * getData, while the error and completion callbacks both dismiss the loading dialog; the first
     * callback is left empty.
     */
    private void getUserInfo() {
        AccountDao accountDao = new AccountDao();
        accountDao.queryUserInfo(accGuId, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                L.i("用户信息" + s);
                getData(s);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dialog.dismiss();
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                dialog.dismiss();
            }
        });
    }

    private void getData(String response) {
        try {
            // Expects a JSON array whose first object holds the profile; an empty array or
            // non-array text throws here and goes to the catch.
            JSONObject jsonObject = new JSONArray(response).getJSONObject(0);
            // A null CUSTOMER_NAME shows a failure toast and stores nothing. Otherwise each field
            // is copied to preferences under the same key, and getString throws on a missing key,
            // which leaves earlier keys written and skips the rest.
            if (jsonObject.isNull("CUSTOMER_NAME")) {
                ToastUtil.makeText(getActivity(), "查询客户信息失败！", 1d).show();
            } else {
                SharedPreferencesUtils.saveStringSharedPreferences("CUSTOMER_NAME", jsonObject.getString("CUSTOMER_NAME"));
                SharedPreferencesUtils.saveStringSharedPreferences("NICK_NAME", jsonObject.getString("NICK_NAME"));
                SharedPreferencesUtils.saveStringSharedPreferences("SEX", jsonObject.getString("SEX"));
                SharedPreferencesUtils.saveStringSharedPreferences("NATIONALITY", jsonObject.getString("NATIONALITY"));
                SharedPreferencesUtils.saveStringSharedPreferences("BIRTHDAY", jsonObject.getString("BIRTHDAY"));
                SharedPreferencesUtils.saveStringSharedPreferences("ADDRESS", jsonObject.getString("ADDRESS"));
                SharedPreferencesUtils.saveStringSharedPreferences("IDC_NO", jsonObject.getString("IDC_NO"));
                SharedPreferencesUtils.saveStringSharedPreferences("MOBILE", jsonObject.getString("MOBILE"));
                SharedPreferencesUtils.saveStringSharedPreferences("PHONE", jsonObject.getString("PHONE"));
                SharedPreferencesUtils.saveStringSharedPreferences("HEIGHT", jsonObject.getString("HEIGHT"));
                SharedPreferencesUtils.saveStringSharedPreferences("WEIGHT", jsonObject.getString("WEIGHT"));
                SharedPreferencesUtils.saveStringSharedPreferences("WAISTLINE", jsonObject.getString("WAISTLINE"));
                SharedPreferencesUtils.saveStringSharedPreferences("CONTACT_N_1", jsonObject.getString("CONTACT_N_1"));
                SharedPreferencesUtils.saveStringSharedPreferences("CONTACT_P_1", jsonObject.getString("CONTACT_P_1"));
                SharedPreferencesUtils.saveStringSharedPreferences("CONTACT_R_1", jsonObject.getString("CONTACT_R_1"));
                SharedPreferencesUtils.saveStringSharedPreferences("CONTACT_N_2", jsonObject.getString("CONTACT_N_2"));
                SharedPreferencesUtils.saveStringSharedPreferences("CONTACT_P_2", jsonObject.getString("CONTACT_P_2"));
                SharedPreferencesUtils.saveStringSharedPreferences("CONTACT_R_2", jsonObject.getString("CONTACT_R_2"));
                SharedPreferencesUtils.saveStringSharedPreferences("CONTACT_N_3", jsonObject.getString("CONTACT_N_3"));
                SharedPreferencesUtils.saveStringSharedPreferences("CONTACT_P_3", jsonObject.getString("CONTACT_P_3"));
                SharedPreferencesUtils.saveStringSharedPreferences("CONTACT_R_3", jsonObject.getString("CONTACT_R_3"));
                SharedPreferencesUtils.saveStringSharedPreferences("CUSTOMER_ACCOUNT", jsonObject.getString("CUSTOMER_ACCOUNT"));
                SharedPreferencesUtils.saveStringSharedPreferences("EMAIL", jsonObject.getString("EMAIL"));
                SharedPreferencesUtils.saveStringSharedPreferences("MCARDNO", jsonObject.getString("MCARDNO"));
                SharedPreferencesUtils.saveStringSharedPreferences("ORG_ID", jsonObject.getString("ORG_ID"));
                SharedPreferencesUtils.saveStringSharedPreferences("SON_ORG_ID", jsonObject.getString("SON_ORG_ID"));
                SharedPreferencesUtils.saveStringSharedPreferences("PIC_NAME", jsonObject.getString("PIC_NAME"));
                SharedPreferencesUtils.saveStringSharedPreferences("PIC_PATH", jsonObject.getString("PIC_PATH"));
                SharedPreferencesUtils.saveStringSharedPreferences("HOBBY", jsonObject.getString("HOBBY"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try in every case, so the screen shows whatever preferences hold,
        // possibly values from an earlier fetch.
        inView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refetches for request code 0 regardless of resultCode, so returning from an edit screen
        // without saving still reloads the profile.
        switch (requestCode) {
            case 0:
                getUserInfo();
                break;
        }
    }

    /**
     * 退出登录
     */
    private void deleMessage() {
        // This local dialog shadows the loading-dialog field; the two buttons only ever dismiss
        // this confirmation dialog.
        final Dialog dialog = new Dialog(getActivity(),
                R.style.dialog);
        dialog.setContentView(R.layout.pay_dialog);
        dialog.setCancelable(true);
        TextView messageid = (TextView) dialog
                .findViewById(R.id.messageid);
        messageid.setText("是否确定要退出账户？");
        Button okbtn = (Button) dialog.findViewById(R.id.ok_btn);
        Button nobtn = (Button) dialog.findViewById(R.id.cancel_btn);
        okbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // PUSH_ID is read before clear and written back after it, so it is the one
                // preference restored after logout.
                String pushId = SharedPreferencesUtils.getStringSharedPreferences("PUSH_ID");
                SharedPreferencesUtils.clear();
                SharedPreferencesUtils.saveStringSharedPreferences("PUSH_ID", pushId);
                BaiDuPositionUtils.getInstance().stopPosition();
                // The local LitePal tables for positions, messages, groups and friends are emptied
                // so the next login starts without them.
                DataSupport.deleteAll(PositionTime.class);
                DataSupport.deleteAll(MessageEntity.class);
                DataSupport.deleteAll(GroupBean.class);
                DataSupport.deleteAll(FriendsBean.class);
                // The main activity is finished through its static instance, and the host activity
                // is finished after LoginActivity is started, so the login screen is left on top.
                if (MainActivity.instances != null) {
                    MainActivity.instances.finish();
                }
                //停止后台服务
                getActivity().stopService(new Intent(getActivity(), MyBaiduService.class));
                getActivity().stopService(new Intent(getActivity(), WatherService.class));
                // Index 1 of a fresh exception's stack trace is the frame that called onClick; its
                // class and method name are joined into the label passed along.
                PushManagerUtils.turnOffPush(getActivity(),
                        new Exception().getStackTrace()[1].getClassName() + ".Class " + new Exception().getStackTrace()[1].getMethodName() + "()");
                Intent i = new Intent(getActivity(), LoginActivity.class);
                startActivity(i);
                dialog.dismiss();
                getActivity().finish();

            }
        });
        nobtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void createPickPhotoDialog() {
        try {
            // The dialog uses the platform light theme through a wrapped context; any exception
            // while building it is printed, and no dialog is shown.
            Context dialogContext = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light);
            ListAdapter adapter = ArrayAdapter.createFromResource(dialogContext, R.array.pick_photo_items, android.R.layout.simple_list_item_1);
            AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
            builder.setTitle("选择照片");
            // -1 leaves no item preselected. Choosing item 0 or 1 starts PhotoUtilsActivity with
            // false or true respectively, and both callbacks log the returned path and hand it to
            // getPhoto; other positions do nothing.
            builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    switch (which) {
                        case 0:
                            PhotoUtilsActivity.actionStart(getActivity(), false, new PhotoUtilsActivity.CallBack() {
                                @Override
                                public void callBack(String path) {
                                    L.i(path);
                                    getPhoto(path);
                                }
                            });
                            break;
                        case 1:
                            PhotoUtilsActivity.actionStart(getActivity(), true, new PhotoUtilsActivity.CallBack() {
                                @Override
                                public void callBack(String path) {
                                    L.i(path);
                                    getPhoto(path);
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            });
            final Dialog dialogs = builder.create();
            dialogs.setOnKeyListener(new Dialog.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface eialog, int keyCode, KeyEvent event) {
                    boolean onKey = false;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK: // 返回键关闭对话框
                            dialogs.dismiss();
                            onKey = true;
                            break;
                    }
                    return onKey;
                }
            });
            dialogs.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the chosen image with a new loading dialog. It sends the file name, the Base64
     * content and the file's MD5, together with the account and org ids, and passes the response
     * to photodata. Any exception during preparation dismisses the dialog and shows a failure
     * toast.
     */
    private void getPhoto(String path) {
        try {
            dialog = new LoadingDialog(getActivity(), "正在提交");
            dialog.show();
            // Takes the text after the last slash, so /a/b/c.jpg gives c.jpg; a path without a
            // slash gives the whole path, since -1 + 1 is 0.
            String pic_name = path.substring(path.lastIndexOf("/") + 1);
            String pic_value = Base64Util.imageToBase64(path);
            String pic_md5 = MD5Util.getFileMD5String(new File(path));
            L.e("ppp", "pic_name=" + pic_name + ",pic_md5=" + pic_md5 + ",path=" + path);
            AccountDao accountDao = new AccountDao();
            // Unlike getUserInfo, this re-reads the account id from preferences rather than using
            // accGuId.
            String accguid = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
            String orgId = SharedPreferencesUtils.getStringSharedPreferences("ORG_ID");
            accountDao.uplodPhoto(accguid, orgId, pic_name, pic_value, pic_md5, new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                }
            }, new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    L.i("头像上传的返回" + s);
                    photodata(s);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    dialog.dismiss();
                }
            }, new Action() {
                @Override
                public void run() throws Exception {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            dialog.dismiss();
            ToastUtil.makeText(getActivity(), "修改头像失败！", 1d).show();
        }
    }

    private void photodata(String response) {
        try {
            // Null and responses of two characters or fewer, such as an empty array [], are
            // ignored without any message.
            if (response != null && response.length() > 2) {
                JSONObject jsonObjects = new JSONArray(response).getJSONObject(0);
                // When the first object has an ID, RCode decides: 0 shows success and refetches
                // the profile, 3001 asks the user to log in again, and anything else reports
                // failure. Without an ID, a failure toast appears only if a code key is present;
                // otherwise nothing is shown.
                if (!jsonObjects.isNull("ID")) {
                    String RCode = jsonObjects.getString("RCode");
                    if (RCode.equals("0")) {
                        ToastUtil.makeText(getActivity(), "修改头像成功！", 1d).show();
                        getUserInfo();
                    } else if (RCode.equals("3001")) {
                        ToastUtil.makeText(getActivity(), "账号异常，请重新登录！", 1d).show();
                    } else {
                        ToastUtil.makeText(getActivity(), "修改头像失败！", 1d).show();
                    }
                } else {
                    if (!jsonObjects.isNull("code")) {
                        ToastUtil.makeText(getActivity(), "修改头像失败！", 1d).show();
                    }
                }
            }
        } catch (Exception e) {
            // Malformed JSON or a missing RCode lands here and reports failure.
            e.printStackTrace();
            ToastUtil.makeText(getActivity(), "修改头像失败！", 1d).show();
        }
    }

}
