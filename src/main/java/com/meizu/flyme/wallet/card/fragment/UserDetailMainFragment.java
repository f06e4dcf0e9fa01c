/*
 * Shows and edits the signed-in user's profile: nickname, masked phone number, verification status
 * and avatar, plus a logout button. onResume and the "unionLogin" bus event refresh the rows
 * through UserInfoPresenter.queryUserInfo and SamoyedManager.queryName. An avatar change runs in a
 * fixed order: a popup picks gallery or camera, onActivityResult compresses the image and hands it
 * to OSSPresenter.uploadToOss, ossSuccess passes the returned url to
 * UserInfoPresenter.changeAvatar, and onSuccess or onFailed ends the flow. A loading indicator
 * covers the upload, and every path that hides it waits until it has been visible for at least one
 * second, using mShowLoadingTime and mSafeHandler.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.BindView;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.util.ClickDelayUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.ToastUtils;
import com.meizu.flyme.wallet.card.widget.CustomDialog;
import com.meizu.flyme.wallet.card.widget.SettingItemView;
import com.meizu.flyme.wallet.common.contract.OSSContract;
import com.meizu.flyme.wallet.common.contract.UserInfoContract;
import com.meizu.flyme.wallet.common.presenter.LoginPresenter;
import com.meizu.flyme.wallet.common.presenter.OSSPresenter;
import com.meizu.flyme.wallet.common.presenter.UserInfoPresenter;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.UserInfo;
import com.meizu.flyme.wallet.ui.activity.login.LoginActivity;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.ui.popup.PicSelectWindow;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.ImageUtils;
import com.meizu.flyme.wallet.util.NetUtils;
import com.meizu.flyme.wallet.util.PermissionUtils;
import com.meizu.flyme.wallet.util.RxBus;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.util.SafeHandler;
import com.meizu.flyme.wallet.util.SamoyedManager;
import com.obrinex.fraud.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the click listener for every row, the view for both presenters, the callback for its own
 * SafeHandler, and the receiver of the verified-name query.
 */
public class UserDetailMainFragment extends BaseFragment implements View.OnClickListener, OSSContract.View, UserInfoContract.View, Handler.Callback, SamoyedManager.QueryUserNameCallback {
    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
     */
    public static final int PIC_PICKER_REQUEST_CODE = 123;
    public static final int PIC_CAMERA_REQUEST_CODE = 124;
    @BindView(R.id.layout_nike_name)
    SettingItemView mNikeNameSettings;
    @BindView(R.id.layout_phone_number)
    SettingItemView mPhoneNumberSettings;
    @BindView(R.id.layout_verified)
    SettingItemView mVerifiedSettings;
    @BindView(R.id.layout_avatar)
    View mAvatarLayout;
    @BindView(R.id.iv_avatar)
    ImageView mAvatarIcon;
    @BindView(R.id.btn_exit_login)
    View mExitLogBtn;

    /**
     * Path of the file the camera was told to write into; set by openCamera and read back when the
     * camera returns, and cleared when the popup is first built or the gallery is chosen.
     */
    private String imagePath;
    OSSPresenter mOSSPresenter;
    /**
     * Time the loading indicator was shown, used to compute how much longer it must stay visible.
     */
    private long mShowLoadingTime;
    /**
     * Start time of the last upload; with mIsUploading it rejects a new upload begun within
     * MIN_UPLOAD_TIME of the previous one.
     */
    private long mLastUploadTime;
    /**
     * Five seconds: the shortest gap allowed between two upload starts while the first is still
     * flagged as running.
     */
    private final long MIN_UPLOAD_TIME = 5 * 1000;
    /**
     * One second: the least time the loading indicator stays on screen, so a fast reply does not
     * just flash it.
     */
    private final long MIN_LOADING_SHOW_TIME = 1 * 1000;
    /**
     * True from the start of an upload until ossSuccess or ossFail clears it.
     */
    private boolean mIsUploading = false;
    private boolean mIsVerified = false;
    private String phone;
    /**
     * Runs the delayed hide-and-toast tasks; onDestroy clears and nulls it, so every later use
     * first checks it for null.
     */
    private SafeHandler mSafeHandler = new SafeHandler(this);
    private CustomDialog mCustomDialog, mCustomDialogLogin;

