/*
 * Plays one recorded evidence clip whose name and address arrive in the "map" intent extra,
 * showing the name and spinning an image while it plays. Connectivity is checked once in onCreate,
 * and click plays only if that check found a network. play resets the single player and prepares
 * it asynchronously, the prepared callback starts it, and onCompletion clears the spin.
 */
package com.gallavik.xmzf.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.ynt.R;
import com.gallavik.ynt.utils.NetUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RecordQzActivity extends Activity  implements MediaPlayer.OnCompletionListener,View.OnClickListener {

	private Button mBtnback ;

	
	private TextView rdtext ;
	private ImageView rdimage ;
	private LinearLayout rdlayout ;
	private Button rdbutton ;
	
	private boolean isnet;
	
	private String zfxh ;
	private String url = "http://smart.service.example/api/Sound.aspx?zfxh=";
	private String mPhotoPath;

	
	Uri uri ;
	
	private Map<String,String> map = new HashMap<String, String>();

	
	private MediaPlayer player = new MediaPlayer();
	private String name;
	private String qzurl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmrecordqz);
		// Connectivity is sampled only here, so a connection gained or lost later does not change
		// what click does.
		isnet = NetUtil.isNetworkConnected(getApplicationContext());
		// The extra must be present with "name" and "url" entries; if it is missing, map becomes
		// null and the next line throws.
		map = (Map<String, String>) getIntent().getSerializableExtra("map");
		name = map.get("name");
		qzurl = map.get("url");
		initViews();
		
	}
     
	private void initViews() {
		
		rdtext = (TextView) findViewById(R.id.rd_text);
		rdimage = (ImageView) findViewById(R.id.xaunzhuan);
		rdlayout = (LinearLayout) findViewById(R.id.rd_layout);
		
		rdtext.setText(name);
		
		mBtnback = (Button) findViewById(R.id.back);
		mBtnback.setOnClickListener(this);

	}
	
	  public void click(View v){
		if(isnet){
			play();
			  // The rotation is reloaded on every click and given a linear interpolator so it
			  // spins at constant speed; it starts at once, before the clip has finished
			  // preparing.
			  Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.xuanzhuan);

			  LinearInterpolator lin = new LinearInterpolator();

			  operatingAnim.setInterpolator(lin);

			  if (operatingAnim != null)

			  {

				  rdimage.startAnimation(operatingAnim);

			  }
		}

		  
	  }
	
	/**
	 * The activity holds a single player, so it is reset before each new data source is set.
	 * Preparation runs asynchronously and playback starts once the player reports it is prepared.
	 */
	public void play(){		 
		player.reset();
		player.setOnCompletionListener(this);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// onPause stops only a playing player, so a clip prepared after the screen left stays silent
				if (isResumed()) {
					mp.start();
				}
			}
		});
		try {
			// qzurl is the "url" entry from the extra; a bad address fails here or during
			// preparation, and exceptions here are only logged.
			player.setDataSource(getApplicationContext(),Uri.parse(qzurl));
			player.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Playback is started from the prepared callback, so a failed preparation never starts it.
	}


	@Override
	public void onCompletion(MediaPlayer mp) {
		// The spin is cleared only if the player no longer reports playing.
		Boolean m = mp.isPlaying();
		if(!m){
			rdimage.clearAnimation();
		}
		
	}

	@Override
	protected void onPause() {
		if(player.isPlaying()){
			player.stop();
		}
		
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			this.finish();
		}
	}
}
