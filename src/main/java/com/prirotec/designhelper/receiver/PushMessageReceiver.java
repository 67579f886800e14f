package com.prirotec.designhelper.receiver;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;

import com.prirotec.designhelper.base.BaseApplication;
import com.prirotec.designhelper.model.PushBean;
import com.prirotec.designhelper.utils.ActivityJumpUtils;
import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * A tapped push message opens its target; through StartActivity when the home screen is not open.
 */
public class PushMessageReceiver extends com.xiaomi.mipush.sdk.PushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        try {
            PushBean pushBean = BaseApplication.getGson().fromJson(message.getContent(), PushBean.class);
            ActivityJumpUtils.jumpOther(new NewTaskContext(context), pushBean.getClickType(), pushBean.getClickValueInt(),
                    pushBean.getClickValueStr(), !BaseApplication.getMainExist());
        } catch (Exception e) {
            Log.e("mytest", "push message not readable: " + message.getContent(), e);
        }
    }

    /**
     * A receiver's context is no activity: what it starts opens in a new task.
     */
    private static class NewTaskContext extends ContextWrapper {
        NewTaskContext(Context base) {
            super(base);
        }

        @Override
        public void startActivity(Intent intent) {
            super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
