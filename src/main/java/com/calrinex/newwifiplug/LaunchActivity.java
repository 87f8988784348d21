/*
 * Runs the app's sign-in screen. It loads the last saved account from DbHelper into the form. A
 * login tap checks for a network, locks the fields and starts a StartLogingThread, which calls
 * GlobalDataServer.tryLogin and then spins until GlobalData.info appears (success), initView
 * clears notLogoFlag (failure) or a newer attempt interrupts it. On success the thread starts an
 * IdleThread, saves the account and opens ControlTabActivity. The register and forgot-password
 * dialogs each start a one-shot thread that opens the shared GlobalDataServer.socket, sends one
 * command, reads one encrypted line, closes the socket and posts the result to the UI thread.
 */
package com.calrinex.newwifiplug;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.calrinex.newwifiplug.client.IdleThread;
import com.calrinex.newwifiplug.client.ReadThread;
import com.calrinex.newwifiplug.cmd.FindForgetPasswordCmd;
import com.calrinex.newwifiplug.cmd.RegisterClientCmd;
import com.calrinex.newwifiplug.other.GlobalData;
import com.calrinex.newwifiplug.other.GlobalDataServer;
import com.calrinex.newwifiplug.other.UserAccount;
import com.calrinex.newwifiplug.util.DbHelper;
import com.calrinex.newwifiplug.util.Util;
import com.calrinex.newwifiplug.wuw.TripleDesHelper;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The activity publishes itself through GlobalData.launchActivity and
 * MyApplication.setRvUIActivity, so code outside this class can reach it, for example to call
 * initView.
 */
public class LaunchActivity extends ReviewUIActivity {

    public ReadThread readThread;

    private CheckBox cb_rememberme, cb_autologin;
    private EditText et_account, et_pwd;
    private Button btn_logo, btn_register;
    /**
     * Built in findView and shown from the worker threads' failure paths, always through a posted
     * runnable so the show call runs on the UI thread.
     */
    public static Toast accoutErrorToast, connectErrorToast;
    private DbHelper dbHelper;
    private UserAccount ua;
    /**
     * At most one IdleThread is kept: startIdleThread and stopIdleThread both set stop, interrupt
     * and null the old thread before doing anything else.
     */
    public static IdleThread idleThread;
    /**
     * Holds the latest login attempt. logo interrupts it before replacing it, so an older thread
     * leaves its wait loop instead of finishing a login that is no longer wanted.
     */
    private StartLogingThread loginThread;
    /**
     * Written on the UI thread by logo and initView and read in the login thread's loop. It is
     * volatile so the spinning thread sees initView clear it; true means an attempt is still
     * waiting for an answer.
     */
    private volatile boolean notLogoFlag = true;

    private Button btn_forgot_pwd;
    private Dialog forgetPasswordDialog;
    private EditText et_account_find;
    private EditText et_email_find;
    private Button btn_ok_find;
    private Button btn_cancel_find;
    private Dialog registerDialog;
    private EditText et_account_reg;
    private EditText et_pwd_reg;
    private EditText et_email_reg;
    private Button btn_ok_reg;
    private Button btn_cancel_reg;

