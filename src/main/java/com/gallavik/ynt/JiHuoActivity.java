/*
 * Runs the device activation screen, where the user types a phone number, asks the server for a
 * verification code and then activates with it. The code request posts to "statususer", which
 * returns the code in num and starts a 120-second countdown on the code button. Activation
 * compares the typed code with num, then posts to "register" for a new number or to "trueuser" for
 * the stored login number. The callbacks pass the parsed result through handler or handler1, which
 * write the account fields to SharedPreferences. The fields str_phone, num, pwdStr and areaStr are
 * set in onClick and read later by the handlers, so a code must be requested before activation can
 * succeed.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gallavik.jnb.R;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.common.MD5;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.entity.JiHuo;
import com.gallavik.ynt.entity.LoginInfo;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class JiHuoActivity extends Activity implements View.OnClickListener{
	private Intent intent=null;
	private Button bt_jh,getcode;
	private EditText edittext_phone,et_input_verify_code,pwd;
	private Util util;
	private TimeCount time;
	/**
	 * num holds the code returned by the server and stays null until a code request succeeds; the
	 * handlers read str_phone, pwdStr and areaStr as they were at the last activation click.
	 */
	private String str_phone,num,qf,inputcode,areaStr,pwdStr;
	private JiHuo data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//该Activity置于栈中
		SoftApplication appState = ((SoftApplication) getApplication());
		appState.addActivity(this);
		setContentView(R.layout.yd_jihuo);
		//实例化验证码倒计时类
		time=new TimeCount(120000, 1000);
		// initview must run after setContentView because it looks up views, and TimeCount's
		// callbacks use getcode, which initview assigns; 120000 ms at 1000 ms steps gives about
		// 120 one-second ticks.
		initview();
		
	}
	//初始化页面控件
	private void initview(){
		//实例化工具类对象
		util=new Util(this);
		//手机号码输入框
		edittext_phone=(EditText)findViewById(R.id.edittext_phone);
		//激活按钮
		bt_jh=(Button)findViewById(R.id.bt_jh);
		//获取验证码按钮
		getcode=(Button)findViewById(R.id.btn_acquire_verify_code);
		//验证码输入框
		et_input_verify_code=(EditText)findViewById(R.id.et_input_verify_code);
		//密码输入框
		pwd=(EditText)findViewById(R.id.et_password);
		//注册监听事件
		bt_jh.setOnClickListener(this);
		// setOnClickListener makes a view clickable again, so the later setClickable(false) on
		// bt_jh only holds because it comes after these registrations.
		getcode.setOnClickListener(this);
		//获取意图信息
		intent=getIntent();
		//获取参数信息
		qf=intent.getStringExtra("jihuo");
		//激活按钮不可用，直到输入正确的信息
		bt_jh.setClickable(false);
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//获取验证码
		case R.id.btn_acquire_verify_code:
			//判断手机号码是否为空
		str_phone=edittext_phone.getText().toString().trim();	
		if(str_phone!=null&&!str_phone.equals("")){
			// When the stored name is itself a valid phone number, a code may only be requested
			// for that same number; any other number is refused here.
			if(RegisterActivity.isHandset(util.getFromSp("name"," "))&&!str_phone.equals(util.getFromSp("name"," "))){
				Toast.makeText(this, "请输入当前登陆的手机号！", Toast.LENGTH_SHORT).show();	
			}else{
				//判断手机号是否合格
				if(RegisterActivity.isHandset(str_phone)){
			//实例化参数集合
		 Map<String, String> params = new HashMap<String, String>();
		 //将用户uid、手机号添加到参数集合中
		 params.put("uid", util.getFromSp("uid",""));
		 // The uid comes from SharedPreferences and defaults to an empty string when none is
		 // stored.
		 params.put("phone", str_phone);
			//网络访问数据
			NxtRestClientNew .post("statususer",params , new HttpCallBack() {
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								//读取JSON数据
								String content1=getContent(content);
								//解析数据
								data=(JiHuo) JsonPaser.getObjectDatas(JiHuo.class, content1);
									// Errorcode "0" starts the countdown, keeps the returned code
									// and unlocks activation; "2" means the number is already
									// registered; any other code shows the server's message.
									if (data.getErrorcode().equals("0")) {
									            //时间计数开始
												time.start();
												//获取验证码
										        num=data.getNum();
										        if(num!=null){
										        	// The password field appears only when the number
										        	// differs from the stored name, because only the
										        	// "register" path sends a password and the
										        	// "trueuser" path does not.
										        	if(str_phone.equals(util.getFromSp("name"," "))){
										        		pwd.setVisibility(View.GONE);
										        		}else{
										        			pwd.setVisibility(View.VISIBLE);
										        			}
										         }else{
													 pwd.setVisibility(View.GONE);
												}
										        //把激活按钮改成可点击状态
												bt_jh.setBackgroundResource(R.drawable.submit);
												// Activation becomes clickable only after a
												// successful code request, which pairs with the
												// check that the typed code equals num.
												bt_jh.setClickable(true);
											}else if(data.getErrorcode().equals("2")){
										        	//该号码已经注册
										        	Util.showMsg(JiHuoActivity.this, "该手机号已经注册，请登录！");
												    // This opens the login screen with flag 2 and ifback
												    // "true" but does not finish this screen, so it
												    // stays on the back stack.
												    Intent intent=new Intent();
												    Bundle bundle=new Bundle();
												    bundle.putInt("flag", 2);
												    bundle.putString("ifback", "true");
												    intent.putExtras(bundle);
												    intent.setClass(JiHuoActivity.this, DengLuActivity.class);
												    startActivity(intent);
											        }else{
											        	//信息提示
												    	Util.showMsg(JiHuoActivity.this, data.getMsg());
											}
								
							}
					@Override
					public void onFailure(Throwable error, String content) {
						// A failed code request shows nothing, and the countdown is not started.
						super.onFailure(error, content);
					}
				});
				
			}else {
				Util.showMsg(this, "请输入正确的手机号");
					}
		  }	
		}else{
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			
		}		
			break;
		//激活设备
		case R.id.bt_jh:
			//把当地区县的区号返回给areaStr
			areaStr=SoftApplication.area;
			//输入的密码
			pwdStr=pwd.getText().toString();
			//输入的手机号
			str_phone=edittext_phone.getText().toString().trim();
			//输入的验证码
			inputcode=et_input_verify_code.getText().toString().trim();
			//当验证码不等于输入的验证码
				if(!inputcode.equals(num)){
					//信息提示
					Util.showMsg(JiHuoActivity.this, "验证码不正确，请重新输入！");	
				}else{
				    //当输入手机号和验证码都不为空时
					if(str_phone!=null&&!str_phone.equals("")&&inputcode!=null&&!inputcode.equals("")){
					    //判断手机号是否合格
						  if(RegisterActivity.isHandset(str_phone)){
						  //当用户更改手机号之后激活用户
							  if(!str_phone.equals(util.getFromSp("name"," "))){
								  //当输入的密码不为空时
								  if(pwdStr!=null&&!pwdStr.equals("")){
									  //实例化参数集合
									   Map<String, String> params = new HashMap<String, String>();
									   //将siteid、用户名、密码、地区、状态添加到参数集合中
									   params.put("siteid", getResources().getString(R.string.siteid));
									   // This runs only when the typed code equals num, the number
									   // is valid and differs from the stored name, and the
									   // password is not empty; the new number is registered as
									   // the username.
									   params.put("uname", str_phone);
									   // The password is sent as its MD5 hash, and handler later
									   // stores the same hash of pwdStr.
									   params.put("pwd", MD5.makeMD5(pwdStr));
									   // The request reads SoftApplication.area again at send
									   // time, while handler saves areaStr, which was captured
									   // when the button was clicked.
									   params.put("area", SoftApplication.area);
									   params.put("status", "1");
									   //网络访问数据
									   NxtRestClientNew.post("register", params, new HttpCallBack() {
													@Override
													public void onSuccess(String content) {
														//读取JSON数据
														String content1=getContent(content);
														LogUtil.syso(content1);
														//解析数据
														LoginInfo rootdata=(LoginInfo) JsonPaser.getObjectDatas(LoginInfo.class, content1);
														LogUtil.syso("rootdata:"+rootdata);
														LogUtil.syso("======激活成功！返回的rootdata.toString = "+rootdata.toString());
														// The parsed LoginInfo goes to handler with what =
														// 1, the only value its handleMessage acts on.
														Message msg = handler.obtainMessage();
														msg.obj = rootdata;
														msg.what = 1;
														handler.sendMessage(msg);
													}
										@Override
										public void onFailure(Throwable error, String content) {
											super.onFailure(error, content);
											LogUtil.syso("onFailure："+content);
											Util.showMsg(JiHuoActivity.this, "网络不给力啊，检查下网络或者再试一次吧！");
										}
										});
								   }else{
									   //当密码为空时信息提示
									   Util.showMsg(this, "请将信息填写完整");	
								   }   
							  }else{
							  //当输入手机号为当前手机号，直接激活用户	
								  	//实例化参数集合
									   Map<String, String> params = new HashMap<String, String>();
									   //将用户uid、手机号添加到参数集合中
								       params.put("uid", util.getFromSp("uid",""));
									   // With the stored login number, only uid and phone are
									   // sent, and no password is needed.
									   params.put("phone", str_phone);
									   //网络访问数据
									   NxtRestClientNew.post("trueuser", params, new HttpCallBack() {
													@Override
													public void onSuccess(String content) {
														super.onSuccess(content);
														//读取JSON数据
														String content1=getContent(content);
														//解析数据
														data=(JiHuo) JsonPaser.getObjectDatas(JiHuo.class, content1);
														Message msg = handler.obtainMessage();
														msg.obj = data;
														msg.what = 1;
														// handler1 receives the parsed JiHuo and casts
														// msg.obj to that type, so this path must never send
														// a LoginInfo.
														handler1.sendMessage(msg);
													}
											@Override
											public void onFailure(Throwable error, String content) {
												// A network failure on this path shows no message to
												// the user.
												super.onFailure(error, content);
											}
									   });
								  
							 }
						  }else{
							  Util.showMsg(this, "请输入正确的手机号!");
						  }
					}else{
						Util.showMsg(this, "请将信息填写完整");
					}
				}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 激活验证后处理登陆结果的handler
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			 // The cast to LoginInfo holds only because the "register" callback is the only sender
			 // to this handler.
			 LoginInfo jh = (LoginInfo) msg.obj;
	        if(msg.what == 1) {
	        	//判断errocode是否为空值且等于0
			    if(jh.getErrorcode()!=null&&jh.getErrorcode().equals("0")){
			    	//将SharedPreferences中的用户数据清除
			    	util.saveToSp("uid","");
			    	// Each account key is first blanked and then rewritten, so no value from the
			    	// previous account survives the switch.
			    	util.saveToSp("name","");
			    	util.saveToSp("nickname","");
			    	util.saveToSp("password","");
			    	util.saveToSp("area","");
			    	util.saveToSp("tokens","");
			    	util.saveToSp("userpic","");
			    	util.saveToSp("status","");
			    	// The uid, token and status come from the server response; the name and
			    	// nickname both become the activated phone number.
			    	util.saveToSp("uid", jh.getUid());
			    	util.saveToSp("name", str_phone);
			    	util.saveToSp("nickname", str_phone);
			    	util.saveToSp("password", MD5.makeMD5(pwdStr));
			    	util.saveToSp("area", areaStr);
			    	util.saveToSp("tokens", jh.getToken());
			    	util.saveToSp("status", jh.getStatus());
			    	// Only when the screen was launched with the jihuo extra "webview" does it
			    	// force status to "1", open the login screen with sort "13" and finish;
			    	// otherwise the screen stays open after success.
			    	util.saveToSp("userpic", "");
			    	//信息提示该设备激活成功
					Util.showMsg(getApplicationContext(), "激活成功");
					//执行成功，跳转页面
					if(qf.equals("webview")){
							 //当传入参数为Webview时，界面跳转到DengluActivity
					Intent intent=new Intent(JiHuoActivity.this, DengLuActivity.class);
					//把保存在util工具类里面的状态值设为1
					util.saveToSp("status", "1");
					//把参数以键值对传给DengluActivity
					intent.putExtra("sort", "13");
					//跳转页面
					startActivity(intent);
					//关闭当前界面
					finish();
					}
			    		}else{
			    			//信息提示激活失败
			    			Util.showMsg(getApplicationContext(), jh.getMsg());
			    		}
	        }
		};	
	};
	//当前登录手机号激活时所用handler
	public Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JiHuo jh = (JiHuo) msg.obj;
	        if(msg.what == 1) {
			    // Only the status flag changes on this path; the uid, name and password already
			    // stored stay as they were.
			    if(jh.getErrorcode()!=null&&jh.getErrorcode().equals("0")){
					util.saveToSp("status", "1");
					Util.showMsg(getApplicationContext(), "激活成功");
			    	}else{
			    	//信息提示激活失败
			    	Util.showMsg(getApplicationContext(), "激活失败");
		    	}
	        }
		};
	};
	/**
	 * Closes the screen without sending any request.
	 */
	public void onBack(View v) {
		//关闭界面
		finish();
	}
	/*定义一个倒计时的内部类:
	1：构造函数在建立对象时被调用
	2：onTick、onFinish方法在相应计时器下被调用
	*/
      class TimeCount extends CountDownTimer {        
         /**
          * The first argument is the total length in ms and the second is the tick interval in ms.
          */
         public TimeCount(long millisInFuture, long countDownInterval) {
           super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        // 计时完毕时触发
        @Override
        public void onFinish() {
			// When the countdown ends, the button gets its selector background back and can be
			// pressed again to request a new code.
			getcode.setText("重新验证");
			getcode.setBackgroundResource(R.drawable.register_denglu_selector);
			getcode.setClickable(true);
        }
       // 计时过程显示
        @Override
        public void onTick(long millisUntilFinished) {
			// Each tick keeps the button blocked and shows the whole seconds left, using integer
			// division; for example, 119500 ms left shows "119秒".
			getcode.setClickable(false);
			getcode.setBackgroundColor(Color.parseColor("#959595"));//重置该按钮颜色
			getcode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
      

}
