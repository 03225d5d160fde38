/*
 * Logs a user in from the account and password fields, which must both be non-empty; the login
 * request then runs behind the load dialog. On success the UserBean is saved and the login flag is
 * set, which is the same state App derives from the saved user at the next start. The device cloud
 * connection then starts and the screen closes. Otherwise the server's msg is shown.
 */
package com.draletor.tea.ui.login;

import android.view.View;
import android.widget.EditText;

import com.draletor.tea.Config;
import com.draletor.tea.R;
import com.draletor.tea.base.BaseActivity;
import com.draletor.tea.bean.GeneralResultBean;
import com.draletor.tea.bean.UserBean;
import com.draletor.tea.util.HttpUtils;
import com.draletor.tea.util.LoadDialog;
import com.draletor.tea.util.LogUtils;
import com.draletor.tea.util.SpUtils;
import com.draletor.tea.util.WebUrl;
import com.draletor.tea.util.websocket.WssSingle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
    private EditText et_account;
    private EditText et_password;

    @Override
    protected void initValue() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        et_account = $(R.id.et_account);
        et_password = $(R.id.et_password);
        $(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = et_account.getText().toString();
                String password = et_password.getText().toString();
                // Only an empty string is refused, so a value of spaces is sent as typed.
                if (account.equals("")) {
                    showToast(R.string.please_input_account);
                } else if (password.equals("")) {
                    showToast(R.string.please_input_password);
                } else {
                    login(account, password);
                }
            }
        });
    }

    private void login(String account, String password) {
        LoadDialog.showLoad(mContext);
        HttpUtils.getInsance().get(mContext, WebUrl.login)
                .addParam("account", account)
                .addParam("password", password)
                .excute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadDialog.dismissLoad();
                        // The TypeToken keeps the generic argument, so Gson parses data as a
                        // UserBean instead of a generic map.
                        GeneralResultBean<UserBean> resultBean = new Gson().fromJson(response.body(),
                                new TypeToken<GeneralResultBean<UserBean>>() {
                                }.getType());
                        if (WebUrl.SUCCESS == resultBean.getResult()) {
                            //保存用户，连接设备云
                            SpUtils.getInstance().saveUser(resultBean.getData());
                            Config.isLogin = true;
                            WssSingle.getInstance().start();
                            // finish runs only after the flag is set, so the screen below sees the
                            // logged-in state when it next checks Config.isLogin.
                            finish();
                        } else {
                            showToast(resultBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network failure only dismisses the dialog and logs the error; the user
                        // sees no message and can tap login again.
                        LoadDialog.dismissLoad();
                        LogUtils.e(TAG, "onError");
                    }
                });
    }
}
