/*
 * Lists the screenshot files kept in the "ShotScreenShowView" folder under the app's external
 * files directory and shows the same array in a ViewPager and in a horizontal RecyclerView strip.
 * A page change pushes the new position into the strip adapter and scrolls the strip there. A tap
 * on the strip moves the pager, so the two stay in step. Share and delete both act on the strip
 * adapter's selected file. loadFiles, the last step of onCreate, is the only place that sets
 * mRvAdapter, and a delete calls it again to rebuild both lists from disk.
 */
package com.prirotec.designhelper.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirotec.designhelper.R;
import com.prirotec.designhelper.ui.adapter.ScreenShotListShowPagerAdapter;
import com.prirotec.designhelper.ui.adapter.ScreenShotListShowRvAdapter;
import com.prirotec.designhelper.ui.dialog.DialogTips;
import com.prirotec.designhelper.utils.ResourceUtils;

import java.io.File;
import java.util.Arrays;

/**
 * The saved screenshots, newest first, in a pager and a strip kept in step; the selected one can
 * be shared as a card or deleted.
 */
public class ScreenShotListShowActivity extends BaseActivity {

    @BindView(R.id.screenshot_show_viewpager)
    ViewPager screenshotShowViewpager;
    @BindView(R.id.screenshot_show_rv)
    RecyclerView screenshotShowRv;
    @BindView(R.id.screenshot_show_btn_share)
    ImageView screenshotShowBtnShare;
    @BindView(R.id.screenshot_show_btn_delete)
    ImageView screenshotShowBtnDelete;

    /**
     * Replaced by a new adapter on every loadFiles, so after a delete the strip and the pager are
     * rebuilt from the same fresh array.
     */
    private ScreenShotListShowRvAdapter mRvAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(Color.parseColor("#17204d"));
        setContentView(R.layout.activity_screenshot_show);
        ButterKnife.bind(this);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        screenshotShowRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The listener is added before loadFiles gives the pager an adapter; it reads mRvAdapter,
        // which loadFiles sets.
        screenshotShowViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mRvAdapter.updateSel(position);
                screenshotShowRv.scrollToPosition(position);
            }
        });
        loadFiles();
    }

    /**
     * Closes the screen when no screenshot is left.
     */
    private void loadFiles() {
        // listFiles returns null when the folder is missing or is not a directory.
        File[] files = new File(getExternalFilesDir(null), "ShotScreenShowView").listFiles();
        // This one check closes the screen both when nothing was ever saved and when the last
        // screenshot has just been deleted.
        if (files == null || files.length == 0) {
            finish();
            return;
        }
        // names are the save time in ms: the largest is the newest
        Arrays.sort(files, (a, b) -> b.getName().compareTo(a.getName()));
        // The pager and the strip get the same sorted array, so a position means the same file in
        // both.
        screenshotShowViewpager.setAdapter(new ScreenShotListShowPagerAdapter(mContext, files));
        mRvAdapter = new ScreenShotListShowRvAdapter(files) {
            @Override
            public void onItemClick(int position) {
                screenshotShowViewpager.setCurrentItem(position);
            }
        };
        screenshotShowRv.setAdapter(mRvAdapter);
    }

    @OnClick({R.id.screenshot_show_btn_share, R.id.screenshot_show_btn_delete})
    public void onViewClicked(View view) {
        // The file is read once, before the branch, and the delete listener captures it. The
        // dialog therefore deletes the file that was selected when the button was tapped.
        File selected = mRvAdapter.getSelFile();
        if (view.getId() == R.id.screenshot_show_btn_share) {
            Intent intent = new Intent(mContext, ScreenShotShareActivity.class);
            intent.putExtra(ScreenShotShareActivity.ACTION_PATH, selected.getPath());
            startActivity(intent);
        } else {
            DialogTips dialogTips = new DialogTips(mContext, ResourceUtils.hcString(R.string.screenshot_delete_tips),
                    ResourceUtils.hcString(R.string.delete), ResourceUtils.hcString(R.string.cancel));
            dialogTips.show();
            dialogTips.setListener(() -> {
                // The result of delete is not checked. loadFiles rereads the folder either way,
                // and it closes the screen if the folder is now empty.
                selected.delete();
                loadFiles();
            });
        }
    }
}
