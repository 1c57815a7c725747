/*
 * Receives WeChat Pay results through its own IWXAPI instance, built from MyThirdDelegate.mWxId in
 * onCreate rather than taken from the shared API object. onResp reacts only to pay responses and
 * shows a toast for success, cancel or failure. On success it tells whichever screen
 * ActivityManager reports as current that payment went through, either by calling its paySucessful
 * method or by posting an event on the shared bus. It then finishes, while responses of other
 * types leave this screen open.
 */
package com.sollenia.art.exam.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.syrovio.circle.library.ui.PublishWorksActivity;
import com.syrovio.library.MyThirdDelegate;
import com.syrovio.library.event.BusProvider;
import com.syrovio.library.utils.ActivityManager;
import com.quadalin.library.event.CurriculumInfoEvent;
import com.quadalin.library.view.ConfirmPurchaseActivity;
import com.quadalin.library.view.CurriculumDetailNewActivity;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.ui.exam.ConfirmActivity;
import com.sollenia.art.exam.ui.practice.SpecialExercisesActivity;
import com.sollenia.art.exam.ui.practice.artworks.AppreciativeRemarksActivity;
import com.sollenia.art.exam.ui.practice.yearstruth.YearsTruthActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.test.questions.library.event.SubmitQuestionInfoEvent;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
    	// api must exist before handleIntent runs, and onNewIntent reuses the same instance.
    	api = WXAPIFactory.createWXAPI(this, MyThirdDelegate.mWxId);
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	/**
	 * Requests from WeChat are ignored and do not close the screen.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			Activity activity = ActivityManager.getInstance().currentActivity();
			// errCode 0 is treated as success and -2 as a cancelled order. Every other code is
			// reported as a failed payment.
			if (resp.errCode == 0) {
				Toast.makeText(this, getString(R.string.successful_payment), Toast.LENGTH_LONG).show();
				Activity currentActivity = ActivityManager.getInstance().currentActivity();
				if (currentActivity != null) {
					// The instanceof chain acts on the first matching screen type. A current
					// screen of any unlisted type gets the success toast only.
					if (currentActivity instanceof ConfirmPurchaseActivity) {
						((ConfirmPurchaseActivity) currentActivity).paySucessful();
					} else if (currentActivity instanceof AppreciativeRemarksActivity) {
						((AppreciativeRemarksActivity) currentActivity).paySucessful();
					} else if (currentActivity instanceof PublishWorksActivity) {
						((PublishWorksActivity) currentActivity).paySucessful();
					} else if (currentActivity instanceof YearsTruthActivity) {
						// These three screens are not called directly. They receive an event on
						// the bus, so whatever subscribes to it carries out the submission or
						// purchase update.
						BusProvider.getEventBus().post(new SubmitQuestionInfoEvent(SubmitQuestionInfoEvent.Event.SUBMIT_EXAM));
					} else if (currentActivity instanceof SpecialExercisesActivity) {
						BusProvider.getEventBus().post(new SubmitQuestionInfoEvent(SubmitQuestionInfoEvent.Event.SUBMIT_PRACTICE));
					} else if (currentActivity instanceof CurriculumDetailNewActivity) {
						BusProvider.getEventBus().post(new CurriculumInfoEvent(CurriculumInfoEvent.Event.CURRICULUM_BUY));
					}else if(currentActivity instanceof ConfirmActivity){
						((ConfirmActivity)currentActivity).paySucessful();
					}
				}
			} else if (resp.errCode == -2){
				Toast.makeText(this, getString(R.string.canceled_order_payment), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, getString(R.string.failed_payment), Toast.LENGTH_LONG).show();
			}
			// Runs for every pay response, whatever the outcome.
			finish();
		}
	}
}
