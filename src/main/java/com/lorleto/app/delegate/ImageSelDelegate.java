/*
 * Runs a single-image pick for a BaseActivity: startSel stores the upload type, source tag and
 * crop flag, checks storage and camera permissions, then opens the Matisse picker with request
 * code 257. The host activity must forward its onActivityResult here; the picked path then goes
 * straight to the listeners when needUpload is false, or through UCrop square cropping or Luban
 * compression before a multipart upload. After a successful upload both listener kinds receive the
 * server's ImageUploadBean. The fields are shared state read later by the asynchronous steps, so
 * changing them between startSel and the result changes the outcome.
 */
package com.lorleto.app.delegate;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.lorleto.app.R;
import com.lorleto.app.api.ResponseTransformer;
import com.lorleto.app.api.callback.ObserverImpl;
import com.lorleto.app.api.services.UserService;
import com.lorleto.app.base.ui.BaseActivity;
import com.lorleto.app.bean.ImageUploadBean;
import com.lorleto.app.mgr.NetMgr;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;

/**
 * 图片选择管理
 */
public class ImageSelDelegate {

    /**
     * Host activity: used to ask for permissions, launch the picker and cropper and reach the
     * cache directory, and it holds each Disposable so subscriptions can end with it.
     */
    private BaseActivity mContext;
    /**
     * Reset by every startSel; chooses cropping over compression, but only on the upload path.
     */
    private boolean useCrop = false;
    /**
     * True by default; when false the local path is returned as is and useCrop is ignored.
     */
    private boolean needUpload = true;

    /**
     * Sent to the server as the "up_file" form field and passed back to both listeners.
     */
    private String type = "";

    public void setSelFinishListener(SelFinishListener selFinishListener) {
        this.selFinishListener = selFinishListener;
    }

    /**
     * Public as well as settable, so callers may assign it directly.
     */
    public SelFinishListener selFinishListener;

    /**
     * Only passed to SelListener; the two-argument startSel does not reset it, so a value from an
     * earlier call carries over.
     */
    private String imgFrom = "";

    private SelListener selListener;

    public void setNeedUpload(boolean needUpload) {
        this.needUpload = needUpload;
    }

    public void setSelListener(SelListener selListener) {
        this.selListener = selListener;
    }

    public ImageSelDelegate(BaseActivity mContext) {
        this.mContext = mContext;
    }

    /**
     * Leaves imgFrom as set by any previous call.
     */
    public void startSel(String type, boolean useCrop) {
        this.type = type;
        this.useCrop = useCrop;
        requestPermiss();
    }

    public void startSel(String type, String imgFrom, boolean useCrop) {
        this.type = type;
        this.useCrop = useCrop;
        this.imgFrom = imgFrom;
        requestPermiss();
    }

    /**
     * Opens the picker at once if both permission groups are held, otherwise asks for them; on
     * denial only a toast appears and no listener is called.
     */
    private void requestPermiss() {
        if (AndPermission.hasPermissions(mContext, Permission.Group.STORAGE, Permission.Group.CAMERA)) {
            selImage();
        } else {
            AndPermission.with(mContext)
                    .runtime()
                    .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                    .onGranted(permissions -> selImage())
                    .onDenied(permissions -> ToastUtils.showShort("请开启权限"))
                    .start();
        }
    }

