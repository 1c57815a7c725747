/*
 * Receives WeChat SDK callbacks for login authorization and message sending through the shared
 * MyThirdDelegate.mWxApi and reacts to them in onResp. It keeps the last response and any
 * authorization code in static fields, so other screens can read them after this activity closes.
 * On success it looks up the app's current foreground screen via ActivityManager and either closes
 * it or tells it to record a share. Every path through onReq and onResp ends by finishing this
 * screen.
 */
package com.sollenia.art.exam.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.syrovio.circle.library.ui.PublishWorksActivity;
import com.syrovio.library.MyThirdDelegate;
import com.syrovio.library.utils.ActivityManager;
import com.quadalin.library.view.ConfirmPurchaseActivity;
import com.quadalin.library.view.CurriculumDetailNewActivity;
import com.quadalin.library.view.PaymentOthersInfoActivity;
import com.quadalin.library.view.LecturerDemeanorActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Last non-null response from WeChat. Each callback overwrites it, and nothing in this class
     * clears it.
     */
    public static BaseResp resp;
    /**
     * Authorization code from the most recent SendAuth response. A later response of another type
     * leaves the previous value in place.
     */
    public static String code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // handleIntent returns false when the SDK cannot dispatch the intent. No callback will
        // follow in that case, so the screen closes at once instead of staying open and empty.
        if(!MyThirdDelegate.mWxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest delivery when the activity is
        // reused.
        setIntent(intent);
        MyThirdDelegate.mWxApi.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq baseReq) {
        Log.d("TAG", "onReq: ");
        finish();
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp != null) {
            resp = baseResp;
            switch (baseResp.getType()) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    // 登录授权返回的code
                    code = ((SendAuth.Resp) baseResp).code;
                    break;
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    break;
            }
        }

        // Every response code closes this screen.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.d("TAG","onResp: 成功");
                // The screen that started the WeChat call is looked up here, because this activity
                // sits on top of it.
                Activity activity = ActivityManager.getInstance().currentActivity();
                if (activity != null) {
                    if (activity instanceof PaymentOthersInfoActivity) {
                        activity.finish();
                        // For a payment-info screen, both it and the purchase confirmation under
                        // it are closed.
                        ActivityManager.getInstance().finishActivity(ConfirmPurchaseActivity.class);
                    } else if (activity instanceof PublishWorksActivity) {
                        activity.finish();
                    } else if (activity instanceof CurriculumDetailNewActivity) {
                        CurriculumDetailNewActivity detailNewActivity = (CurriculumDetailNewActivity) activity;
                        // Share tracking runs only when the response type equals 2. Other types
                        // leave the detail screen untouched.
                        if(baseResp.getType() == 2){
                            detailNewActivity.traceShareCourse();
                        }
                    }else if(activity instanceof LecturerDemeanorActivity){
                        LecturerDemeanorActivity lecturerDemeorActivity = (LecturerDemeanorActivity) activity;
                        if(baseResp.getType() == 2){
                            lecturerDemeorActivity.traceShareCourse();
                        }
                    }
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消
                Log.d("TAG","onResp: 用户取消");
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //用户拒绝授权
                Log.d("TAG","onResp: 发送请求被拒绝");
                finish();
                break;
            default:
                finish();
                break;
        }
    }
}
