/*
 * Shows one case attachment taken from the intent's "map" extra. An mp3 is downloaded into
 * external storage and can be played while an image spins; any other file is downloaded as a
 * picture, shown compressed, and can be saved under a chosen category. Mythread workers fetch or
 * write data and post results to the handler, which updates the views and the shared fields
 * inputstream, file and mPhotoPath. A picture must finish loading before "save", and the mp3 must
 * finish downloading before playing or recording it. Each saved file is also stored as a FileData
 * row through FileDAO.
 */
package com.gallavik.xmzf.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.common.StreamTool;
import com.gallavik.xmzf.entity.FileData;
import com.gallavik.ynt.R;
import com.gallavik.ynt.utils.FileDAO;
import com.gallavik.ynt.utils.HttpUtils;
import com.gallavik.ynt.utils.ImageCompressUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class XMCXCZDetail extends Activity implements AdapterView.OnItemSelectedListener,MediaPlayer.OnCompletionListener,View.OnClickListener{
/**
 *    // 显示案卷的详细信息：图片，音乐
 */
	private Map<String,String> map;
	/**
	 * Starts at the placeholder text so the save button refuses to act until a real category is
	 * picked in the spinner.
	 */
	private String lb_selected="--请选择类别--";
	private ArrayList<String> list=new ArrayList<String>();
	Context context;
	private Spinner spinner;
	private Button rdstbutton,rdbutton,pcbutton,mBtnback;
	private LinearLayout pclayout,rdlayout;
	/**
	 * filename is set only by onItemSelected, and end holds the name's extension, which chooses
	 * the mp3 or picture path.
	 */
	private String name,url,end,filename;
	public String type,filetype;
	/**
	 * After case 10 this holds the recompressed picture bytes, which the "save" worker reads.
	 */
	InputStream inputstream;
	private File file;
	/**
	 * Absolute path of the last file written here; play() uses it as the audio source.
	 */
	public String mPhotoPath;
	MediaPlayer player=new MediaPlayer();
	private ImageView pc_image,rd_image;
	private TextView pc_text,rd_text;
	

	   @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.xmcxcz_detail);
			// The map must contain "name" and "url", or the split below fails on null.
			map=(Map<String, String>) getIntent().getSerializableExtra("map");
			type=getIntent().getStringExtra("type");
			name=map.get("name");
			url=map.get("url");
			//获取文件类型
			String[] str=name.split("\\.");
			// Takes the text after the last dot; a name with no dot uses the whole name, and
			// "a.b.mp3" yields "mp3".
			end=str[str.length-1];
			
			inintViews();

		}
	private void inintViews() {
		
		pclayout=(LinearLayout) findViewById(R.id.pc_layout);
		rdlayout=(LinearLayout)findViewById(R.id.rd_layout);		
		pcbutton=(Button) findViewById(R.id.pc_xmcheck);
		rdstbutton=(Button) findViewById(R.id.rd_st);
		rdbutton=(Button) findViewById(R.id.rd_xmcheck);
		spinner=(Spinner) findViewById(R.id.xm_spinner);
		spinner.setOnItemSelectedListener(this);
		
		//控制控件的显示，隐藏
		if(!type.equals("立案")){
			rdbutton.setVisibility(View.GONE);
			pcbutton.setVisibility(View.GONE);
			spinner.setVisibility(View.GONE);
		}
		pc_image=(ImageView) findViewById(R.id.picture);
		rd_image=(ImageView) findViewById(R.id.xaunzhuan);
		//给一个 TextView 赋值 
		pc_text=(TextView) findViewById(R.id.pc_text);
		rd_text=(TextView) findViewById(R.id.rd_text);
		//根据文件的类型，分情况处理
		if(end.equals("mp3")){
			pclayout.setVisibility(View.GONE);
			rd_text.setText(name);
			new Mythread("rd").start();
		}
		else{
			rdlayout.setVisibility(View.GONE);
			// The first entry matches lb_selected's initial value, so position 0 means no
			// category.
			list.add("--请选择类别--");
			list.add("询问笔录");
			list.add("现场检查笔录");
			list.add("抽样取证");
			pc_text.setText(name);
			//声明一个下拉列表适配器
			ArrayAdapter<String> adapter=new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_spinner_item,list);
			//设置下拉样式
			adapter.setDropDownViewResource(R.layout.drop_down_item);
			//设置适配器
			spinner.setAdapter(adapter);
			new Mythread("pc").start();
		} 
		//返回按钮监听
		mBtnback=(Button) findViewById(R.id.back);
		mBtnback.setOnClickListener(this);
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
     if(!(list.size()<=0)&&list!=null){		
		// The position indexes list directly because the adapter was built from it. The
		// placeholder matches no branch and leaves filename and filetype unchanged. For example,
		// picking 现场检查笔录 for "a.jpg" gives filename "YBJCBLa.jpg" and filetype "jcbl".
		lb_selected=list.get(position);
		if(lb_selected.equals("询问笔录")){
			   filename="Other"+name;
			   filetype="xwbl";          //得到文件名称
		   }
		   else if(lb_selected.equals("现场检查笔录")){
			   filename="YBJCBL"+name;
			   filetype="jcbl";
		   }
		   else if(lb_selected.equals("抽样取证")){
			   filename="CYQZ"+name;
			   filetype="cyqz";
		   }
       }
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
		
	}

	
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Clears the rotation started by the rd_st button once playback has ended.
		Boolean m=mp.isPlaying();                   //如果正在播放音乐，动画就一直显示
		if(!m){
			rd_image.clearAnimation();
		}
		
	}
	
	 @Override
	protected void onPause() {
		 
		 // Only the mp3 view uses the player, so playback stops whenever the activity leaves the
		 // foreground.
		 if(end.equals("mp3")&&player.isPlaying()){
		 player.stop();
		 }
		super.onPause();
	}


	public void click(View v){
	    switch(v.getId()){
	    case R.id.pc_xmcheck:
	    	LogUtil.LogI("cxcz", lb_selected);
	    	if(!lb_selected.equals("--请选择类别--")){
	    	 
	    	 // Writing to storage and the database runs on a worker, and a success toast comes
	    	 // back as message 0.
	    	 new Mythread("save").start();
	         }
	    	else{
	    		 LogUtil.LogI("cxcz", "11111111111111");
	    		Toast.makeText(getApplicationContext(), "请选择类别", Toast.LENGTH_LONG).show();
	    	}
	    	break;
	    case R.id.rd_xmcheck:
	    	
	    	// Records the downloaded mp3 under its own name with type "recording", pointing at the
	    	// path set in handler case 20.
	    	FileData files=new FileData(name, "recording", "0", "no", time(), mPhotoPath);
	  		FileDAO dao=new FileDAO(getApplicationContext());
	  		dao.insert(files);
	  		Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_LONG).show();
	    	break;
	    case R.id.rd_st:
	    	play();
	    	// The rotation runs alongside playback and is removed in onCompletion.
	    	Animation operatingAnim =AnimationUtils.loadAnimation(this,R.anim.xuanzhuan);
			LinearInterpolator lin = new LinearInterpolator();
			operatingAnim.setInterpolator(lin);
			if (operatingAnim != null) {
				rd_image.startAnimation(operatingAnim);
			}
	    	break;
	    }
	}
	//在SD卡根目录下得到文件
	private File storageFile(String child) throws IOException {
		// Resolves child under the external storage root. Any name whose canonical path leaves
		// that root is rejected: "../x" throws IOException, while "a.jpg" maps to the root's
		// a.jpg.
		File base = Environment.getExternalStorageDirectory();
		File target = new File(base, child);
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// The separator is appended so that a sibling directory such as "/sdcard2" does not pass a
		// prefix check against "/sdcard".
		if (!targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
			throw new IOException("Invalid file name: " + child);
		}
		return target;
	}
	//得到时间
	private String time(){
		
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(new Date());
	}
	/**
	 * One worker per task. type "pc" downloads the picture, "rd" downloads the mp3, and "save"
	 * writes the loaded picture; any other value does nothing.
	 */
	private class Mythread extends Thread{
		String type;
		public Mythread(String type){
			this.type=type;
		}
		@Override
		public void run() {
			
		     if(type.equals("pc")){
		    	 InputStream instream = HttpUtils.getPic2(url);
				// The stream may be null; case 10 then leaves the image empty.
				handler.sendMessage(handler.obtainMessage(10, instream));   // 显示图片，进行消息块的发送
			}
			else if(type.equals("rd")){
				InputStream instream = HttpUtils.getPic2(url);
				handler.sendMessage(handler.obtainMessage(20, instream));   // 保存文件到本地
			}
			 else  if(type.equals("save")){
		    	    LogUtil.LogI("cxcz", "11111111111111");
					LogUtil.LogI("cxcz", "11111111111111");
				  try {
					   // Failures here, including a rejected filename, are only printed, and no
					   // toast is shown.
					   file=storageFile(filename);
					   // inputstream was replaced in case 10, so the saved file holds the
					   // compressed JPEG, not the raw download.
					   byte[]  tytes=StreamTool.read(inputstream);  //保存图片到SD卡中
					   LogUtil.LogI("tytes", tytes.toString());
					   FileOutputStream outputStream=new FileOutputStream(file);
					   outputStream.write(tytes, 0, tytes.length);
					   mPhotoPath=file.getAbsolutePath();
					   FileData files=new FileData(filename, filetype, "0", "no", time(), mPhotoPath);
					   LogUtil.LogI("image", mPhotoPath);

					   // 将数据保存到数据库中	
					   FileDAO dao=new FileDAO(getApplicationContext());
					   dao.insert(files);
					   // The literal 00 is zero, which matches case 00 in the handler.
					   handler.sendMessage(handler.obtainMessage(00));
						} catch (Exception e) {
							e.printStackTrace();
						}
			   }
			super.run();
		}
	}
	/**
	 * The handler is created with the activity, so worker messages are processed on the main
	 * thread, where views may be touched.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {
			case 10:
			    inputstream=(InputStream)msg.obj;
			    if(inputstream!=null){
			    	// Decoding consumes the downloaded stream, so it cannot be reused for saving.
			    	Bitmap bitmap_oring=BitmapFactory.decodeStream(inputstream);
			    	
			    	    //对图片进行压缩处理
			    	Bitmap bitmap=ImageCompressUtil.comp(bitmap_oring);
					pc_image.setImageBitmap(bitmap);
					ByteArrayOutputStream baos=new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				    // Swaps in an in-memory copy of the compressed bitmap so a later "save" has
				    // bytes to read.
				    inputstream=new ByteArrayInputStream(baos.toByteArray());
			    }
				break;
			case 20:
				inputstream=(InputStream)msg.obj;
			    if(inputstream!=null){
		            try {
			    	    // The mp3 is stored under its own name at the storage root, and mPhotoPath
			    	    // becomes the play source.
			    	    file=storageFile(name);
					    FileOutputStream outputStream=new FileOutputStream(file);
					    outputStream.write(StreamTool.read(inputstream));
					    mPhotoPath=file.getAbsolutePath();
					    
					} catch (Exception e) {
						e.printStackTrace();
					}   
			    }
			    else{
			    	// A null stream means the download returned nothing.
			    	Toast.makeText(getApplicationContext(), "添加失败", Toast.LENGTH_LONG).show();
			    }
				break;
			case 00:
				Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_LONG).show();  
				break;
			default:
				break;
			}
			
			super.handleMessage(msg);
		};
		
	};
	          public void play(){
	        	  player.setOnCompletionListener(this);
	        	  try {
	        		  // reset() returns the player to idle so setDataSource is valid on every play tap.
	        		  player.reset();
	        		  // The source is the mp3 path set by handler case 20.
	        		  player.setDataSource(mPhotoPath);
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
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:			
			finish();
			break;

		default:
			break;
		}
		
	}
	     
}
