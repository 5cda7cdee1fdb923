/*
 * Binds an account to a module. The launching intent supplies the module name, a target activity
 * class and a login URL, and the form can be prefilled from the "passwordFile" preferences. On
 * login, a background thread posts the username and password to that URL and stores the parsed
 * result, paras, tokens and msg in activity fields. It then sends the handler a Message whose what
 * is the result code. The handler reads those same fields, saves or updates the binding in the
 * local database, and opens the target activity, or shows an error.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.common.MD5;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GongShiBangDingActivity extends Activity implements View.OnClickListener {
    private String TAG = "GongShiBangDingActivity";
    private EditText editText_pw;
    private AutoCompleteTextView cardNumAuto;
    private Button button_dl, button_back;
    private int result;
    private String tokens;
    private String str_MKname;
    private String paras;
    private String str_zh;
    private String str_pw;
    private String url;
    private Context context;
    private String activity;
    private String msg;
    private TextView name;
    SharedPreferences sp, sp_mm;
    private ProgressDialog pdlogin;

    /**
     * Created in a field initializer, so it runs on the thread that builds the activity. Any
     * nonzero what shows msg, which login only sets when the result code is negative.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {

            if (message.what == 0) {
                // This also covers a request or JSON parse that failed before any code was read:
                // result keeps its default 0 and tokens stays null, so the user sees the failure
                // text.
                if (tokens == null || tokens.equals("")) {
                    Util.showMsg(GongShiBangDingActivity.this, "绑定失败");
                } else {
                    XNBDUtil dbutil = new XNBDUtil(context);
                    LogUtil.LogE(TAG, "模块名==" + str_MKname);
                    // The lookup decides between two paths. An existing binding only gets its
                    // token replaced; a new row stores paras, the account and the MD5 of the
                    // password.
                    boolean exist = dbutil.getOauth(str_MKname, "url");

                    if (exist == true) {
                        dbutil.updateBangDing(str_MKname, tokens);
                    } else {
                        dbutil.insertBangDing(str_MKname, tokens, paras, str_zh, MD5.makeMD5(str_pw));
                    }

                    Intent intent = new Intent();
                    // The class name comes from the launching intent's activity extra, so a caller
                    // must pass one or this intent cannot resolve.
                    intent.setClassName(context, activity);
                    intent.putExtra("paras", paras);
                    intent.putExtra("name", str_MKname);
                    intent.putExtra("uid", str_zh);
                    intent.putExtra("tokens", tokens);
                    startActivity(intent);
                    // Finishing removes the binding screen, so back does not return to it.
                    finish();
                }
            } else {
                Util.showMsg(GongShiBangDingActivity.this, msg);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        SoftApplication appState = (SoftApplication) getApplication();
        appState.addActivity(this);
        context = this;
        // The extras are read before findViewId, which shows str_MKname in the title view.
        str_MKname = getIntent().getStringExtra("name");
        activity = getIntent().getStringExtra("activity");
        url = getIntent().getStringExtra("url");
        this.setContentView(R.layout.activity_denglu_chuangan);
        findViewId();

    }

    private void findViewId() {
        editText_pw = (EditText) findViewById(R.id.edit_password);
        button_dl = (Button) findViewById(R.id.denglu_btn);
        button_back = (Button) findViewById(R.id.back);
        name = (TextView) findViewById(R.id.name);
        name.setText(str_MKname);
        cardNumAuto = (AutoCompleteTextView) findViewById(R.id.cardNumAuto);
        // sp and sp_mm open the same preferences file, so both see the same keys.
        sp = getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
        sp_mm = getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
        // The account and password are prefilled only when the stored isjizhu flag is true.
        if (sp_mm.getBoolean("isjizhu", false)) {
            String zhagnhao = sp.getString("zhanghao", "");
            String mima = sp.getString("mima", "");
            editText_pw.setText(mima);
            cardNumAuto.setText(zhagnhao);
        }

        // Android applies a threshold of 1 for values at or below 0.
        cardNumAuto.setThreshold(0);
        cardNumAuto.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String[] ss = new String[sp.getAll().size()];
                // 输入文字后的状态
                String[] allUserName = sp.getAll().keySet().toArray(new String[0]);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(GongShiBangDingActivity.this,
                        android.R.layout.simple_dropdown_item_1line, allUserName);
                cardNumAuto.setAdapter(adapter);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The typed text is treated as a preferences key. A String value fills the
                // password; a missing key or a non-String value, such as the boolean under
                // isjizhu, clears it.
                Object value = sp.getAll().get(cardNumAuto.getText().toString());
                editText_pw.setText(value instanceof String ? (String) value : "");
            }
        });

        button_dl.setOnClickListener(this);// 登录按钮
        button_back.setOnClickListener(this);// 返回按钮
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.denglu_btn) {
            ConnectivityManager cwjManager = (ConnectivityManager) this
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null active network means no connection, so no request is attempted.
            if (cwjManager.getActiveNetworkInfo() != null) {
                str_zh = cardNumAuto.getText().toString();
                str_pw = editText_pw.getText().toString();
                // The non-short-circuit | is harmless here because both strings come from getText
                // and are non-null.
                if (str_zh.equals("") | str_pw.equals("")) {
                    Toast.makeText(this, "账号密码不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    login(str_zh, str_pw);
                }
            } else {
                Toast.makeText(this, "请检查您的网络是否连接", Toast.LENGTH_SHORT).show();
            }

        } else if (vId == R.id.back) {
            finish();
        }
    }

    private void login(final String uname, final String pwd) {
        pdlogin = new ProgressDialog(this);
        pdlogin.setMessage("请稍候...");
        pdlogin.show();
        new Thread() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", uname);
                params.put("password", pwd);
                LogUtil.LogE(TAG, "  uname = " + uname);
                String strData;
                try {
                    // This runs off the main thread, so the network call does not block the UI.
                    strData = NxtRestClient.httpConnString(url, "POST", params);

                    LogUtil.LogI("返回登录信息", strData);
                    JSONObject jsonObject = new JSONObject(strData);
                    // getInt throws JSONException if result is missing. In that case result keeps
                    // its previous value.
                    result = jsonObject.getInt("result");

                    // Code 0 supplies paras and tokens, a negative code supplies msg, and a
                    // positive code stores nothing.
                    if (result == 0) {
                        paras = jsonObject.getString("paras");
                        tokens = jsonObject.getString("tokens");
                        LogUtil.syso("paras==" + paras);
                    } else if (result < 0) {
                        msg = jsonObject.getString("msg");
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block always reports to the handler, even after an exception,
                    // using whatever value result then holds. This local msg shadows the msg
                    // field.
                    Message msg = handler.obtainMessage();
                    msg.what = result;
                    handler.sendMessage(msg);
                    // The dialog is dismissed only after the message is queued.
                    pdlogin.cancel();
                }

            }
        }.start();
    }

}
