/*
 * Collects a start time, an end time and two threshold values, and turns them into two hex command
 * strings. Tapping either time field opens a time picker that writes "hour:minute" into it. Submit
 * checks that all four fields are filled and the thresholds are in range, then encodes each value
 * as four hex digits and builds two frames that go through CRC16M.main. It stores the frames and
 * the device name in static fields and finishes; cancel just finishes.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.gallavik.ynt.utils.CRC16M;
import com.gallavik.ynt.utils.SoftApplication;

import java.util.Calendar;

public class ZiDongCaoZuoActivity extends Activity implements OnClickListener{

	private Calendar c=null;
	private EditText et1=null;
	private EditText et2=null;
	private EditText fz_et1 = null;
	private EditText fz_et2 = null;
	Button btn_quxiao;
	Button btn_tijiao;
	/**
	 * Submit leaves its results in these static fields, not in an activity result. jihao goes from
	 * 2 to 3 only when a submit succeeds.
	 */
	public static String timebw;
	public static String fazhibw;
	public static int jihao = 2;
	public static String sbname;
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(this);
		setContentView(R.layout.activity_zidongcaozuo);
		TextView tv_sbname = (TextView) findViewById(R.id.shebeiming_tv);
		tv_sbname.setText(getIntent().getStringExtra("sbname"));
		et1=(EditText) findViewById(R.id.time1_et);
		et2=(EditText) findViewById(R.id.time2_et);
		fz_et1 = (EditText) findViewById(R.id.fz_et);
		fz_et2 =(EditText) findViewById(R.id.fz_et2);
		btn_tijiao = (Button) findViewById(R.id.tijiao_btn);
		btn_quxiao = (Button) findViewById(R.id.quxiao_btn);
		// With TYPE_NULL the keyboard cannot edit the time fields, so their text only comes from
		// the pickers in "hour:minute" form, which the split on ':' at submit relies on.
		et1.setInputType(InputType.TYPE_NULL);
		et2.setInputType(InputType.TYPE_NULL);
		et2.setOnClickListener(ZiDongCaoZuoActivity.this);
		et1.setOnClickListener(ZiDongCaoZuoActivity.this);
		btn_quxiao.setOnClickListener(this);
		btn_tijiao.setOnClickListener(this);
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		switch (id) {
		case 0:
			c=Calendar.getInstance();
			// The false flag gives a 12-hour picker, but hourOfDay still arrives in the range
			// 0-23.
			dialog=new TimePickerDialog(ZiDongCaoZuoActivity.this, new OnTimeSetListener() {
				
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					et1.setText(hourOfDay+":"+minute);
					
				}
			}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
			break;
		case 1:
			c=Calendar.getInstance();
			dialog=new TimePickerDialog(ZiDongCaoZuoActivity.this, new OnTimeSetListener() {
				
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					et2.setText(hourOfDay+":"+minute);
					
				}
			}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
			break;

		default:
			break;
		}
		return dialog;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.time1_et:
			onCreateDialog(0).show();
			break;
		case R.id.time2_et:
			onCreateDialog(1).show();
			break;
		case R.id.tijiao_btn:
			String starttime = et1.getText().toString();
			String endtime = et2.getText().toString();
			// Appending "00" keeps fz1 and fz2 non-empty, so the empty check below reads the
			// threshold fields directly to catch blank entries.
			String fz1 = fz_et1.getText().toString()+"00";
			String fz2 = fz_et2.getText().toString()+"00";
			if(starttime.equals("") || endtime.equals("") || fz_et1.getText().toString().equals("") || fz_et2.getText().toString().equals("")){
				Toast.makeText(this, "提交数据不能为空！", Toast.LENGTH_SHORT).show();
			}else if(Integer.parseInt(fz1) > 0xffff || Integer.parseInt(fz2) > 0xffff){
				Toast.makeText(this, "阈值超出范围！", Toast.LENGTH_SHORT).show();
			}else{
				jihao = 3;
				String starttimes[]=starttime.split(":");
				String endtimes[]=endtime.split(":");
				String starthourtime = starttimes[0];
				String startmintime = starttimes[1];
				String endhourtime = endtimes[0];
				String endmintime = endtimes[1];
				// Hours and minutes never exceed 59, so the hex is one or two digits and the "00"
				// prefix gives three or four characters, which the checks below pad to four: 13
				// becomes "d", then "00d", then "000d", while 23 becomes "17", then "0017".
				starthourtime = "00"+Integer.toHexString(Integer.parseInt(starthourtime));
				startmintime = "00"+Integer.toHexString(Integer.parseInt(startmintime));
				endhourtime = "00"+Integer.toHexString(Integer.parseInt(endhourtime));
				endmintime = "00"+Integer.toHexString(Integer.parseInt(endmintime));
				// Entry 12 becomes "1200" and then hex "4b0"; values above 65535 are turned away
				// above, so the hex never exceeds four digits.
				fz1 = Integer.toHexString(Integer.parseInt(fz1));
				fz2 = Integer.toHexString(Integer.parseInt(fz2));
				if(starthourtime.length()==3){starthourtime="0"+starthourtime;}
				if(startmintime.length()==3){startmintime="0"+startmintime;}
				if(endhourtime.length()==3){endhourtime="0"+endhourtime;}
				if(endmintime.length()==3){endmintime="0"+endmintime;}
				// each threshold register is two bytes, four hex digits
				while(fz1.length()<4){fz1="0"+fz1;}
				while(fz2.length()<4){fz2="0"+fz2;}
				// After "08" come four four-digit hex fields, which is eight bytes; the threshold
				// frame below carries two such fields, four bytes, after "04". Each string is
				// replaced by what CRC16M.main returns.
				timebw = "01"+"10"+"0064"+"0004"+"08"+starthourtime+startmintime+endhourtime+endmintime;
				timebw = CRC16M.main(timebw);
				fazhibw = "01"+"10"+"0068"+"0002"+"04"+fz1+fz2;
				fazhibw = CRC16M.main(fazhibw);
				sbname = getIntent().getStringExtra("sbname");
				this.finish();
			}
			break;
		case R.id.quxiao_btn:
			this.finish();
			break;
		default:
			break;
		}
	}
}
