package cn.dalnetix.triplodging.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 拍照: 相机把照片存到缓存目录, 成功后把路径交给 CallBack
 */
public class PhotoUtilsFragment extends Fragment {
    private static final int TAKE_PHOTO = 1;
    private String path;

    public interface CallBack extends Parcelable {
        void callBackPath(String imagePath);
    }

    public static PhotoUtilsFragment newInstance(CallBack callBack, boolean flag) {
        PhotoUtilsFragment fragment = new PhotoUtilsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("callBack", callBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void start() {
        File file = new File(FileUtil.getDiskCacheDir(getActivity()), "IMG_" + System.currentTimeMillis() + ".jpg");
        path = file.getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), "cn.dalnetix.triplodging.fileprovider", file))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            path = savedInstanceState.getString("path");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path", path);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            ((CallBack) getArguments().getParcelable("callBack")).callBackPath(path);
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
