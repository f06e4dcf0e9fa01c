/*
 * Wraps the WeChat and QQ SDKs behind one activity-bound singleton. It starts WeChat payments and
 * shares a web link to WeChat chat, WeChat Moments, QQ friends or Qzone, or copies the link.
 * getInstance builds the instance on first use, creating the WeChat API handle and a launcher-icon
 * bitmap saved as a file, so every share path has a fallback image. share turns the target into an
 * integer type (0 chat, 1 Moments, 2 Qzone, 3 QQ) and hands it, with a ShareInterface listener, to
 * a method that stores both in fields. The result callbacks read those fields to pick a label and
 * report success, error or cancel: onResp for WeChat and the IUiListener methods for QQ. destroy
 * drops the singleton and frees the bitmap, so a later getInstance starts over.
 */
package com.meizu.flyme.wallet.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.flyme.wallet.card.util.ToastUtils;
import com.meizu.flyme.wallet.common.constant.Constant;
import com.meizu.flyme.wallet.interfaces.ShareInterface;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.ShareBtnBean;
import com.obrinex.fraud.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 微信支付相关工具
 */

public class WXUtil implements IUiListener {
    private static final String TAG = "WXUtil";
    /**
     * Activity from the first getInstance call, used for strings, the clipboard and as the QQ
     * share activity; destroy clears it.
     */
    private Activity mContext;
    private static WXUtil sInstance;
    /**
     * Handle bound to the share app id that every pay and WeChat share goes through; it is null
     * after destroy, so callers need a live instance from getInstance.
     */
    private IWXAPI mApi;

    /**
     * Listener of the latest share request; the WeChat worker thread and all result callbacks
     * report to it.
     */
    private ShareInterface shareInterface;
    public static final int WHAT_SEND_ERROR = 1;
    public static final int WHAT_ANALYZE_ERROR = 2;
    public static final int WHAT_SEND_SUCCESS = 3;
    /**
     * Target code of the latest share (0 WeChat chat, 1 Moments, 2 Qzone, 3 QQ); the callbacks use
     * it to choose their label, so only the most recent request is labelled.
     */
    private int type;
    /**
     * Recreated by initQQAPI on each QQ or Qzone share.
     */
    private Tencent mTencent;
    /**
     * Launcher icon used as the WeChat thumbnail fallback; the worker thread reloads it if it is
     * null or recycled.
     */
    private Bitmap logoBitMap;
    /**
     * File path of the saved icon, sent to QQ and Qzone when no image URL is given.
     */
    private String logoPath;

    private WXUtil() {
    }

    /**
     * Builds what later calls share: the API handle, the icon bitmap and its PNG copy named
     * logo.png.
     */
    private WXUtil(Activity activity) {
        mContext = activity;
        mApi = WXAPIFactory.createWXAPI(mContext, Constant.SHARE_WX_APPID);
        logoBitMap = FileUtils.getIconBitmap(activity, R.drawable.mz_ic_launcher);
        logoPath = FileUtils.saveBitmap(activity, logoBitMap, "logo.png", Bitmap.CompressFormat.PNG);
    }

    private void initQQAPI(Activity activity) {
        mTencent = Tencent.createInstance(Constant.SHARE_QQ_APPID, activity);
    }

