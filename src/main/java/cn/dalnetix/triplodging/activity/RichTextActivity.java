package cn.dalnetix.triplodging.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.dal.TripLodgingDao;
import cn.dalnetix.triplodging.editor.FileUtils;
import cn.dalnetix.triplodging.entity.TripLodgingEntity;
import cn.dalnetix.triplodging.utils.Base64Util;
import cn.dalnetix.triplodging.utils.FileUtil;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.MD5Util;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.ToastUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

/**
 * 会员SHOW 图文编辑: 发布新的, 或修改 (extra role = "modify", sn)
 */
public class RichTextActivity extends BaseActivity {
    private static final int PICK_IMAGE = 1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    private final TripLodgingDao dao = new TripLodgingDao();
    private FileUtils fileUtils;
    /** 修改时的原内容 */
    private TripLodgingEntity entity;
    /** 封面: 第一张插入的图片 */
    private String topPicName = "";

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, RichTextActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_text);
        ButterKnife.bind(this);
        fileUtils = new FileUtils(this);
        if ("modify".equals(getIntent().getStringExtra("role"))) {
            tvTitle.setText("修改");
            load(getIntent().getStringExtra("sn"));
        } else {
            tvTitle.setText("发布");
        }
    }

    private void load(String sn) {
        dao.queryTripLodgingBySn(sn, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                List<TripLodgingEntity> list = JsonParseUtils.jsonArray2List(s, TripLodgingEntity.class);
                if (!list.isEmpty()) {
                    entity = list.get(0);
                    topPicName = entity.getTOP_PIC_NAME() == null ? "" : entity.getTOP_PIC_NAME();
                    etTitle.setText(entity.getNEWS_TITLE());
                    etContent.setText(Html.fromHtml(entity.getNEWS_CONTENT(), new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String source) {
                            return placeholder();
                        }
                    }, null));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onError(throwable);
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        });
    }

    @OnClick({R.id.rl_left, R.id.tv_save, R.id.tv_insert_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_insert_image:
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_IMAGE);
                break;
            case R.id.tv_save:
                save();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            String path = fileUtils.getFilePathFromUri(data.getData());
            if (path != null) {
                upload(path);
            }
        }
    }

    /** 上传图片, 成功后插入到光标处 */
    private void upload(String path) {
        File file = new File(path);
        String md5;
        try {
            md5 = MD5Util.getFileMD5String(file);
        } catch (Exception e) {
            onError(e);
            return;
        }
        dao.UpdateTripLodgingImage(file.getName(), md5, Base64Util.imageToBase64(path), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Object url = JsonParseUtils.json2Map(s, true).get("TOP_PIC_NAME_PATH");
                if (url == null) {
                    ToastUtil.makeText(RichTextActivity.this, "图片上传失败", 1.0).show();
                    return;
                }
                if (TextUtils.isEmpty(topPicName)) {
                    topPicName = file.getName();
                }
                Bitmap bitmap = FileUtil.readBitmapAutoSizes(path, 400, 400);
                Drawable drawable = placeholder();
                if (bitmap != null) {
                    drawable = new BitmapDrawable(getResources(), bitmap);
                    drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                }
                SpannableString image = new SpannableString("\uFFFC");
                image.setSpan(new ImageSpan(drawable, url.toString()), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                etContent.getText().insert(Math.max(0, etContent.getSelectionStart()), image);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onError(throwable);
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        });
    }

    private Drawable placeholder() {
        Drawable drawable = new ColorDrawable(0xffdddddd);
        drawable.setBounds(0, 0, 200, 200);
        return drawable;
    }

    private void save() {
        String title = etTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.makeText(this, "请输入标题", 1.0).show();
            return;
        }
        if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            ToastUtil.makeText(this, "请输入内容", 1.0).show();
            return;
        }
        String content = Html.toHtml(etContent.getText());
        if (entity == null) {
            dao.addTripLodgingNews(title, SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID"), topPicName, content, new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                }
            }, new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    saved(s);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    onError(throwable);
                }
            }, new Action() {
                @Override
                public void run() throws Exception {
                }
            });
        } else {
            entity.setNEWS_TITLE(title);
            entity.setNEWS_CONTENT(content);
            entity.setTOP_PIC_NAME(topPicName);
            dao.modTripLodging(entity, new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                }
            }, new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    saved(s);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    onError(throwable);
                }
            }, new Action() {
                @Override
                public void run() throws Exception {
                }
            });
        }
    }

    private void saved(String s) {
        if ("0".equals(JsonParseUtils.json2Map(s, true).get("RCode"))) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("cn.dalnetix.triplodging.REFRESHBROADCASTRECEIVER"));
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtil.makeText(this, "保存失败", 1.0).show();
        }
    }

    private void onError(Throwable throwable) {
        L.e("RichTextActivity: " + throwable);
        ToastUtil.makeText(this, "网络连接异常", 1.0).show();
    }

    @Override
    protected void onDestroy() {
        fileUtils.deleteRichTextImage();
        super.onDestroy();
    }
}