    /**
     * Images only, one selection, with camera capture through the "<package>.fileProvider"
     * authority; the result arrives in the host's onActivityResult with request code 257.
     */
    private void selImage() {
        Matisse.from(mContext)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, mContext.getPackageName() + ".fileProvider"))
                .countable(true)
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.8f)
                .theme(R.style.Matisse_Dracula)
                .imageEngine(new MyGlideEngine())
                .forResult(257);
    }

    /**
     * Handles two request codes: 257 from the picker and UCrop.REQUEST_CROP after cropping.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // maxSelectable(1) means the path list holds one entry, so index 0 is the picked image.
        if (requestCode == 257 && resultCode == Activity.RESULT_OK) {
            List<String> pathList = Matisse.obtainPathResult(data);
            if (!needUpload) {
                // Without upload, both the URL and image fields carry the local file path.
                ImageUploadBean bean = new ImageUploadBean();
                bean.setImgUrl(pathList.get(0));
                bean.setImg(pathList.get(0));
                if (selFinishListener != null) {
                    selFinishListener.onFinish(type, bean);
                }
                if (selListener != null) {
                    selListener.onFinish(type, imgFrom, bean);
                }
            } else {
                if (useCrop) {
                    initUCrop(Uri.fromFile(new File(pathList.get(0))));
                } else {
                    lubanPic(pathList);
                }
            }
        }
        // A separate check, not an else: a crop result is uploaded directly from UCrop's output,
        // without Luban compression.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK && null != data) {
            Uri uri = UCrop.getOutput(data);
            File file = UriUtils.uri2File(uri);
            uploadImg(file);
        }
    }

    /**
     * Luban's get() blocks, so it runs on the io scheduler and the result is delivered on the main
     * thread for uploading.
     */
    private void lubanPic(List<String> pathList) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<File>>() {
            @Override
            public void subscribe(ObservableEmitter<List<File>> emitter) throws Exception {
                // Files under the ignoreBy threshold of 100 are left as they are, and the filter
                // also skips empty paths and any ".gif" file, which pass through uncompressed.
                emitter.onNext(Luban.with(mContext).load(pathList).ignoreBy(100).filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                }).get());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<File>>() {
            @Override
            public void accept(List<File> fileList) throws Exception {
                // Only the first compressed file is uploaded, matching the single selection.
                uploadImg(fileList.get(0));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A compression failure is reported to Bugly and shown as a toast; no listener is
                // called.
                CrashReport.postCatchedException(throwable);
                ToastUtils.showShort("上传失败");
            }
        });
        // Registered with the activity so the work can be disposed along with it.
        mContext.addDisposable(disposable);
    }

    private void uploadImg(File file) {
        // Always labelled image/jpeg whatever the source format; the file goes in the "image" part
        // and the type string in the "up_file" part.
        RequestBody imgBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), imgBody);
        NetMgr.getInstance().getBaseService(UserService.class, "").uploadImg(body, MultipartBody.Part.createFormData("up_file", type)).compose(ResponseTransformer.handleResult()).subscribe(new ObserverImpl<ImageUploadBean>(true) {
            @Override
            public void onSubscribeEnd(Disposable d) {
                // Ties the upload subscription to the activity's disposables.
                mContext.addDisposable(d);
            }

            @Override
            public void onSuccess(ImageUploadBean bean) {
                // Both listeners get the server's bean, and either may be unset.
                if (selFinishListener != null) {
                    selFinishListener.onFinish(type, bean);
                }
                if (selListener != null) {
                    selListener.onFinish(type, imgFrom, bean);
                }
            }
        });
    }

    /**
     * The crop output goes to the cache directory under a yyyyMMdd_HHmmss.jpeg name, so two crops
     * started in the same second share one file name.
     */
    private void initUCrop(Uri sourceUri) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        long time = System.currentTimeMillis();
        String timeStr = sdf.format(new Date(time));
        Uri destinationUri = Uri.fromFile(new File(mContext.getCacheDir(), timeStr + ".jpeg"));
        UCrop.Options options = new UCrop.Options();
        // Allows scaling, rotating or all gestures in the crop screen.
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        options.setToolbarColor(ActivityCompat.getColor(mContext, R.color.colorPrimary));
        options.setStatusBarColor(ActivityCompat.getColor(mContext, R.color.colorPrimaryDark));
        options.setMaxScaleMultiplier(5);
        options.setImageToCropBoundsAnimDuration(666);
        options.setCropGridColumnCount(3);
        options.setCropGridRowCount(3);
        // A square crop capped at 1000×1000 px; UCrop returns its result with request code UCrop.REQUEST_CROP.
        UCrop.of(sourceUri, destinationUri).withAspectRatio(1f, 1f).withMaxResultSize(1000, 1000).withOptions(options).start(mContext);
    }

    /**
     * Gets the upload type and the resulting bean.
     */
    public interface SelFinishListener {
        void onFinish(String type, ImageUploadBean bean);
    }

    /**
     * Like SelFinishListener but also gets the imgFrom tag given to startSel.
     */
    public interface SelListener {
        void onFinish(String type, String imgFrom, ImageUploadBean bean);
    }

}
