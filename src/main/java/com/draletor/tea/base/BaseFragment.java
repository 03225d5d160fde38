/*
 * Builds the view in onCreateView in this order: context, initValue, inflation, initView. It keeps
 * the root for $, which works only after inflation. onResume calls lazyLoad once for each fragment
 * instance, the first time the fragment resumes. isLoaded is never reset, so lazyLoad does not run
 * again when the view is rebuilt.
 */
package com.draletor.tea.base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected final String TAG = getClass().getSimpleName();
    private View rootView;
    private boolean isLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        initValue();
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        //页面第一次显示时加载
        if (!isLoaded) {
            isLoaded = true;
            lazyLoad();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initValue();

    protected abstract void initView();

    protected abstract void lazyLoad();

    protected <T extends View> T $(int id) {
        return rootView.findViewById(id);
    }

    protected void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
