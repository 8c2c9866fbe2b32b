/*
 * Lets the user take a photo or pick one from the gallery, previews it, and hands the chosen file
 * to SendMessage.addMsg before closing. Either source button first requests storage and camera
 * permissions through BaseActivity.requestRuntimePermission. Once they are granted, type 1 starts
 * a headless PhotoUtilsFragment whose callback returns a path, and type 2 fires an ACTION_PICK
 * intent whose result arrives in onActivityResult. Both paths end in updateImage, which stores
 * imgPath and swaps the selection panel for the preview panel. The send button reads imgPath, so
 * it depends on updateImage having run first.
 */
package cn.dalnetix.triplodging.activity;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.editor.FileUtils;
import cn.dalnetix.triplodging.listener.PermissionListener;
import cn.dalnetix.triplodging.utils.FileUtil;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.PhotoUtilsFragment;
import cn.dalnetix.triplodging.utils.SendMessage;
import cn.dalnetix.triplodging.utils.ToastUtil;

import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.util.List;

/**
 * 照片选择页面
 */
public class PhotographActivity extends Activity {

    @BindView(R.id.image_id)
    ImageView imageId;
    @BindView(R.id.descp_et)
    EditText descpEt;
    @BindView(R.id.close_btn)
    Button closeBtn;
    @BindView(R.id.send_id)
    Button sendId;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    /**
     * Shown at start; updateImage hides it once an image is chosen.
     */
    @BindView(R.id.ly_select)
    LinearLayout lySelect;
    /**
     * Hidden at start; updateImage reveals it together with the preview bitmap.
     */
    @BindView(R.id.ly_show)
    LinearLayout lyShow;
    @BindView(R.id.layout)
    LinearLayout layout;
    /**
     * Created in onCreate; turns gallery URIs into file paths in onActivityResult and deletes its
     * rich-text images in onDestroy.
     */
    private FileUtils mFileUtil;
    /**
     * Passed to getPerimissoin by the camera button; the permission callback compares the type
     * against the literal 1, so this value has to stay 1.
     */
    private final int TYPE_PHOTO = 1;
    /**
     * Serves both as the permission type for the gallery button and as the startActivityForResult
     * request code that onActivityResult checks.
     */
    private final int TYPE_PHOTOGRAP = 2;
    /**
     * Read from the starting intent and forwarded unchanged to SendMessage.addMsg; orgType falls
     * back to 0 when the extra is missing.
     */
    String fguId;
    int orgType = 0;
    @BindView(R.id.btn_photograph)
    Button btnPhotograph;
    @BindView(R.id.btn_choosephoto)
    Button btnChoosephoto;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.top_lay)
    LinearLayout topLay;

    /**
     * Path of the image currently previewed; only updateImage sets it, and the send button reads
     * it.
     */
    private String imgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photograph);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1,-1);
        orgType = getIntent().getIntExtra("orgType",0);
        fguId = getIntent().getStringExtra("fguId");
        mFileUtil = new FileUtils(this);

        // Binding comes after setContentView so the annotated views resolve against the inflated
        // layout; click handlers are not wired before this line.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_photograph, R.id.btn_choosephoto, R.id.btn_cancel, R.id.send_id, R.id.close_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_photograph:
                getPerimissoin(TYPE_PHOTO);

                break;
            case R.id.btn_choosephoto:
                getPerimissoin(TYPE_PHOTOGRAP);
                break;

            case R.id.btn_cancel:
                finish();
                break;
            case R.id.send_id:   //发送按钮
                File file = new File(imgPath);
                // An unchecked box means compress: CompressHelper writes a smaller copy, and that
                // copy's name and path are sent instead. A checked box sends the original file.
                if (!checkbox.isChecked()) {
                    file = CompressHelper.getDefault(this).compressToFile(new File(imgPath));
                }
                L.e("orgType===" + orgType);
                // Sends the file name and full path along with the intent's fguId and orgType; the
                // activity finishes as soon as the call returns.
                SendMessage.addMsg(this, file.getName(), 31, fguId, orgType, "", "", file.getPath());
                finish();

                break;
            case R.id.close_btn:
                finish();
                break;
        }
    }

    /**
     * 获取权限
     * @param type 根据类型 1 照相 ，2 本地图库
     */
    private void getPerimissoin(final int type) {
        // The same three permissions are requested whether the user chose the camera or the
        // gallery.
        String[] Permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
        };
        BaseActivity.requestRuntimePermission(Permissions, new PermissionListener() {
            @Override
            public void onGranted() {
                if(type == 1){
                    // 拍照获取图片
                    PhotoUtilsFragment mPhotoUtilsFragment = (PhotoUtilsFragment) getFragmentManager().findFragmentByTag("PhotoUtilsFragment");
                    if (mPhotoUtilsFragment == null) {
                        // Only callBackPath does work here: it feeds the captured path into
                        // updateImage. The Parcelable methods are empty.
                        mPhotoUtilsFragment = PhotoUtilsFragment.newInstance(new PhotoUtilsFragment.CallBack() {
                            @Override
                            public int describeContents() {
                                return 0;
                            }

                            @Override
                            public void writeToParcel(Parcel dest, int flags) {
                            }

                            @Override
                            public void callBackPath(String imgPath) {
                                updateImage(imgPath);
                            }
                        }, false);
                        FragmentManager fragmentManager = getFragmentManager();
                        // commitAllowingStateLoss lets the add go through even after state has
                        // been saved, and executePendingTransactions attaches the fragment
                        // synchronously so start() runs on an added fragment.
                        fragmentManager.beginTransaction().add(mPhotoUtilsFragment, "PhotoUtilsFragment").commitAllowingStateLoss();
                        fragmentManager.executePendingTransactions();
                        mPhotoUtilsFragment.start();
                    }
                }else {
                    // Gallery route: the system picker's result comes back in onActivityResult
                    // under request code TYPE_PHOTOGRAP.
                    Intent intents = new Intent(Intent.ACTION_PICK);
                    intents.setType("image/*");
                    startActivityForResult(intents, TYPE_PHOTOGRAP);
                }

            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                // Denial only shows a toast; the screen stays on the source chooser.
                ToastUtil.makeText(PhotographActivity.this, "添加图片需要获取权限",Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks leave the current selection untouched. Only the gallery request code is
        // handled here; the camera path reports through callBackPath instead.
        if (resultCode == RESULT_OK) {
            if (requestCode == TYPE_PHOTOGRAP) {
                Uri uri = data.getData();
                L.d(uri.toString());
                // mFileUtil converts the content URI into a filesystem path, which updateImage and
                // later the send button treat as a readable file.
                updateImage(mFileUtil.getFilePathFromUri(uri));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs however the screen ends, whether by sending, cancelling or closing.
        mFileUtil.deleteRichTextImage();
    }

    /**
     * Shared end point for both sources: it records the path, hides the chooser, shows the preview
     * and loads the bitmap through FileUtil.readBitmapAutoSizes with 400 and 500 as the target
     * size.
     */
    private void updateImage(String filePath) {
        imgPath = filePath;   //存储路径
        lySelect.setVisibility(View.GONE);
        lyShow.setVisibility(View.VISIBLE);

        imageId.setImageBitmap(FileUtil.readBitmapAutoSizes(filePath,400,500));
    }
}
