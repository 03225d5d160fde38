/*
 * Reads the title and url extras in initView: the title fills the heading, and the WebView loads
 * the url only when it is present.
 */
package com.draletor.tea.ui;

import android.webkit.WebView;
import android.widget.TextView;

import com.draletor.tea.R;
import com.draletor.tea.base.BaseActivity;

/**
 * Shows the page of the url extra under the title extra.
 */
public class GeneralWebActivity extends BaseActivity {
    @Override
    protected void initValue() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        ((TextView) $(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        String url = getIntent().getStringExtra("url");
        // Without a url extra the WebView stays blank.
        if (url != null) {
            ((WebView) $(R.id.wv_content)).loadUrl(url);
        }
    }
}
