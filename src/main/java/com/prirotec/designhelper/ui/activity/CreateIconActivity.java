/*
 * Lets the user pick an image, name it and pin it as a launcher shortcut. Tapping the add area or
 * the image opens a dialog that calls the inherited album or camera methods. A result with request
 * code 10 sends mShootImageUri to a crop, and a code 20 result passes the image URI to
 * CreateIconEditActivity. A bitmap that arrives on the CREATE_ICON_EDIT_BACK event bus channel is
 * stored in mBitmap and takes the place of the add area. The submit button needs both mBitmap and
 * a name before addShortcut runs, and on API 26 and up the activity finishes only when the pin
 * broadcast reaches PinnedReceiver.
 */
package com.prirotec.designhelper.ui.activity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirotec.designhelper.R;
import com.prirotec.designhelper.ui.dialog.DialogSelectorPics;
import com.prirotec.designhelper.utils.ResourceUtils;
import com.prirotec.designhelper.utils.StringUtils;
import com.prirotec.designhelper.utils.ToastUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class CreateIconActivity extends BaseActivity {

    @BindView(R.id.create_icon_layout_add)
    RelativeLayout createIconLayoutAdd;
    @BindView(R.id.create_icon_layout_iv)
    ImageView createIconLayoutIv;
    @BindView(R.id.create_icon_layout_edt_name)
    EditText createIconLayoutEdtName;
    @BindView(R.id.create_icon_layout_btn)
    TextView createIconLayoutBtn;

    /**
     * Set only by the event bus observer. While it is null, the submit button reopens the picker
     * instead of creating a shortcut.
     */
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(Color.parseColor("#17204d"));
        setContentView(R.layout.activity_create_icon);
        ButterKnife.bind(this);
        // Posts to this channel must carry a Bitmap. Each one is kept and shown in the image view,
        // which replaces the add placeholder.
        LiveEventBus
                .get("CREATE_ICON_EDIT_BACK", Bitmap.class)
                .observe(this, new Observer<Bitmap>() {
                    @Override
                    public void onChanged(Bitmap s) {
                        mBitmap = s;
                        createIconLayoutAdd.setVisibility(View.GONE);
                        createIconLayoutIv.setVisibility(View.VISIBLE);
                        createIconLayoutIv.setImageBitmap(mBitmap);
                    }
                });
    }

    @OnClick({R.id.btn_back, R.id.create_icon_layout_add, R.id.create_icon_layout_iv, R.id.create_icon_layout_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.create_icon_layout_add:
            case R.id.create_icon_layout_iv:
                addPics();
                break;
            // With no bitmap yet, this falls back to the picker. With a bitmap but a name that
            // StringUtils.isEmpty rejects after trimming, it focuses the name field, asks for the
            // keyboard and returns without creating anything.
            case R.id.create_icon_layout_btn:
                if (mBitmap != null) {
                    String name = createIconLayoutEdtName.getText().toString().trim();
                    if (StringUtils.isEmpty(name)) {
                        // The keyboard is shown only when the service lookup returns a manager. In
                        // either case the click ends without a shortcut.
                        InputMethodManager manager = ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE));
                        if (manager != null) {
                            createIconLayoutEdtName.requestFocus();
                            manager.showSoftInput(createIconLayoutEdtName, 0);
                        }
                        return;
                    }
                    addShortcut(name, mBitmap);
                } else {
                    addPics();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Shows the picture-source dialog as an anonymous subclass that routes its album and shoot
     * callbacks to the inherited openAlbum and openShoot. The chosen image comes back later
     * through onActivityResult.
     */
    private void addPics() {
        new DialogSelectorPics(mContext) {
            @Override
            public void onClickAlbum() {
                CreateIconActivity.this.openAlbum();
            }

            @Override
            public void onClickShoot() {
                CreateIconActivity.this.openShoot();
            }
        }.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not RESULT_OK is ignored under both request codes. On code 10, the
        // image at mShootImageUri goes to the crop action, which is asked to write back to the
        // same URI and to report under code 20.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                //启动裁剪操作
                //相机部分
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(mShootImageUri, "image/*");
                intent.putExtra("scale", true);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mShootImageUri);
                startActivityForResult(intent, 20);
            }
        } else if (requestCode == 20) {
            if (resultCode == RESULT_OK) {
                try {
                    //裁剪完成 Image 为选取的图片
                    if (data != null && mShootImageUri == null) {
                        mShootImageUri = data.getData();
                    }
                    // The edit screen receives a URI, not a bitmap. A bitmap reaches this screen
                    // only through the event bus channel observed in onCreate.
                    Intent intent = new Intent(mContext, CreateIconEditActivity.class);
                    intent.putExtra("ACTION_BITMAP", mShootImageUri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 添加快捷方式
     *
     * @param shortcutName 快捷方式名称
     * @param bitmap       图标
     */
    private void addShortcut(String shortcutName, Bitmap bitmap) {
        // Below API 26 there is no pin API, so the launcher's install broadcast is used, for a
        // shortcut to the launcher screen. The toast and finish follow the send at once, with no
        // confirmation from the launcher.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(this, StartActivity.class));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            Intent installShortcutIntent = new Intent();
            //设置图标
            Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 128, 128, true);
            installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, newBitmap);
            //设置Intent
            installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            //设置快捷方式名称
            installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
            installShortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            //发送广播创建快捷方式
            sendBroadcast(installShortcutIntent);
            ToastUtil.showToastByIOS(mContext, String.format(ResourceUtils.hcString(R.string.shortcut_success), shortcutName));
            finish();
        } else {
            // If the launcher does not support pin requests, nothing happens here: no toast and no
            // finish.
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            if (shortcutManager.isRequestPinShortcutSupported()) {
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.setAction("com.example.shortcutstest.NAVIGATION");
                // The shortcut id is the name itself, so shortcuts with the same name share one
                // id.
                ShortcutInfo info = new ShortcutInfo.Builder(mContext, shortcutName)
                        .setShortLabel(shortcutName)
                        .setLongLabel(shortcutName)
                        .setIcon(Icon.createWithBitmap(bitmap))
                        .setIntent(intent)
                        .build();
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.example.shortcutstest.PINNED_BROADCAST");
                // A receiver left from an earlier tap is unregistered before a new one is made, so
                // at most one PinnedReceiver is registered at a time.
                if (mReceiver != null)
                    unregisterReceiver(mReceiver);
                mReceiver = new PinnedReceiver();
                registerReceiver(mReceiver, filter);
                Intent pinnedIntent = new Intent("com.example.shortcutstest.PINNED_BROADCAST");
                // The system sends this pending broadcast back once the pin request succeeds. The
                // receiver above then finishes the activity.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, pinnedIntent, 0);
                shortcutManager.requestPinShortcut(info, pendingIntent.getIntentSender());
            }
        }
    }

    /**
     * Kept so addShortcut can replace the receiver and onDestroy can unregister it. It stays null
     * if no pin request was made.
     */
    private PinnedReceiver mReceiver;

    /**
     * Finishes the activity when the pin broadcast arrives. It does not read the intent's
     * contents.
     */
    public class PinnedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
    }

}
