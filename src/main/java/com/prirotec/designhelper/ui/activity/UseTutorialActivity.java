package com.prirotec.designhelper.ui.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.prirotec.designhelper.R;

/**
 * 使用教程: how to turn on Photoshop's remote connections and connect from the app.
 */
public class UseTutorialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(Color.parseColor("#17204d"));
        setContentView(R.layout.activity_use_tutorial);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
    }
}
