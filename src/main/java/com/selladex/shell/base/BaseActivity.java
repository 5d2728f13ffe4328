package com.selladex.shell.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.selladex.assemble.adapter.PermissionAdapter;
import com.selladex.shell.utils.StatisticsUtil;

/**
 * Base of the app's screens: title bar, full screen, brightness, runtime permissions and page
 * statistics.
 */
public class BaseActivity extends AppCompatActivity {

    protected PermissionAdapter mPermissionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPermissionAdapter = new PermissionAdapter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        StatisticsUtil.onPause(this);
        super.onPause();
    }

    /**
     * Hides the status bar and the title bar; call before setContentView.
     */
    protected void fullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Brightness of this window only, from 0 to 1.
     */
    protected void setScreenBrightness(float brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightness;
        getWindow().setAttributes(lp);
    }

    protected void showToolbar(String title) {
        showToolbar(title, true);
    }

    /**
     * Shows the title bar with the title, and a back arrow that closes the screen when back is
     * true.
     */
    protected void showToolbar(String title, boolean back) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(back);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPermissionAdapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
