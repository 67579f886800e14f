/*
 * Opens app screens from an integer click type, so callers such as banners pass a number instead
 * of naming an activity class. Each overload ends in the switch of jump(Context, int, boolean).
 * That switch builds an explicit Intent for the matching activity, adds extras for the protocol
 * and share screens, and starts it on the given context. jumpOther instead routes through
 * StartActivity when hasLaunch is true, handing it the click data as extras.
 */
package com.prirotec.designhelper.utils;

import android.content.Context;
import android.content.Intent;

import com.prirotec.designhelper.base.BaseRetrofit;
import com.prirotec.designhelper.ui.activity.AboutActivity;
import com.prirotec.designhelper.ui.activity.CreateIconActivity;
import com.prirotec.designhelper.ui.activity.FeedBackActivity;
import com.prirotec.designhelper.ui.activity.HelperActivity;
import com.prirotec.designhelper.ui.activity.ParamSettingActivity;
import com.prirotec.designhelper.ui.activity.ProtocolActivity;
import com.prirotec.designhelper.ui.activity.ScreenShotListShowActivity;
import com.prirotec.designhelper.ui.activity.ServiceConnectActivity;
import com.prirotec.designhelper.ui.activity.ShareActivity;
import com.prirotec.designhelper.ui.activity.StartActivity;
import com.prirotec.designhelper.ui.activity.UseTutorialActivity;

/**
 * Static helpers only; nothing is kept between calls.
 */
public class ActivityJumpUtils {

    /**
     * Click type codes 1 to 11, one per screen. They must stay distinct, because the switch in
     * jump picks the screen by equality with these values.
     */
    public static final int ACTIVITY_JUMP_TYPE_CREATE_ICON = 1;
    public static final int ACTIVITY_JUMP_TYPE_PARAM_SETTING = 2;
    public static final int ACTIVITY_JUMP_TYPE_FEEDBACK = 3;
    public static final int ACTIVITY_JUMP_TYPE_HELPER = 4;
    public static final int ACTIVITY_JUMP_TYPE_ABOUT = 5;
    public static final int ACTIVITY_JUMP_TYPE_PROTOCOL_SERVICE = 6;    //用户协议
    public static final int ACTIVITY_JUMP_TYPE_PROTOCOL_PRIVACY = 7;   //隐私声明
    public static final int ACTIVITY_JUMP_TYPE_SHARE = 8;   //分享
    public static final int ACTIVITY_JUMP_TYPE_SERVICE_CONNECT = 9; //客服
    public static final int ACTIVITY_JUMP_TYPE_USE_TUTORIAL = 10;
    public static final int ACTIVITY_JUMP_TYPE_SCREENSHOT_LIST = 11;


    /**
     * Behaves as the three-argument jump with hasLaunch false.
     */
    public static void jump(Context context, int clickType) {
        jump(context, clickType, false);
    }


    /**
     * A clickType outside 1 to 11 matches no case, so nothing starts and no error is raised.
     */
    public static void jump(Context context, int clickType, boolean hasLaunch) {
        Intent intent = null;

        switch (clickType) {
            case ACTIVITY_JUMP_TYPE_CREATE_ICON:    //生成minicon
                intent = new Intent(context, CreateIconActivity.class);
                context.startActivity(intent);
                break;
            case ACTIVITY_JUMP_TYPE_PARAM_SETTING:  //参数设置
                intent = new Intent(context, ParamSettingActivity.class);
                context.startActivity(intent);
                break;
            case ACTIVITY_JUMP_TYPE_FEEDBACK:  //意见反馈
                intent = new Intent(context, FeedBackActivity.class);
                context.startActivity(intent);
                break;
            case ACTIVITY_JUMP_TYPE_HELPER:  //帮助
                intent = new Intent(context, HelperActivity.class);
                context.startActivity(intent);
                break;
            case ACTIVITY_JUMP_TYPE_ABOUT:  //关于
                intent = new Intent(context, AboutActivity.class);
                context.startActivity(intent);
                break;
            case ACTIVITY_JUMP_TYPE_PROTOCOL_SERVICE:  //用户协议
                intent = new Intent(context, ProtocolActivity.class);
                // The page path is joined straight onto the API base, with no separator added, and
                // the system property takes precedence over the default base. Whichever base is in
                // effect, the protocol page is served from the same host as the API.
                intent.putExtra("ACTION_URL", System.getProperty(BaseRetrofit.API_PROPERTY, BaseRetrofit.DEFAULT_API) + "static/html/service.html");
                context.startActivity(intent);
                break;
            case ACTIVITY_JUMP_TYPE_PROTOCOL_PRIVACY:  //隐私声明
                intent = new Intent(context, ProtocolActivity.class);
                // Uses the same base as the service page, so both protocol pages change host
                // together.
                intent.putExtra("ACTION_URL", System.getProperty(BaseRetrofit.API_PROPERTY, BaseRetrofit.DEFAULT_API) + "static/html/privacy.html");
                context.startActivity(intent);
                break;
            case ACTIVITY_JUMP_TYPE_SHARE:  //分享
                intent = new Intent(context, ShareActivity.class);
                // ShareActivity receives ACTION_SHARE_APP set to true for this entry.
                intent.putExtra("ACTION_SHARE_APP", true);
                context.startActivity(intent);
                break;
            case ACTIVITY_JUMP_TYPE_SERVICE_CONNECT:  //客服联系
                intent = new Intent(context, ServiceConnectActivity.class);
                context.startActivity(intent);
                break;
            case ACTIVITY_JUMP_TYPE_USE_TUTORIAL:
                intent = new Intent(context, UseTutorialActivity.class);
                context.startActivity(intent);
                break;
            case ACTIVITY_JUMP_TYPE_SCREENSHOT_LIST:
                intent = new Intent(context, ScreenShotListShowActivity.class);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * With hasLaunch true the target screen is not opened here. Instead, StartActivity gets
     * clickType, clickInt and clickValue as extras. Otherwise the click is handled at once by the
     * four-argument jump.
     */
    public static void jumpOther(Context context, int clickType, int clickValueInt, String clickValueStr, boolean hasLaunch) {
        if (hasLaunch) {
            Intent intent = new Intent(context, StartActivity.class);
            intent.putExtra("clickType", clickType);
            intent.putExtra("clickInt", clickValueInt);
            intent.putExtra("clickValue", clickValueStr);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
            // Activity. setFlags replaces any flags set earlier on this intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            jump(context, clickType, clickValueInt, clickValueStr);
        }
    }


    /**
     * Opens the screen through the two-argument jump, so the screen is chosen by clickType alone.
     */
    public static void jump(Context context, int clickType, int id, String url) {
        jump(context, clickType);
    }
}
