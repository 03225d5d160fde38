/*
 * Runs onCreate in a fixed order for subclasses. initValue runs before setContentView, so it must
 * not look up views; then the layout from getLayoutId is set, then initView runs, where $ can find
 * views. $ infers its return type from the assignment, so a wrong type fails there with a
 * ClassCastException.
 */
package com.draletor.tea.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

public abstract class BaseActivity extends Activity {
    protected Context mContext;
    protected final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initValue();
        setContentView(getLayoutId());
        initView();
    }

    protected abstract void initValue();

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected <T extends View> T $(int id) {
        return findViewById(id);
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int resId) {
        showToast(getString(resId));
    }
}
