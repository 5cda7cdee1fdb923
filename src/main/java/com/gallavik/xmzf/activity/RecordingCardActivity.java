/*
 * Records microphone audio into a new temp file as soon as the screen opens, while a frame
 * animation runs. Pressing bt_say stops the recorder and opens a popup at the bottom offering save
 * or listen. Save inserts a FileData row through FileDAO and finishes; listen plays the file with
 * a fresh MediaPlayer. The "type" extra picks the category stored with the row, and onDestroy
 * releases a recorder still running and dismisses the popup.
 */
package com.gallavik.xmzf.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.xmzf.entity.FileData;
import com.gallavik.ynt.R;
import com.gallavik.ynt.utils.FileDAO;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 录音
 */
public class RecordingCardActivity extends Activity implements View.OnClickListener{
	/**
	 * Static, so the directory and the latest recording file are shared by every instance of this
	 * activity and outlive it.
	 */
	public static File iRecAudioDir,iRecAudioFile;
	private Context context;
	//录音介质
	private MediaRecorder iMediaRecorder ;
	//记录SDCard是否可用
	private boolean isSDCardExit ;
	private String filename;
	//临时文件名
	private String iTempFileNameString = "iRecorder_" ;
	private  AnimationDrawable ad;
	private String type;
	private String filePath;
	private PopupWindow pop;
	private FileData file;
	private FileDAO dao;
	private TextView title;
	private ImageView mImgback;
	private ImageView iv;
	private View v2;

	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.luyin);
		type = getIntent().getStringExtra("type");
		context = this ;
		dao = new FileDAO(context);
		
		//返回上一界面
		mImgback=(ImageView)findViewById(R.id.back);
		mImgback.setOnClickListener(this);
		
		//标题
		title=(TextView)findViewById(R.id.title);
		title.setText(R.string.tx_recording_card);
		
		//音波
		iv = (ImageView) findViewById(R.id.myframeanim);   
		// The view's background must be an AnimationDrawable, otherwise this cast throws.
		ad = (AnimationDrawable)iv.getBackground();
		
		
		// When storage is not mounted the directory keeps whatever an earlier instance set,
		// possibly null, and createTempFile then uses the default temporary directory.
		isSDCardExit = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ;
		if(isSDCardExit )
			iRecAudioDir = new File(Environment.getExternalStorageDirectory(), "nyzf");
		 //目录不存在，则创建目录
        if (iRecAudioDir != null && !iRecAudioDir.exists()) {
        	iRecAudioDir.mkdirs();
        }
		
		star();
	}
	
	//开始录制
	public void star(){
		// The animation starts even if recording fails below; a missing card only shows a toast,
		// and recording is still attempted.
		ad.start();
		if(!isSDCardExit)
			Toast.makeText(this, "请插入SD Card", Toast.LENGTH_LONG).show();
		try { 
			// createTempFile inserts a unique part between prefix and suffix, for example
			// iRecorder_12345.mp3, so each recording gets a new file.
			iRecAudioFile = File.createTempFile(iTempFileNameString,".mp3", iRecAudioDir );
			iMediaRecorder = new MediaRecorder();
			iMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// Source, format, encoder and output must be set in this order before prepare and
			// start; the file holds MPEG-4 data with AMR-NB audio, whatever its suffix.
			iMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			iMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			filePath = iRecAudioFile.getAbsolutePath();
			iMediaRecorder.setOutputFile(filePath);
			iMediaRecorder.prepare();
			iMediaRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the recorder is released and set to null, which the stop paths in
			// onClick and onDestroy check for.
			if (iMediaRecorder != null) {
				iMediaRecorder.release();
				iMediaRecorder = null;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			this.finish();
		} else if (id == R.id.bt_say) {//结束录制
			ad.stop();
			// Stopping is skipped when the recorder did not start.
			if (iMediaRecorder != null) {
				iMediaRecorder.stop();
				iMediaRecorder.release();
				iMediaRecorder = null;
			}
			recordSelect();//入库或 试听
			// Disabling the button keeps a second press from stopping again or opening another
			// popup.
			findViewById(R.id.bt_say).setClickable(false);
		} else if (id == R.id.back) {
			this.finish();
		}
	}
	
	public void recordSelect(){
		LayoutInflater l = LayoutInflater.from(context);
		// The window's root view serves as the anchor for the popup.
		View v1 = getWindow().getDecorView();
		// The listeners below read filePath, iRecAudioFile and type when clicked, not when the
		// popup is built.
		v2 = l.inflate(R.layout.record_select, null);
        pop= new PopupWindow(v2, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.showAtLocation(v1, Gravity.BOTTOM, 0, 0);// 下面的一堆对话框与按钮的事件
        
        //保存
        v2.findViewById(R.id.save).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(iRecAudioFile.exists()){
					// filename is the part after the last slash, so /x/nyzf/iRecorder_123.mp3
					// gives iRecorder_123.mp3; if the file is gone, filename keeps its previous
					// value.
					filename=filePath.substring(filePath.lastIndexOf("/")+1);
				}
				LogUtil.syso("音频文件地址=="+filePath);
				// Only the exact type "luyin" is stored as luyin, and every other value as
				// recording; type must not be null here.
				if(type.equals("luyin")){
					file=new FileData("Other"+filename, "luyin", "0", "no", time(), filePath);
				}else{
					file=new FileData("Other"+filename, "recording", "0", "no", time(), filePath);
				}
				dao.insert(file);//添加数据
				Toast.makeText(RecordingCardActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
				if (pop != null && pop.isShowing()) {//隐藏弹出框
					pop.dismiss();
				}
				finish();
			}
		});
        
        //试听
        v2.findViewById(R.id.shiting).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (iRecAudioFile != null &&iRecAudioFile.exists()) {						
					play();
				}				
			}

		});
	}
	
	/** 播放 
	 * */
	public void play(){
		// Each listen creates a new player and prepares it synchronously on the UI thread.
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(filePath);
			player.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		player.start();
	} 

   // 当前系统时间
   private String time(){
	   // Formats the current local time as year-month-day, then hours:minutes:seconds on a 24-hour
	   // clock.
	   SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式  
	   return df.format(new Date());// new Date()为获取当前系统时间  
   }

   @Override
   protected void onDestroy() {
       super.onDestroy();
       if (iMediaRecorder != null) {
           try {
               // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, so
               // it is caught to let release still run.
               iMediaRecorder.stop();
           } catch (RuntimeException e) {
               e.printStackTrace();
           }
           iMediaRecorder.release();
           iMediaRecorder = null;
       }
       if (pop != null && pop.isShowing()) {//隐藏弹出框
			pop.dismiss();
			pop=null;
		}
   }
}