    private UserInfoPresenter mChangeBaseInfoPresenter;
    PicSelectWindow mPicSelectWindow;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_user_detail_main;
    }

    @Override
    protected void onFragmentResume(boolean isFirstResume) {

    }

    /**
     * Views bound by BindView are null-checked because a missing id would leave the field null and
     * crash setOnClickListener.
     */
    @Override
    protected void initView(View contentView) {
        if (mNikeNameSettings != null) {
            mNikeNameSettings.setOnClickListener(this);
        }

        if (mPhoneNumberSettings != null) {
            mPhoneNumberSettings.setOnClickListener(this);
        }

        if (mVerifiedSettings != null) {
            mVerifiedSettings.setOnClickListener(this);
        }

        if (mAvatarLayout != null) {
            mAvatarLayout.setOnClickListener(this);
        }

        if (mExitLogBtn != null) {
            mExitLogBtn.setOnClickListener(this);
        }

        // Both presenters get this fragment as their view, so their results come back through
        // ossSuccess/ossFail and onSuccess/onFailed.
        mOSSPresenter = new OSSPresenter(getContext(), this);
        mChangeBaseInfoPresenter = new UserInfoPresenter(getContext(), this);

        // After a "unionLogin" event the verified name is queried again; the subscription is tied
        // to the fragment's lifecycle through bindAutoDispose, and events after destroy are
        // ignored.
        RxBus.getInstance().register("unionLogin")
                .as(bindAutoDispose())
                .subscribe(o -> {
                    if (o != null && !isDestroyed()) {
                        SamoyedManager.queryName(this);
                    }
                });
    }

    @Override
    public void userNameCallback(boolean success, String userNameFront, String userNameBack) {
        if (!isDestroyed()) {
            // Counts as verified only when the query succeeded and returned a non-empty front
            // name; a success with an empty name still shows as not verified.
            mIsVerified = success && !TextUtils.isEmpty(userNameFront);
            if (mVerifiedSettings != null) {
                // The row shows the returned name when verified, otherwise the localized
                // not-verified label.
                String showText = !mIsVerified ? InitApp.getAppContext().getString(R.string.user_detail_not_verified) : userNameFront;

                mVerifiedSettings.setRightText(showText);
                // The arrow is shown only when not verified, which matches onClick acting on the
                // row only in that state.
                mVerifiedSettings.setShowRightIcon(!mIsVerified);
            }

            // Reports the status as the localized verified or not-verified string.
            ReportCardUtils.report("mz_report_mine_info_verified_status", mIsVerified ? InitApp.getAppContext().getString(R.string.user_detail_verified) : InitApp.getAppContext().getString(R.string.user_detail_not_verified));
        }
    }

    @Override
    public void onResume() {
        // Profile rows are reloaded on every resume, so edits made on the nickname screen show up
        // after navigating back.
        super.onResume();

        UserInfoPresenter.queryUserInfo(new UserInfoContract.UserInfoInterface() {
            @Override
            public void queryUserInfoResult(boolean isSuccess, UserInfo userInfo, String errorMsg) {
                // A failed query, a null user or a destroyed fragment leaves the rows as they
                // were.
                if (isSuccess && userInfo != null && !isDestroyed()) {
                    if (mNikeNameSettings != null) {
                        String name = userInfo.getNickName();
                        if (!TextUtils.isEmpty(name)) {
                            mNikeNameSettings.setRightText(name);
                        } else {
                            mNikeNameSettings.setRightText(InitApp.getAppContext().getString(R.string.user_detail_not_set));
                        }
                    }

                    if (mAvatarIcon != null) {
                        String iconUrl = userInfo.getIconInfo();
                        if (!TextUtils.isEmpty(iconUrl)) {
                            // Remote avatars are drawn with Glide and a circle crop; an empty url
                            // falls back to the default head image.
                            Glide.with(getContext()).load(iconUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mAvatarIcon);
                        } else {
                            mAvatarIcon.setImageResource(R.mipmap.ic_default_head);
                        }
                    }

                    if (mPhoneNumberSettings != null) {
                        // The raw number is kept in the phone field, while the row shows only the
                        // masked form from getMaskPhone.
                        phone = userInfo.getPhone();
                        if(!TextUtils.isEmpty(phone)){
                            mPhoneNumberSettings.setRightText(getMaskPhone(phone));
                        }else {
                            mPhoneNumberSettings.setRightText("");
                        }
                    }

                }
            }
        });

        // The verified name is queried independently of the user info call, so the two rows may
        // update in either order.
        SamoyedManager.queryName(this);
    }

    @Override
    public void onDestroy() {
        // The presenter is detached and the handler emptied so that no queued hide, toast or Glide
        // load runs against a destroyed fragment.
        super.onDestroy();

        if (mOSSPresenter != null) {
            mOSSPresenter.detachView();
            mOSSPresenter = null;
        }

        if (mSafeHandler != null) {
            mSafeHandler.removeCallbacksAndMessages(null);
            // Nulling the handler also makes ossSuccess, ossFail and onFailed skip posting any
            // further work.
            mSafeHandler = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.layout_nike_name:
                // Every row except the avatar is guarded by ClickDelayUtils.notFastClick, so rapid
                // repeat taps are dropped.
                if (ClickDelayUtils.notFastClick()) {
                    NavController controller = Navigation.findNavController(mNikeNameSettings);
                    controller.navigate(R.id.action_nike_name_settings);
                }
                break;
            case R.id.layout_verified:
                if (ClickDelayUtils.notFastClick()) {
                    // Verification can only be started while the user is not verified; once
                    // verified, the tap is ignored.
                    if (!mIsVerified) {
                        SamoyedManager.addUserCreditInfo(getActivity());
                        ReportCardUtils.report("mz_report_mine_info_verified_click");
                    }
                }
                break;
            case R.id.layout_phone_number:
                if (ClickDelayUtils.notFastClick()) {
                    ToastUtils.showShort(R.string.tips_can_not_change_phone_number);
                }
                break;
            case R.id.layout_avatar:
                // The picker popup is built once and reused, so imagePath is reset only on the
                // first avatar tap; later taps just show it again.
                if (mPicSelectWindow == null) {
                    imagePath = null;
                    mPicSelectWindow = new PicSelectWindow(getContext(), null, new PicSelectWindow.IClickListener() {
                        @Override
                        public void onCamera() {
                            ReportCardUtils.report("mz_report_mine_info_upload_avatar_camera");
                            // The camera opens only after the permission check passes, and a
                            // denied permission does nothing.
                            openCameraIfNeed();
                        }

                        @Override
                        public void onGalley() {
                            // Clearing imagePath here means a stale camera path from an earlier
                            // capture cannot be reused.
                            imagePath = null;
                            ReportCardUtils.report("mz_report_mine_info_upload_avatar_photo");
                            if(mPicSelectWindow != null) {
                                mPicSelectWindow.dismiss();
                            }
                            final Intent photoPickerIntent =
                                    new Intent(getContext(), BGAPhotoPickerActivity.class);
                            startActivityForResult(photoPickerIntent, PIC_PICKER_REQUEST_CODE);
                        }

                        @Override
                        public void onCancel() {
                            ReportCardUtils.report("mz_report_mine_info_upload_avatar_cancel");
                        }
                    });
                }
                mPicSelectWindow.showAtBottom();
                break;
            case R.id.btn_exit_login:
                if(ClickDelayUtils.notFastClick()) {
                    showExitLoginDialog();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives after the fragment is destroyed is dropped.
        if (isDestroyed()) {
            return;
        }

        // Backing out of the picker or the camera returns RESULT_CANCELED and starts nothing.
        if(resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        try {
            if (PIC_PICKER_REQUEST_CODE == requestCode) {
                if (null != data) {
                    // The picker returns its selection as a string list under
                    // "EXTRA_SELECTED_IMAGES", and only the first path is used.
                    ArrayList<String> photos =
                            data.getStringArrayListExtra("EXTRA_SELECTED_IMAGES");
                    if (photos != null && photos.size() > 0) {
                        String picPath;
                        picPath = photos.get(0);
                        if (!TextUtils.isEmpty(picPath)) {
                            boolean needDelete = false;
                            // If a compressed copy was written, that copy is uploaded and marked
                            // for deletion; otherwise the original file is uploaded and kept.
                            String tempImagePath = getTempImagePath(picPath);
                            if (!TextUtils.isEmpty(tempImagePath)) {
                                needDelete = true;
                                picPath = tempImagePath;
                            }

                            long currentTimeMillis = System.currentTimeMillis();
                            // Example: a second pick 3 s after an upload started while
                            // mIsUploading is still true gives 3000 < 5000, so it is refused;
                            // after 6 s it goes ahead even if the first upload has not answered.
                            // Math.abs keeps the gap positive if the clock moved backwards.
                            if (mIsUploading && Math.abs(currentTimeMillis - mLastUploadTime) < MIN_UPLOAD_TIME) {
                                ToastUtils.showShort(R.string.user_detail_submit_frequently);
                                // Each early return deletes the temporary copy itself, because the
                                // copy never reaches uploadToOss, which is the only other place
                                // given the delete flag.
                                if (needDelete) new File(picPath).delete();
                                return;
                            }

                            if (!NetUtils.checkNetConnected(InitApp.getAppContext())) {
                                ToastUtils.showShort(R.string.tt_no_network);
                                if (needDelete) new File(picPath).delete();
                                return;
                            }

                            // State is updated only when a presenter exists; after onDestroy nulls
                            // it, nothing is uploaded and no loader is shown.
                            if (mOSSPresenter != null) {
                                mLastUploadTime = currentTimeMillis;
                                mIsUploading = true;
                                mShowLoadingTime = System.currentTimeMillis();
                                showOrHideLoading(true, InitApp.getAppContext().getString(R.string.user_avatar_uploading));
                                // The gallery upload goes to "wallet/avatar" under a name of
                                // "avatar_" plus the stored user id.
                                mOSSPresenter.uploadToOss(null,
                                        null,
                                        "wallet/avatar",
                                        picPath,
                                        "avatar_" + SPUtils.getUserId(InitApp.getAppContext()),
                                        needDelete
                                );
                            }
                        }
                    }
                }
            } else if (PIC_CAMERA_REQUEST_CODE == requestCode) {

                // The camera result has no reliable data intent, so the path saved by openCamera
                // is read back instead; an empty path means no capture was set up.
                if (!TextUtils.isEmpty(imagePath)) {
                    boolean needDelete = false;
                    String uploadPath = imagePath;
                    String tempImagePath = getTempImagePath(imagePath);
                    if (!TextUtils.isEmpty(tempImagePath)) {
                        needDelete = true;
                        uploadPath = tempImagePath;
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    // The same five-second resubmit and network checks as the gallery branch,
                    // deleting the compressed copy on refusal.
                    if (mIsUploading && Math.abs(currentTimeMillis - mLastUploadTime) < MIN_UPLOAD_TIME) {
                        ToastUtils.showShort(R.string.user_detail_submit_frequently);
                        if (needDelete) new File(uploadPath).delete();
                        return;
                    }

                    if (!NetUtils.checkNetConnected(InitApp.getAppContext())) {
                        ToastUtils.showShort(R.string.tt_no_network);
                        if (needDelete) new File(uploadPath).delete();
                        return;
                    }

                    if (mOSSPresenter != null) {
                        mLastUploadTime = currentTimeMillis;
                        mIsUploading = true;
                        mShowLoadingTime = System.currentTimeMillis();
                        showOrHideLoading(true, InitApp.getAppContext().getString(R.string.user_avatar_uploading));
                        // Here the upload name is the bare user id, without the "avatar_" prefix
                        // used by the gallery branch.
                        mOSSPresenter.uploadToOss(null,
                                null,
                                "wallet/avatar",
                                uploadPath,
                                SPUtils.getUserId(InitApp.getAppContext()),
                                needDelete);
                    }
                }
            }
        } catch (Exception e) {
            // a failed pick or capture is dropped silently
        }
    }

    /**
     * Asks PermissionUtils for photo permission and calls openCamera only on success.
     */
    public void openCameraIfNeed() {
        PermissionUtils.getInstance().checkTakePhotoPermission(InitApp.getAppContext(), new PermissionUtils.ReadPermissionListener() {
            @Override
            public void onSuccess(Object data) {
                openCamera();
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

    /**
     * Builds a capture intent that writes to a timestamped file in the app's external Pictures
     * directory and remembers its path in imagePath; if external storage is not mounted, nothing
     * is launched.
     */
    private void openCamera() {
        try {
            Intent mCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 判断存储卡是否可以用，可用进行存储
            if (hasSdcard()) {
                // Names are precise to the second, so two captures within the same second would
                // use the same file name.
                SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
                String filename = timeStampFormat.format(new Date());
                File imageFile = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), filename + ".jpg");
                imagePath = imageFile.getAbsolutePath();
                ArrayList<String> list = new ArrayList<>();
                list.add(imagePath);
                mCameraIntent.putStringArrayListExtra("EXTRA_SELECTED_IMAGES", list);
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                    mCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                }else{
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
                    Uri uri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    mCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                }
                // The popup is dismissed only when the camera is actually about to launch.
                if(mPicSelectWindow != null) {
                    mPicSelectWindow.dismiss();
                }
                startActivityForResult(mCameraIntent, PIC_CAMERA_REQUEST_CODE);
            }
        } catch (Exception e) {
            Log.e(TAG, "openCamera Exception " + e);
        }
    }

    /**
     * True only when external storage reports MEDIA_MOUNTED; read-only or removed storage counts
     * as unavailable.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * The upload stored the file; the flag is cleared at once, and the rest runs as a task posted
     * to mSafeHandler.
     */
    @Override
    public void ossSuccess(String url) {
        Log.d(TAG, "ossSuccess url is " + url);
        mIsUploading = false;

        if (mSafeHandler != null) {
            mSafeHandler.post(() -> {
                // With no stored user id the avatar cannot be bound to an account, so a login
                // error is shown and the loader hidden; otherwise the url goes to changeAvatar,
                // whose result arrives in onSuccess or onFailed.
                if (TextUtils.isEmpty(SPUtils.getUserId(InitApp.getAppContext()))) {
                    ToastUtils.showShort(R.string.text_err_login);

                    // Example: a reply 300 ms after the loader appeared gives diff 300 and delay
                    // 700, so the hide waits 700 ms; at 1200 ms the delay is -200 and the hide
                    // runs at once. A delay of 1000 ms or more, which needs a clock that moved
                    // backwards, also hides at once.
                    long diff = System.currentTimeMillis() - mShowLoadingTime;
                    long delayTime = MIN_LOADING_SHOW_TIME - diff;
                    if (mSafeHandler != null && (delayTime > 0 && delayTime < MIN_LOADING_SHOW_TIME)) {
                        mSafeHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showOrHideLoading(false);
                            }
                        }, delayTime);
                    } else {
                        showOrHideLoading(false);
                    }
                } else {
                    //登录了，修改头像
                    if (mChangeBaseInfoPresenter != null) {
                        mChangeBaseInfoPresenter.changeAvatar(url);
                    }
                }
            });
        }
    }

    /**
     * Asks ImageUtils for a bitmap of the source with the arguments 100 * 1024 and 80, then saves
     * it as a millisecond-timestamped jpg in the app Pictures directory, returning the saved path.
     */
    private String getTempImagePath(String originPath) {
        Bitmap bitmap = ImageUtils.getImage(originPath, 100 * 1024, 80);
        if (bitmap != null) {
            try {
                // Returns null when no bitmap is produced or saving throws, and the callers then
                // upload the original file.
                return ImageUtils.saveImage(bitmap, getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), System.currentTimeMillis() + ".jpg");
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Clears the upload flag and hides the loader with the failure toast, waiting out the
     * one-second minimum through UploadFailedRunnable when needed.
     */
    @Override
    public void ossFail() {
        Log.d(TAG, "ossFail");
        mIsUploading = false;

        if (mSafeHandler != null) {
            mSafeHandler.post(() -> {
                long diff = System.currentTimeMillis() - mShowLoadingTime;
                long delayTime = MIN_LOADING_SHOW_TIME - diff;
                if (mSafeHandler != null && (delayTime > 0 && delayTime < MIN_LOADING_SHOW_TIME)) {
                    mSafeHandler.postDelayed(new UploadFailedRunnable(UserDetailMainFragment.this), delayTime);
                } else {
                    showOrHideLoading(false);
                    ToastUtils.showShort(R.string.user_avatar_upload_failed);
                }
            });
        }
    }

    /**
     * Messages sent to the handler are not consumed here; it is only used for posted runnables.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Only serviceType 2 is handled: the loader is hidden with the success toast after the
     * one-second minimum, the new url is drawn into the avatar, and the url is stored with
     * SPUtils.setAvatar even if the view is gone.
     */
    @Override
    public void onSuccess(int serviceType, String picUrl) {
        if (serviceType == 2) {
            // 修改头像
            if (mAvatarIcon != null && !isDestroyed()) {
                // Same minimum-display arithmetic as ossSuccess: a reply at 400 ms waits 600 ms
                // more before hiding.
                long diff = System.currentTimeMillis() - mShowLoadingTime;
                long delayTime = MIN_LOADING_SHOW_TIME - diff;
                if (mSafeHandler != null && (delayTime > 0 && delayTime < MIN_LOADING_SHOW_TIME)) {
                    mSafeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showOrHideLoading(false);
                            ToastUtils.showShort(R.string.user_detail_set_avatar_success);
                        }
                    }, delayTime);
                } else {
                    showOrHideLoading(false);
                    ToastUtils.showShort(R.string.user_detail_set_avatar_success);
                }
                Log.d(TAG, "ossSuccess load ");
                // The Glide load is posted rather than run inline, and the queued post is dropped
                // if onDestroy clears the handler first.
                if (mSafeHandler != null) {
                    mSafeHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(getContext()).load(picUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mAvatarIcon);
                        }
                    });
                }
            }

            // 更新一下头像信息
            SPUtils.setAvatar(mContext, picUrl);
        }
    }

    /**
     * For serviceType 2 the loader is hidden after the one-second minimum, and the error message
     * then decides between the login dialog and a generic failure toast; other types are only
     * logged.
     */
    @Override
    public void onFailed(int serviceType, String errorMsg) {
        Log.d(TAG, "onFailed type = " + serviceType + ", error = " + errorMsg);
        if (serviceType == 2) {
            // 修改头像
            if (isDestroyed()) {
                return;
            }

            if (mSafeHandler != null) {
                long diff = System.currentTimeMillis() - mShowLoadingTime;
                long delayTime = MIN_LOADING_SHOW_TIME - diff;
                if (mSafeHandler != null && (delayTime > 0 && delayTime < MIN_LOADING_SHOW_TIME)) {
                    mSafeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showOrHideLoading(false);
                            // An error message equal to "1206" opens the login dialog instead of
                            // the toast.
                            if (!TextUtils.isEmpty(errorMsg) && errorMsg.equals("1206")) {
                                // 登录过期
                                showToLoginDialog();

                            } else {
                                ToastUtils.showShort(R.string.user_detail_submit_failed);
                            }
                        }
                    }, delayTime);
                } else {
                    // Even with no delay needed, the work is posted, so the hide and the dialog
                    // run from the handler rather than inside this callback.
                    mSafeHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showOrHideLoading(false);
                            if (!TextUtils.isEmpty(errorMsg) && errorMsg.equals("1206")) {
                                // 登录过期
                                showToLoginDialog();

                            } else {
                                ToastUtils.showShort(R.string.user_detail_submit_failed);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Masks the middle digits. Example: "12345678901" (11 chars) becomes "123****8901"; "12345678"
     * (8 chars) becomes "12***678". Null, empty or strings under 7 characters are returned
     * unchanged.
     */
    private String getMaskPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            StringBuilder buffer = new StringBuilder(phone);

            // At 10 or more characters, index 3 up to 7 is replaced by four stars.
            if (phone.length() >= 10) {
                buffer.replace(3, 7, "****");
                return buffer.toString();
            } else if (phone.length() >= 7) {
                buffer.replace(2, 5, "***");
                return buffer.toString();
            }
        }

        return phone;
    }
    /**
     * Reports the click and the exposure, then reuses the dialog if it was already built so its
     * listeners are set only once.
     */
    private void showExitLoginDialog() {
        ReportCardUtils.report("mz_report_setting_exit_click");
        ReportCardUtils.report("mz_report_setting_exit_exposure");
        if(mCustomDialog != null){
            mCustomDialog.show();
            return;
        }
        mCustomDialog = new CustomDialog(getActivity());
        mCustomDialog.setTitle(R.string.settings_exit_login)
                .setMessage(R.string.settings_exit_login_content)
                .setMessageGravity(Gravity.CENTER)
                .setRightBtnText(android.R.string.ok)
                .setRightBtnTextColor(getResources().getColor(R.color.mainColor))
                .setRightBtnClickListener(v -> {
                    // Logging out clears the session through LoginPresenter and DZUtils.exit, then
                    // restarts MainActivity and closes this activity.
                    ReportCardUtils.report("mz_report_setting_exit_confirm_click");
                    (new LoginPresenter(mContext, null)).loginOut();
                    DZUtils.exit(mContext);
                    getActivity().startActivity(new Intent(mContext, MainActivity.class));
                    getActivity().finish();
                })
                .setLeftBtnText(android.R.string.cancel)
                .setLeftBtnTextColor(getResources().getColor(R.color.mainColor))
                .setLeftBtnClickListener(v -> {
                    ReportCardUtils.report("mz_report_setting_exit_cancel_click");
                    mCustomDialog.dismiss();
                })
                .show();
    }

    /**
     * Shown when a change request fails with "1206"; built once and reused like the logout dialog.
     */
    private void showToLoginDialog() {
        if(mCustomDialogLogin != null) {
            mCustomDialogLogin.show();
            return;
        }
        mCustomDialogLogin = new CustomDialog(getActivity());
        mCustomDialogLogin.setTitle(R.string.text_login_tips)
                .setMessage(R.string.text_err_login)
                .setMessageGravity(Gravity.CENTER)
                .setRightBtnText(R.string.login_notice)
                .setRightBtnTextColor(getResources().getColor(R.color.mainColor))
                .setRightBtnClickListener(v -> {
                    // Confirming logs out, opens LoginActivity and finishes the current activity.
                    mCustomDialogLogin.dismiss();
                    (new LoginPresenter(mContext, null)).loginOut();
                    DZUtils.exit(mContext);
                    LoginActivity.start(getContext(), -1, true);
                    getActivity().finish();
                })
                .setLeftBtnText(android.R.string.cancel)
                .setLeftBtnTextColor(getResources().getColor(R.color.secondColorGray8))
                .setLeftBtnClickListener(v -> {
                    // Cancelling also finishes the activity, so the user leaves this screen either
                    // way.
                    mCustomDialogLogin.dismiss();
                    getActivity().finish();
                })
                .show();
    }
}