    @Override
    protected void onStart() {
        Log.i(getClass().getName(), "OnStart");
        MyApplication.setRvUIActivity(this);
        initEditText(et_account);
        initEditText(et_pwd);
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    /**
     * Read by all three button handlers so that no dialog or socket work starts without an active,
     * available network.
     */
    private ConnectivityManager cwjManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        GlobalDataServer.getInstance();
        findView();
        // The login wait loop treats a non-null info as success, so a value left from an earlier
        // session would make the next attempt succeed at once without any server answer.
        if(GlobalData.info != null){
            GlobalData.info = null;
        }
        // Must follow findView, because it writes into et_account, et_pwd and the checkboxes.
        initData();
        cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        initViewOperation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto-login fires at most once per app run. isAppFirstStart is cleared here and in logo,
        // so returning to this screen after a failure or logout does not log in again.
        // performClick goes through the same network check as a real tap.
        if(cb_autologin.isChecked()) {
            if(GlobalData.isAppFirstStart){
                GlobalData.isAppFirstStart = false;
                btn_logo.performClick();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LaunchActivity.this.finish();
        // Ends the whole process rather than just this activity, so any running login or idle
        // thread stops with it.
        System.exit(0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * Each button first requires an active, available network. The register and forgot-password
     * dialogs are rebuilt by accountRegister and findPassword on every tap, so their fields always
     * start empty.
     */
    private void initViewOperation(){
        btn_logo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(cwjManager.getActiveNetworkInfo() != null && cwjManager.getActiveNetworkInfo().isAvailable()) {
                    logo(v);
                } else {
                    Toast.makeText(LaunchActivity.this, "Please check your Network!! It is not working!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                if(cwjManager.getActiveNetworkInfo() != null && cwjManager.getActiveNetworkInfo().isAvailable()) {
                    accountRegister();
                    registerDialog.show();
                } else {
                    Toast.makeText(LaunchActivity.this, "Please check your Network!! It is not working!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_forgot_pwd.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                if(cwjManager.getActiveNetworkInfo() != null && cwjManager.getActiveNetworkInfo().isAvailable()) {
                    findPassword();
                    forgetPasswordDialog.show();
                } else {
                    Toast.makeText(LaunchActivity.this, "Please check your Network!! It is not working!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds a fresh dialog and rebinds the dialog fields on each call. OK starts a
     * FindForgetPasswordThread only when both account and email are non-empty, and passes the
     * tapped button so the thread can post its results to that view.
     */
    private void findPassword(){
        forgetPasswordDialog = new Dialog(this, R.style.dialog);
        forgetPasswordDialog.setContentView(R.layout.find_password_dialog);
        et_account_find = (EditText)forgetPasswordDialog.findViewById(R.id.et_account_find);
        et_email_find = (EditText) forgetPasswordDialog.findViewById(R.id.et_email_find);
        btn_ok_find = (Button) forgetPasswordDialog.findViewById(R.id.btn_ok_find);
        btn_cancel_find = (Button) forgetPasswordDialog.findViewById(R.id.btn_cancel_find);
        btn_cancel_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetPasswordDialog.dismiss();
            }
        });
        btn_ok_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(et_account_find.getText().length() > 0){
                    String account = et_account_find.getText().toString();
                    if(et_email_find.getText().length() > 0){
                        String email = et_email_find.getText().toString();
                        FindForgetPasswordThread fThread = new FindForgetPasswordThread(account, email, v);
                        fThread.start();
                    } else {
                        Toast.makeText(LaunchActivity.this, "Email cannot be null!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LaunchActivity.this, "Account cannot be null!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * OK checks account, then password, then email, and reports only the first empty one. The
     * password is sent to RegisterClientCmd as typed, whereas logo sends the MD5 of it.
     */
    private void accountRegister(){
        registerDialog = new Dialog(this, R.style.dialog);
        registerDialog.setContentView(R.layout.register_dialog);
        et_account_reg = (EditText) registerDialog.findViewById(R.id.et_account_reg);
        et_pwd_reg = (EditText) registerDialog.findViewById(R.id.et_pwd_reg);
        et_email_reg = (EditText) registerDialog.findViewById(R.id.et_email_reg);
        btn_ok_reg = (Button) registerDialog.findViewById(R.id.btn_register_account);
        btn_cancel_reg = (Button) registerDialog.findViewById(R.id.btn_cancel_reg);
        btn_ok_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(et_account_reg.getText().length() > 0){
                    String account = et_account_reg.getText().toString();
                    if(et_pwd_reg.getText().length() > 0){
                        String password = et_pwd_reg.getText().toString();
                        if(et_email_reg.getText().length() > 0){
                            String email = et_email_reg.getText().toString();
                            RegisterThread rThread = new RegisterThread(account, password, email);
                            rThread.start();
                        } else {
                            Toast.makeText(LaunchActivity.this, "Email cannot be null!!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(LaunchActivity.this, "Password cannot be null!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LaunchActivity.this, "Account cannot be null!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btn_cancel_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerDialog.dismiss();
            }
        });
    }

    /**
     * The last record in the list is taken as the most recent account; with three records, index 2
     * is used. The password field is filled only when isRemanber is 1. In that case remember
     * stored the typed password, so logo can hash it again exactly as if it had been typed.
     */
    private void initData() {
        GlobalData.launchActivity = this;
        dbHelper = new DbHelper(this);
        GlobalData.userList = dbHelper.getUserAccountRecords();
        if (GlobalData.userList.size() > 0) {
            ua = GlobalData.userList.get(GlobalData.userList.size() - 1);
            et_account.setText(ua.getUserAccount());
            if (ua.isRemanber == 1) {
                et_pwd.setText(ua.getUserPassword());
                cb_rememberme.setChecked(true);
            }
            if (ua.isAutoLogin == 1) {
                cb_autologin.setChecked(true);
            }
        }
    }

    @SuppressLint("ShowToast")
    private void findView() {
        et_account = (EditText) findViewById(R.id.et_account);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        btn_logo = (Button) findViewById(R.id.btn_logo);
        btn_register = (Button) findViewById(R.id.btn_register);
        // Both toasts are created once per onCreate and kept in static fields, so the worker
        // threads can show them without building a Toast off the UI thread.
        accoutErrorToast = Toast.makeText(this, "account or password error!!!!!", Toast.LENGTH_SHORT);
        connectErrorToast = Toast.makeText(this, "connet fail!!!!!", Toast.LENGTH_SHORT);
        btn_forgot_pwd = (Button) findViewById(R.id.btn_forgot_password);

        // The two listeners below keep one rule: unchecking remember-me also unchecks auto-login,
        // and checking auto-login also checks remember-me. Auto-login therefore never starts
        // without the plain password being stored.
        cb_rememberme = (CheckBox) findViewById(R.id.cb_rememberme);
        cb_rememberme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked){
                    cb_autologin.setChecked(isChecked);
                }
            }
        });

        cb_autologin = (CheckBox) findViewById(R.id.cb_autologin);
        cb_autologin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    cb_rememberme.setChecked(isChecked);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Called from the login thread after success, and synchronized so overlapping calls write one
     * record at a time. The name comes from et_account, which is read-only during the attempt and
     * so still matches what was sent.
     */
    private synchronized void remember(String account, String password) {
        UserAccount temp = new UserAccount();
        temp.setUserName(et_account.getText().toString());
        // Unless remembered, only the MD5 that logs in is kept, for reconnecting
        temp.setUserPassword(cb_rememberme.isChecked() ? et_pwd.getText().toString() : password);
        // Stored as 1 or 0, the values initData compares against when refilling the form.
        temp.isRemanber = cb_rememberme.isChecked() ? 1 : 0;
        temp.isAutoLogin = cb_autologin.isChecked() ? 1 : 0;
        dbHelper.saveUserAccountRecord(temp);
    }

    /**
     * Checks that account and password are non-empty, locks the inputs through a post so the
     * change runs on the UI thread, then replaces any running login thread.
     */
    private void logo(View v) {
        // A manual login also rules out a later auto-login from onResume.
        GlobalData.isAppFirstStart = false;
        String account = et_account.getText().toString();
        String password = et_pwd.getText().toString();
        if (account.length() > 0) {
            if (password.length() > 0) {

                v.post(new Runnable() {

                    public void run() {
                        setEditTextReadOnly(et_account);
                        setEditTextReadOnly(et_pwd);
                        btn_logo.setClickable(false);
                    }
                });
                if (loginThread != null) {
                    try{
                        loginThread.interrupt();
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
                // Reset before the new thread starts, because a previous failure's initView may
                // have left it false, which would make the new thread skip its wait loop.
                notLogoFlag = true;
                // The password is hashed here on the UI thread, so the thread and the reconnect
                // record receive only the MD5.
                loginThread = new StartLogingThread(account, Util.toMd5(password), this);
                loginThread.start();
            } else {
                Toast.makeText(this, "Error! Password not be null!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Error! Account not be null!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called from the login thread after success. It stops any previous IdleThread, then starts a
     * new one only when the shared socket is connected and not closed; otherwise idleThread stays
     * null.
     */
    private void startIdleThread() {
        if (idleThread != null) {
            idleThread.stop = true;
            try{
                idleThread.interrupt();
            } catch(Exception e){
                e.printStackTrace();
            }
            idleThread = null;
        }
        if (GlobalDataServer.socket.isConnected() && !GlobalDataServer.socket.isClosed()) {
            idleThread = new IdleThread();
            idleThread.start();
        }
    }

    /**
     * Static, so code outside this activity can stop the idle thread, for example when leaving the
     * logged-in screens.
     */
    public static void stopIdleThread() {
        if (idleThread != null) {
            idleThread.stop =true;
            try{
                idleThread.interrupt();
            } catch(Exception e){
                e.printStackTrace();
            }
            idleThread = null;
        }
    }

    /**
     * A one-shot worker that must run off the UI thread because it connects and blocks on a socket
     * read. Every UI change it makes is posted back to the UI thread.
     */
    class RegisterThread extends Thread{
        String account;
        String password;
        String email;

        public RegisterThread(String account, String passwrod, String email) {
            this.account = account;
            this.password = passwrod;
            this.email = email;
        }
        @SuppressWarnings("deprecation")
        @Override
        public void run() {
            try {
                // Opens the shared static socket. This thread closes it when it is done, so each
                // register attempt connects afresh.
                GlobalDataServer.getInstance().connetSocket(LaunchActivity.this);
                if (GlobalDataServer.socket.isConnected()) {
                    RegisterClientCmd rcc = new RegisterClientCmd(account, password ,email);
                    rcc.sendCmd();
                    BufferedReader in = new BufferedReader(new InputStreamReader(GlobalDataServer.socket.getInputStream()));
                    // Reads exactly one reply line. readLine blocks until the server sends a
                    // newline or closes the connection.
                    String line = in.readLine();
                    line = TripleDesHelper.defaultDecrypt(line);
                    Log.i(getClass().getName(), "recv:" + line);
                    // A closed connection (null) or a reply too short for its frame is no answer
                    line = line == null || line.length() < 8 ? "" : line.substring(4, line.length() - 4);
                    // The reader and socket are closed before the result is reported, so nothing
                    // stays open after the dialog shows its toast.
                    if (in != null) {
                        in.close();
                    }
                    if (!GlobalDataServer.socket.isClosed()) {
                        GlobalDataServer.socket.close();
                    }
                    // The stripped reply is compared exactly. For a 12-character decrypted reply,
                    // substring(4, 8) keeps four characters. Anything other than the two matched
                    // strings, including the empty string from a null or short reply, falls to the
                    // generic failure toast.
                    if (line.equals("+OK 9")) {
                        btn_ok_reg.post(new Runnable() {
                            public void run() {
                                Toast.makeText(LaunchActivity.this, "congratulations! register ok", Toast.LENGTH_SHORT).show();
                                registerDialog.dismiss();
                            }
                        });
                    }
                    else if (line.equals("-9 ")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(LaunchActivity.this, "username has existed, please pick other username, then try again", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    else {
                        btn_ok_reg.post(new Runnable() {
                            public void run() {//注册失败
                                Toast.makeText(LaunchActivity.this, "Register fail!", Toast.LENGTH_LONG ).show();
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LaunchActivity.this, "Connect fail!", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } catch (IOException e) {
                // Covers an IOException from connecting, sending or reading, and shows the shared
                // connect-error toast.
                btn_ok_reg.post(new Runnable() {
                    public void run() {
                        connectErrorToast.show();
                    }
                });
                e.printStackTrace();
            }
            // Thread.run has no target Runnable here, so this call returns at once.
            super.run();
        }
    }

    /**
     * Has the same connect, send, read one line, close shape as RegisterThread, but matches only
     * one success reply. v is the dialog's OK button and is used to post results to the UI thread.
     */
    class FindForgetPasswordThread extends Thread{
        String account;
        String email;
        View v;
        public FindForgetPasswordThread(String account, String email, View v){
            this.account = account;
            this.email = email;
            this.v = v;
        }
        @SuppressWarnings("deprecation")
        @Override
        public void run() {
            try {
                GlobalDataServer.getInstance().connetSocket(LaunchActivity.this);
                // Reached when connetSocket returns without throwing; a socket that still reports
                // not connected goes to the Connect fail branch.
                if (GlobalDataServer.socket.isConnected()) {
                    FindForgetPasswordCmd ffpc = new FindForgetPasswordCmd(account, email);
                    ffpc.sendCmd();
                    BufferedReader in = new BufferedReader(new InputStreamReader(GlobalDataServer.socket.getInputStream()));
                    String line = in.readLine();
                    line = TripleDesHelper.defaultDecrypt(line);
                    Log.i(getClass().getName(), "revc:" + line);
                    // A closed connection (null) or a reply too short for its frame is no answer
                    line = line == null || line.length() < 8 ? "" : line.substring(4, line.length() - 4);
                    if (in != null) {
                        in.close();
                    }
                    if (!GlobalDataServer.socket.isClosed()) {
                        GlobalDataServer.socket.close();
                    }
                    // Only this exact stripped reply dismisses the dialog; every other reply,
                    // including an empty one, leaves it open with a failure toast.
                    if (line.equals("+OK 10")) {
                        v.post(new Runnable() {
                            public void run() {
                                Toast.makeText(LaunchActivity.this, "The message is checking succeed!", Toast.LENGTH_SHORT).show();
                                forgetPasswordDialog.dismiss();
                            }
                        });
                    } else {
                        v.post(new Runnable() {
                            public void run() {//消息发送失败
                                Toast.makeText(LaunchActivity.this, "Find password fail!", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LaunchActivity.this, "Connect fail!", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } catch (IOException e) {
                v.post(new Runnable() {
                    public void run() {
                        connectErrorToast.show();
                    }
                });
                e.printStackTrace();
            }
            super.run();
        }
    }

    /**
     * Runs one login attempt. It ends on success, on failure signalled through notLogoFlag, on an
     * IOException, or when a newer attempt interrupts it.
     */
    class StartLogingThread extends Thread {

        String account;
        String password;
        Context context;

        public StartLogingThread(String account, String password, Context context) {
            this.account = account;
            this.password = password;
            this.context = context;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void run() {
            // Gives this thread a Looper so that creating a Handler or Toast on it does not fail.
            // prepare may be called only once per thread, which holds because each attempt uses a
            // new thread.
            Looper.prepare();
            try {
                // Success is not returned here. It appears later as GlobalData.info becoming
                // non-null, and rejection appears as initView clearing notLogoFlag.
                GlobalDataServer.getInstance().tryLogin(context, account, password);
                // Spins without sleeping until info is set, notLogoFlag is cleared or the thread
                // is interrupted.
                while(notLogoFlag){
                    if(GlobalData.info != null){
                        GlobalData.isLogin = true;
                        break;
                    }
                    if(isInterrupted()) return; // a newer login attempt took over
                }
                if(GlobalData.info == null) return; // rejected: initView cleared notLogoFlag

                // Order matters: the idle thread is started on the now-connected socket, the
                // account is saved, and only then is the next screen opened on the UI thread.
                startIdleThread();
                remember(account, password);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MyApplication) getApplication()).setExit(false);
                        LaunchActivity.this.startActivity(new Intent(context, ControlTabActivity.class));
                    }
                });
            } catch (IOException e) {
                // An IOException from tryLogin unlocks the fields through initView. Because info
                // is still null, initView also clears notLogoFlag.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((LaunchActivity)context).initView();
                        connectErrorToast.show();
                    }
                });
                e.printStackTrace();
            }
            Looper.myLooper().quit(); // nothing is posted to this thread, so loop() returns
            Looper.loop();
            super.run();
        }
    }

    @Override
    public void initView() {
        if (GlobalData.info == null) notLogoFlag = false; // no plug list: the login failed
        initEditText(et_account);
        initEditText(et_pwd);
    }

    /**
     * Hides the cursor and turns off touch focus. initEditText restores both, which is how logo's
     * lock is undone.
     */
    void setEditTextReadOnly(EditText view) {
        view.setCursorVisible(false);
        view.setFocusableInTouchMode(false);
    }

    public void initEditText(EditText view) {
        // Re-enables the login button along with the field, so either call during an unlock
        // restores the tap that logo disabled.
        btn_logo.setClickable(true);
        view.setCursorVisible(true);
        view.setFocusableInTouchMode(true);
    }

}
