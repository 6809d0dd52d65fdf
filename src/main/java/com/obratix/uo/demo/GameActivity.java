/*
 * Demo activity that drives GameSdkProxy through init, login, in-game reporting, payment and exit,
 * and forwards its lifecycle events to the proxy. Init success makes the login button call
 * login(); the UserListener callbacks then show the game panel or restore the login button. The
 * game panel buttons build UserExtData from one lazily created role and server pair kept in
 * fields. levelUp needs that role to exist, and charge also needs a logged-in proxy before
 * testCharge opens a payment, whose callbacks append to the info text.
 */
package com.obratix.uo.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bilibili.umamusu.yofun.mumu.R;
import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.callback.AntiAddictionCallback;
import com.obratix.android.uo.callback.GameExitCallback;
import com.obratix.android.uo.callback.InitCallback;
import com.obratix.android.uo.callback.PayCallback;
import com.obratix.android.uo.callback.UserListener;
import com.obratix.android.uo.imp.GameSdkProxy;
import com.obratix.android.uo.model.RechargeResult;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserExtData;
import com.obratix.android.uo.utils.ToastUtil;

import java.util.Date;
import java.util.UUID;

public class GameActivity extends Activity implements UserListener {
    /**
     * Shared proxy from sharedInstance(), set in onCreate before any other method uses it.
     */
    GameSdkProxy    gameSdkProxy;
    private Button     loginButton;
    private User       user;
    private TextView   infoText;
    /**
     * Created lazily by getRole and getServer and kept across logout, so later reports reuse the
     * same objects.
     */
    private UserExtData.Role role;
    private UserExtData.Server server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game);
        infoText = (TextView) findViewById(com.zennelia.sdk.R.id.info);

        try {
            String pkgName = getPackageName();
            PackageInfo info = getPackageManager().getPackageInfo(pkgName, 0);
            // Shows the app label followed by a fixed version string; if the package lookup fails
            // the text is left unchanged and the status line is still appended.
            infoText.setText(getString(info.applicationInfo.labelRes)+"v3.3.9");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        infoText.append("\n初始化中...");

        loginButton = (Button) findViewById(R.id.login);

        gameSdkProxy = GameSdkProxy.sharedInstance();
        // The listener is registered before init and login, so login results arrive through
        // onLoginSuccess, onLoginFailed and onLogout.
        gameSdkProxy.setUserListener(this);
        gameSdkProxy.init(this, new InitCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast(GameActivity.this, "初始化成功");
                infoText.append("\n初始化成功");
                showLoginUI();
            }

            @Override
            public void onFailed(ObraTixError error) {
                // On init failure the login button is repurposed to close the activity instead of
                // retrying.
                loginButton.setText("初始化失败,请重试");
                loginButton.setVisibility(View.VISIBLE);
                infoText.append("\n初始化失败：" + error.getErrorMessage());
                loginButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }
        });
        // Forwarded after setUserListener and init have been issued.
        gameSdkProxy.onCreate(this, savedInstanceState);
    }

    void showLoginUI() {
        // Replaces any listener set earlier, so the button now starts login.
        loginButton.setVisibility(View.VISIBLE);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    //登录流程
    void login(){
        gameSdkProxy.login(this);
    }

    void logout() {
        gameSdkProxy.logout(this);
    }

    private void exitGame() {
        infoText.append("\n账号登出！");
        findViewById(R.id.game).setVisibility(View.GONE);
        loginButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle override here calls super first, then hands the same event and arguments
        // to the proxy.
        gameSdkProxy.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        gameSdkProxy.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        gameSdkProxy.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        gameSdkProxy.onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        gameSdkProxy.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gameSdkProxy.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        gameSdkProxy.onNewIntent(this, intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        gameSdkProxy.onSaveInstanceState(this, outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //把页面回调结果传给SDK
        gameSdkProxy.onActivityResult(this,requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        //调用退出游戏接口
        gameSdkProxy.exit(this, new GameExitCallback() {
            @Override
            public void onConfirmExit() {
                //确认退出后结束游戏
                finish();
                // Ends the process after finish(), so no further code in the app runs.
                System.exit(0);
            }
        });
    }

    private UserExtData.Role getRole() {
        if (role == null) {
            // Built once; levelUp increments this same instance, so later reports carry the raised
            // level.
            role = new UserExtData.Role(120042342L, "哈哈哈哈", 1);
            role.setPowerNum(10000L);

            Date date = new Date();
            // Creation time is the epoch milliseconds turned into a decimal string.
            role.roleCreateTime = ( date.getTime() + "" );
        }
        return role;
    }

    private UserExtData.Server getServer() {
        if (server == null) {
            server = new UserExtData.Server("147", "android1区", "1234567", "天天一区");
        }
        return server;
    }

    private void createRole() {
        // Calling getRole here is what first creates role, which levelUp requires.
        UserExtData.Role role = getRole();
        UserExtData extData = new UserExtData(UserExtData.Type.CreateRole, role, getServer(), "vip0",
                100);

        infoText.append("\n角色：" + role.name);
        gameSdkProxy.setUserExtData(this, extData);
    }

    private void chooseServer() {
        UserExtData extData = new UserExtData(UserExtData.Type.EnterServer, getRole(), getServer(),
                                              "vip0", 100);
        // The server field is non-null here because getServer() in the constructor arguments above
        // already filled it.
        infoText.append("\n区服：" + server.name);
        gameSdkProxy.setUserExtData(this, extData);
    }

    private void levelUp() {
        // role is still null until createRole or chooseServer has run.
        if (role == null) {
            infoText.append("\n未选择角色");
            return;
        }

        role.level++;

        Date date = new Date();
        role.roleLevelupTime = ( date.getTime() + "" );
        infoText.append("\n升级 lv" + role.level);

        UserExtData extData = new UserExtData(UserExtData.Type.LevelUp, getRole(), getServer(),
                                              "vip0", 100);
        gameSdkProxy.setUserExtData(this, extData);
    }

    private void charge() {
        if (!gameSdkProxy.isLogin(this)) {
            ToastUtil.showToast(this, "你还没登录");
            return;
        }
        if (role == null || server == null) {
            ToastUtil.showToast(this, "你还没选择服务器和角色");
            return;
        }

        View view = getLayoutInflater().inflate(R.layout.mydialog, null);
        final EditText fee = (EditText) view.findViewById(R.id.edit_fee);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons share this listener; only the positive button acts, so the negative
                // button just closes the dialog.
                if (which == AlertDialog.BUTTON_POSITIVE) {
                    int feeNum = 0;
                    if (!TextUtils.isEmpty(fee.getText().toString())) {
                        try {
                            feeNum = Integer.parseInt(fee.getText().toString());
                        } catch (NumberFormatException e) {
                            // Text such as "abc" or a value beyond int range like "3000000000"
                            // falls to 0; "-5" parses but is not above 0, so both show the prompt
                            // instead of paying.
                            feeNum = 0;
                        }
                    }
                    if (feeNum > 0) {  //进行充值
                        testCharge(feeNum);
                    } else {
                        ToastUtil.showToast(GameActivity.this, "请填写数额");
                    }
                }
            }
        };

        new AlertDialog.Builder(this).setView(view).setTitle("充值测试")
                .setPositiveButton("去付款", listener)
                .setNegativeButton("取消", listener)
                .setCancelable(true).show();
    }

    void testCharge(int fee) {
        // A fresh random order id is made for every payment attempt.
        String order_id = UUID.randomUUID().toString();
        //透传信息，透传回调结果
        String extraInfo = server.id + "-" + role.id + "-" + order_id;
        PayCallback callback = new PayCallback() {
            @Override
            public void onPaySuccess(RechargeResult rechargeResult) {
                infoText.append("\n充值成功：" + rechargeResult.toString());
            }

            @Override
            public void onPayFailed(ObraTixError obraTixError) {
                infoText.append("\n充值失败：" + obraTixError);
            }

            @Override
            public void onPayCancel(String msg) {
                infoText.append("\n充值取消：" + msg);
            }
        };
        // The fourth argument is fee times 100, e.g. fee 6 passes 6 and 600.
        gameSdkProxy.pay(this, fee, "金币", fee*100, order_id, "玩家xxx充值100金币", extraInfo, callback);
    }

    void showGameUI() {
        //只是简单显示一个构建的页面而已
        loginButton.setVisibility(View.GONE);
        final ViewGroup childContainer = (ViewGroup) findViewById(R.id.game);
        childContainer.setVisibility(View.VISIBLE);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                case R.id.logout:
                    logout();
                    break;

                case R.id.charge:
                    charge();
                    break;
                case R.id.createRole:
                    createRole();
                    break;
                case R.id.chooseServer:
                    chooseServer();
                    break;
                case R.id.levelUp:
                    levelUp();
                    break;
                default:
                    break;
                }
            }
        };
        // Only direct Button children of the container get the listener, which dispatches by view
        // id; calling this again on each login just reassigns the same handler.
        for (int i = 0; i < childContainer.getChildCount(); i++) {
            View childAt = childContainer.getChildAt(i);
            if (childAt instanceof Button) {
                childAt.setOnClickListener(onClickListener);
            }
        }
    }

    @Override
    public void onLoginSuccess(User user) {
        this.user = user;
        // Text is set even though showGameUI hides the button; it shows with this label after
        // logout.
        loginButton.setEnabled(true);
        loginButton.setText("重新登录");
        ToastUtil.showToast(this, "登录成功：" + user.userID);
        infoText.append("\n欢迎您：" + user.userID + "-" + user.channelUID + "-" + user.sessionid);
        //登录成功，游戏端显示UI
        showGameUI();
    }

    @Override
    public void onLoginFailed(ObraTixError error) {
        loginButton.setEnabled(true);
        loginButton.setText("重新登录");
        ToastUtil.showToast(this, error.getErrorMessage() + "-" + error.getErrorCode());
        infoText.append(
                "\n登录游戏失败：" + error.getErrorCode() + "-" + error.getErrorMessage());
    }

    @Override
    public void onLogout() {
        // Clears only the user; role and server remain for the next login.
        this.user = null;
        ToastUtil.showToast(this, "登出成功");
        exitGame();
    }

    /** 防沉迷 */
    void antiAddciton() {
        // Both results are shown as a toast and appended to the info text.
        gameSdkProxy.antiAddictionQuery(this, new AntiAddictionCallback() {
            @Override
            public void isAdult(boolean isAdult) {
                ToastUtil.showToast(GameActivity.this, "是否成年：" + isAdult);
                infoText.append("\n是否成年:" + isAdult);
            }

            @Override
            public void onTimeLimit(String msg) {
                ToastUtil.showToast(GameActivity.this, msg);
                infoText.append("\n" + msg );
            }
        });
    }
}
