/*
 * Exposes notifyResult to JavaScript in a WebView and forwards the answer result to whichever of
 * four activity types the interface was built with; any other activity ignores the call.
 */
package com.test.questions.library.commont;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.exercise.ui.EarTrainingActivity;
import com.exercise.ui.KeyStaffEditorActivity;
import com.exercise.ui.StaffEditorActivity;
import com.test.questions.library.view.DoTheHomeworkActivity;

public class StaffWebJSInterface {
    /** 调用该js接口的页面 **/
    protected Activity context;
    public StaffWebJSInterface(Activity context) {
        this.context = context;
    }

    /** 通知客户端 是否答案正确 **/
    @JavascriptInterface
    public void notifyResult(boolean isRight) {
        Log.e("SSSSS",isRight+"回调111");
        // Checks run in order and the first matching activity type receives the result.
        if (context instanceof StaffEditorActivity)
            ((StaffEditorActivity) context).isRightShow(isRight);
        else if (context instanceof EarTrainingActivity) {
            ((EarTrainingActivity) context).isRightShow(isRight);
        }else if (context instanceof KeyStaffEditorActivity) {
            ((KeyStaffEditorActivity) context).isRightShow(isRight);
        }else if(context instanceof DoTheHomeworkActivity){
            ((DoTheHomeworkActivity) context).isRightShow(isRight);
        }
    }
}
