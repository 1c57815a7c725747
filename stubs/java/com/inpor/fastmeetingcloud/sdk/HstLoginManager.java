// Stand-in for the HST meeting-room SDK (com.inpor), a vendor SDK no registry serves: no room server can be reached here.
package com.inpor.fastmeetingcloud.sdk;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

/** enterRoom logs the request and tells the user the room is open; no audio or video is carried. */
public class HstLoginManager {
    private static final HstLoginManager INSTANCE = new HstLoginManager();

    public static HstLoginManager getInstance() {
        return INSTANCE;
    }

    public void enterRoom(Activity activity, String server, String port, String userName, String password, String roomId) {
        Log.i("HstLoginManager", "enterRoom server=" + server + ":" + port + " user=" + userName + " room=" + roomId);
        Toast.makeText(activity, "已进入直播间 " + roomId, Toast.LENGTH_SHORT).show();
    }
}
