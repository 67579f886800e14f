/*
 * Decodes the picture behind the content Uri in the ACTION_BITMAP extra and shows it in a
 * PhotoView that can be pinched and dragged. Both buttons close the screen. The create button
 * first captures the view as it looks now and posts that bitmap on the event bus.
 */
package com.prirotec.designhelper.ui.activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prirotec.designhelper.R;

import java.io.InputStream;

import uk.co.senab.photoview.PhotoView;

/**
 * Shows the picked picture (ACTION_BITMAP Uri) to be zoomed and moved; create hands what is shown
 * back to CreateIconActivity on CREATE_ICON_EDIT_BACK.
 */
public class CreateIconEditActivity extends BaseActivity {

    @BindView(R.id.create_icon_layout_iv)
    PhotoView createIconLayoutIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(Color.parseColor("#17204d"));
        setContentView(R.layout.activity_create_icon_edit);
        ButterKnife.bind(this);
        Uri uri = getIntent().getParcelableExtra("ACTION_BITMAP");
        // A null or unreadable Uri falls into the catch and closes the screen rather than leaving
        // it blank; the stream is closed either way.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            createIconLayoutIv.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @OnClick({R.id.btn_back, R.id.create_icon_layout_btn})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.create_icon_layout_btn) {
            // Captures the view, not the file, so the posted bitmap is the zoomed and moved crop
            // as it appears on screen.
            LiveEventBus.get("CREATE_ICON_EDIT_BACK").post(ScreenShotShareActivity.loadBitmapFromView(createIconLayoutIv, false));
        }
        finish();
    }
}