    /**
     * Lazily creates the singleton. The activity is used only on first creation; later calls
     * return the existing instance whatever activity they pass.
     */
    public static WXUtil getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new WXUtil(activity);
        }
        return sInstance;
    }

    /**
     * Clears the singleton first so the next getInstance builds a fresh instance, then drops the
     * handles and recycles the icon; System.gc only asks the VM to collect.
     */
    public void destroy() {
        sInstance = null;
        if (mTencent != null) {
            mTencent = null;
        }
        if (mApi != null) {
            mApi = null;
        }
        if (mContext != null) {
            mContext = null;
        }
        if (logoBitMap != null) {
            logoBitMap.recycle();
            logoBitMap = null;
        }
        System.gc();
    }


    /**
     * 执行微信支付
     *
     * @param appId
     * @param partnerId
     * @param prepayid
     * @param noncestr
     * @param timestamp
     * @param packageValue
     * @param sign
     * @return 是否已经调用微信支付
     */
    public boolean showWXPay(String appId, String partnerId, String prepayid,
                             String noncestr, String timestamp, String packageValue, String sign) {
        // Returns false with a toast, sending nothing, when WeChat is missing or its supported API
        // level is below the pay level.
        if (!mApi.isWXAppInstalled()) {
            ToastUtils.showShort(R.string.text_share_null_wx);
            return false;
        }
        if (mApi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
            ToastUtils.showShort(R.string.text_share_err_wx);
            return false;
        }
        // Copies the order fields into the request unchanged; the boolean only says whether
        // sendReq dispatched it, not whether payment went through.
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayid;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.packageValue = packageValue;
        req.sign = sign;
        return mApi.sendReq(req);
    }

    public void share(ShareBtnBean.SHARE_MEDIA type, String shareUrl, String title, String msg, String imgUrl,
                      ShareInterface shareInterface) {
        // Maps each target to its type code; QQ and Qzone use the activity stored at construction.
        switch (type) {
            case QQ:
                shareQQ(3, shareUrl, title, msg, imgUrl, mContext, shareInterface);
                break;
            case QZONE:
                shareToQzone(2, shareUrl, title, msg, imgUrl, mContext, shareInterface);
                break;
            case WEIXIN:
                shareWX(0, shareUrl, title, msg, imgUrl, shareInterface);
                break;
            case WEIXIN_CIRCLE:
                shareWX(1, shareUrl, title, msg, imgUrl, shareInterface);
                break;
            // Copying the link uses no SDK and no listener; the outcome is shown only as a toast.
            case COPYURL:
                if (AppUtil.copyClipboard(mContext, shareUrl)) {
                    ToastUtils.showShort(R.string.text_copy_success);
                } else {
                    ToastUtils.showShort(R.string.text_copy_err);
                }
                break;
            default:
                break;
        }
    }

    /*
    * 微信分享
    * */
    public void shareWX(final int type, final String url, final String title, final String msg,
                        final String imgUrl, ShareInterface shareInterface) {
        // Both checks report through openError on the calling thread and return before any thread
        // starts; the second requires the Moments API level even for chat shares.
        if (!mApi.isWXAppInstalled()) {
            shareInterface.openError(type, mContext.getString(R.string.text_share_null_wx));
            return;
        }
        if (mApi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT) {
            shareInterface.openError(type, mContext.getString(R.string.text_share_err_wx));
            return;
        }
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;
        final WXMediaMessage msgWx = new WXMediaMessage(webPage);
        msgWx.title = title;
        msgWx.description = msg;
        // Stored before the thread starts so that the worker and a later onResp see this request's
        // listener and type.
        this.shareInterface = shareInterface;
        this.type = type;
        // Download and compression run off the calling thread, so every openSuccess or openError
        // from here on is delivered on this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap thumb = null;
                HttpURLConnection connection = null;
                InputStream input = null;
                try {
                    // Only an image URL starting with http (which also covers https) is
                    // downloaded; empty or other values go straight to the icon thumbnail.
                    if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http")) {
                        URL url = new URL(imgUrl);
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        input = connection.getInputStream();
                        thumb = BitmapFactory.decodeStream(input);
                        // A stream that does not decode to a bitmap is turned into
                        // FileNotFoundException so it takes the icon fallback below.
                        if (thumb == null) {
                            throw new FileNotFoundException(imgUrl);
                        }
                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        // The thumbnail must end up at most 32 * 1024 = 32768 bytes.
                        thumb.compress(Bitmap.CompressFormat.JPEG, 100, output);
                        int quality = 100;
                        // The passes encode at quality 100, 90 and so on down to 20; after the 20
                        // pass quality is 10 and the loop stops. Example: 40000 bytes at 100
                        // repeats at 100, then reaches 30000 bytes at 90, passes the check and
                        // stops there.
                        while (output.toByteArray().length > 32 * 1024 && quality != 10) {
                            //第一个参数 ：图片格式 ，第二个参数： 图片质量，100为最高，0为最差  ，第三个参数：保存压缩后的数据的流
                            output.reset();//清空output
                            thumb.compress(Bitmap.CompressFormat.JPEG, quality, output);//这里压缩quality%，把压缩后的数据存放到output中
                            quality -= 10;
                        }
                        // If even the quality 20 encoding is over the limit, the icon is used
                        // instead.
                        if (output.toByteArray().length <= 32 * 1024) {
                            msgWx.thumbData = output.toByteArray();
                            output.close();
                        } else {
                            if (logoBitMap == null || logoBitMap.isRecycled()) {
                                logoBitMap = FileUtils.getIconBitmap(mContext, R.drawable.mz_ic_launcher);
                            }
                            msgWx.thumbData = ImageUtils.bitmapToByteArray(logoBitMap, false);
                        }
                    } else {
                        if (logoBitMap == null || logoBitMap.isRecycled()) {
                            logoBitMap = FileUtils.getIconBitmap(mContext, R.drawable.mz_ic_launcher);
                        }
                        msgWx.thumbData = ImageUtils.bitmapToByteArray(logoBitMap, false);
                    }
                    SendMessageToWX.Req reqWx = new SendMessageToWX.Req();
                    reqWx.transaction = buildTransaction("webpage");
                    reqWx.message = msgWx;
                    // Type 0 goes to a chat; any other value, including 1, goes to Moments.
                    reqWx.scene = (type == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    // openSuccess only means the SDK dispatched the request; the share result
                    // arrives later through onResp.
                    if (!mApi.sendReq(reqWx)) {
                        WXUtil.this.shareInterface.openError(type, "打开微信失败");
                    } else {
                        WXUtil.this.shareInterface.openSuccess(type, "打开微信成功");
                    }
                } catch (ConnectException e) {
                    if (logoBitMap == null || logoBitMap.isRecycled()) {
                        logoBitMap = FileUtils.getIconBitmap(mContext, R.drawable.mz_ic_launcher);
                    }
                    msgWx.thumbData = ImageUtils.bitmapToByteArray(logoBitMap, false);
                    SendMessageToWX.Req reqWx = new SendMessageToWX.Req();
                    reqWx.transaction = buildTransaction("webpage");
                    reqWx.message = msgWx;
                    reqWx.scene = (type == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    if (!mApi.sendReq(reqWx)) {
                        WXUtil.this.shareInterface.openError(type, "打开微信失败");
                    } else {
                        WXUtil.this.shareInterface.openSuccess(type, "打开微信成功");
                    }
                } catch (FileNotFoundException e) {
                    if (logoBitMap == null || logoBitMap.isRecycled()) {
                        logoBitMap = FileUtils.getIconBitmap(mContext, R.drawable.mz_ic_launcher);
                    }
                    msgWx.thumbData = ImageUtils.bitmapToByteArray(logoBitMap, false);
                    SendMessageToWX.Req reqWx = new SendMessageToWX.Req();
                    reqWx.transaction = buildTransaction("webpage");
                    reqWx.message = msgWx;
                    reqWx.scene = (type == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    if (!mApi.sendReq(reqWx)) {
                        WXUtil.this.shareInterface.openError(type, "打开微信失败");
                    } else {
                        WXUtil.this.shareInterface.openSuccess(type, "打开微信成功");
                    }
                } catch (Exception e) {
                    WXUtil.this.shareInterface.openError(type, "打开微信失败");
                    Log.e(TAG, "打开到微信", e);
                } finally {
                    if (thumb != null) {
                        thumb.recycle();
                    }
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Prefix plus current millis, so at millis 123 the prefix webpage gives webpage123; a null
     * prefix yields only the millis.
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /*
    * 分享到qq空间
    * */
    public void shareToQzone(int type, String shareUrl, String title, String msg, String imgUrl,
                             Activity activity, ShareInterface shareInterface) {
        // Creates a new Tencent instance for this activity on every call.
        initQQAPI(activity);
        this.shareInterface = shareInterface;
        this.type = type;
        // Cuts long text: a 250-character title keeps its first 200 characters, and a summary
        // keeps at most 600.
        if (!TextUtils.isEmpty(title) && title.length() > 200) {
            title = title.substring(0, 200);
        }
        if (!TextUtils.isEmpty(msg) && msg.length() > 600) {
            msg = msg.substring(0, 600);
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("appName", mContext.getString(R.string.uu_app_name));//必填
        params.putString("title", title);
        params.putString("summary", msg);
        params.putString("targetUrl", shareUrl);
        // Qzone takes imageUrl as a list; it holds one entry, either the given URL or the saved
        // icon path.
        ArrayList<String> imgs = new ArrayList<String>();
        if (!TextUtils.isEmpty(imgUrl)) {
            imgs.add(imgUrl);
        } else {
            imgs.add(logoPath);
        }
        params.putStringArrayList("imageUrl", imgs);
        // The result comes back to onComplete, onError or onCancel of this instance.
        mTencent.shareToQzone(activity, params, this);


    }

    /*
    * 分享到qq
    * */
    public void shareQQ(int type, String shareUrl, String title, String msg, String imgUrl,
                        Activity activity, ShareInterface shareInterface) {
        initQQAPI(activity);
        this.type = type;
        this.shareInterface = shareInterface;
        // Unlike Qzone, no length cut is applied and the image goes in as a single string.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", msg);
        params.putString("targetUrl", shareUrl);
        params.putString("imageUrl", TextUtils.isEmpty(imgUrl) ? logoPath : imgUrl);
        params.putString("appName", mContext.getString(R.string.uu_app_name));

        if (mTencent != null) {
            mTencent.shareToQQ(activity, params, this);
        }
    }

    /**
     * Labels WeChat results 微信 for type 0 and 微信朋友圈 otherwise, so the label matches only after
     * shareWX set the type. The unsupported code and any other code, including -1 and -3, are only
     * logged and the listener is not told.
     */
    public void onResp(BaseResp baseResp) {
        //0	成功	展示成功页面
        //-1	错误	可能的原因：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等。
        //-2	用户取消	无需处理。发生场景：用户不支持当前微信版本，返回上一页面。
        //-3	发送失败	由于支持微信版本不支持API分享，目前仅支持微信好友。
        //-4	授权失败	发送被拒绝，可能的原因：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、AppID与应用签名不匹配。其他详细信息请查看错误提示。
        //-5	微信不支持	微信版本不支持。
        String sent;
        if (type == 0) {
            sent = "微信";
        } else {
            sent = "微信朋友圈";
        }
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK://ERR_OK = 0 //成功
                Log.e("onResp", "ERR_USER_ERR_OK");
                shareInterface.shareSuccess(type, sent + "分享成功");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED://ERR_AUTH_DENIED = -4 //授权失败
                Log.e("onResp", "ERR_AUTH_DENIED");
                shareInterface.shareError(type, sent + "分享失败");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://ERR_USER_CANCEL = -2 //用户取消
                shareInterface.shareCancel(type, sent + "分享取消");
                Log.e("onResp", "ERR_USER_CANCEL");
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT://ERR_UNSUPPORT = -5 //微信不支持
                Log.e("onResp", "ERR_UN_SUPPORT");
                break;
            default:
                Log.e("onResp", "ERROR_CODE_UN_KNOW");
                break;
        }
    }

    /**
     * Type 3 is labelled QQ friends and any other type Qzone; the result goes to the listener set
     * by the latest QQ or Qzone share.
     */
    @Override
    public void onComplete(Object o) {
        Log.e("onResp", "onComplete");
        shareInterface.shareSuccess(type,
                (type == 3 ? "QQ好友" : "QQ空间") + "分享成功");
    }

    /**
     * Reports failure with the same type-based label; the UiError details are not passed on.
     */
    @Override
    public void onError(UiError uiError) {
        Log.e("onResp", "onError");
        shareInterface.shareError(type,
                (type == 3 ? "QQ好友" : "QQ空间") + "分享失败");
    }

    /**
     * Reports the cancel with the same type-based label.
     */
    @Override
    public void onCancel() {
        Log.e("onResp", "onCancel");
        shareInterface.shareCancel(type,
                (type == 3 ? "QQ好友" : "QQ空间") + "分享取消");
    }
}
