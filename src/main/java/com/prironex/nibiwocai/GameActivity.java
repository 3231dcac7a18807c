/*
 * Runs one timed round in which random lines from the asset file data.txt are shown one at a time,
 * and each yes or no tap (or volume key when isFanye is set) is counted before the next line
 * slides in. initGame resets the counters and starts timer, whose GameStartTimerTask counts 3, 2,
 * 1, GO and then starts timer1 with GameTimerTask, which ticks total down once a second and shows
 * the result layout when it runs out. Both tasks post to the UI thread and skip their tick while
 * isPauseGame is set, which onPause, onResume, the back key and the continue button change. The
 * flags isStarted and isStoped gate input so taps count only between GO and time-out.
 */
package com.prironex.nibiwocai;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fivefeiwo.coverscreen.CPManager;
import com.prironex.nibiwocai.util.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GameActivity extends Activity {


	private FrameLayout gameMainLayout;
	private RelativeLayout countDownLayout;
	private TextView countDownText,gameTextView1,gameTextView2,countDownTotal;
	private RelativeLayout gameResultLayout,gamePauseLayout;
	/**
	 * timer drives the pre-round countdown and timer1 the round clock; each is replaced with a new
	 * Timer when its phase starts, since a cancelled java.util.Timer cannot schedule again.
	 */
	Timer timer=new Timer();
	Timer timer1=new Timer();
	/**
	 * Countdown ticks before the round; GameStartTimerTask decrements first, so 4 shows 3, 2, 1,
	 * then GO at 0 and starts the round at -1.
	 */
	private int initCount=4;
	private int goMic,noMic,yesMic,countDownMic,timeOverMic,clickMic;
	private int width=0;
	private int height=0;
	private ImageButton yesBtn,noBtn;
	private TextView yesCountText,noCountText,yesCountResultText,noCountResultText,totalCountResultText;
	private Button againBtn,backBtn,goOnBtn,backPauseBtn;
	private int yesCount=0;
	private int noCount=0;
	/**
	 * True while gameTextView1 holds the visible line; nextText loads the other view and flips
	 * this, so the two views alternate.
	 */
	private boolean currentFirst=true;
	private TranslateAnimation mShowAnimation;
	private TranslateAnimation mHideAnimation;
	private List<String> datas=null;
	private SoundPool sp;
	private boolean isStoped=false;
	private boolean isStarted=false;
	/**
	 * Seconds left in the round, displayed and then decremented on each GameTimerTask tick.
	 */
	private int total=60;
	private boolean isPauseGame=false;
	/**
	 * From the yxOnOff preference; when false playYinXiao plays nothing, while the button clicks
	 * that call sp.play directly still sound.
	 */
	private boolean isYinXiao=true;
	/**
	 * From fyOnOff; when true the volume keys answer yes and no in onKeyDown.
	 */
	private boolean isFanye=true;
	private SharedPreferences sharedPreferences;
	/**
	 * Screen-bright wake lock acquired in onResume and released in onPause, so it is held only
	 * while the activity is in front.
	 */
	PowerManager.WakeLock wl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		PowerManager powerManager=(PowerManager) getSystemService(POWER_SERVICE);
		wl=powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "MyTag");
		
		//读取配置
		CPManager.init(getApplicationContext(), Utils.appKey);
		this.sharedPreferences=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		isYinXiao=this.sharedPreferences.getBoolean("yxOnOff",true);
		isFanye=this.sharedPreferences.getBoolean("fyOnOff",true);
		//获取屏幕宽高
		initWH();
		//实例化控件
		this.countDownText=super.findViewById(R.id.count_down_text);
		this.countDownLayout=super.findViewById(R.id.count_down_layout);
		this.gameResultLayout=super.findViewById(R.id.game_result_layout);
		this.gamePauseLayout=super.findViewById(R.id.game_pause_layout);
		this.gameMainLayout=super.findViewById(R.id.game_main_layout);
		this.gameTextView1=super.findViewById(R.id.game_text_1);
		this.gameTextView2=super.findViewById(R.id.game_text_2);
		this.countDownTotal=super.findViewById(R.id.count_down_total);
		this.yesCountText=super.findViewById(R.id.yes_count_text);
		this.noCountText=super.findViewById(R.id.no_count_text);
		this.yesCountResultText=super.findViewById(R.id.yes_count_result_text);
		this.noCountResultText=super.findViewById(R.id.no_count_result_text);
		this.totalCountResultText=super.findViewById(R.id.total_count_result_text);
		this.yesBtn=super.findViewById(R.id.yes_btn);
		this.noBtn=super.findViewById(R.id.no_btn);
		this.againBtn=super.findViewById(R.id.again_btn);
		this.backBtn=super.findViewById(R.id.back_btn);
		this.backPauseBtn=super.findViewById(R.id.back_pause_btn);
		this.goOnBtn=super.findViewById(R.id.go_on_btn);
		
		yesBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Taps before GO or after time-out are ignored, so counts cover only the running
				// round.
				if(isStarted && !isStoped){
					playYinXiao(yesMic);
					yesCount++;
					yesCountText.setText(yesCount+"");
					nextText();
				}
			}
		});
		
		noBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(isStarted && !isStoped){
					playYinXiao(noMic);
					noCount++;
					noCountText.setText(noCount+"");
					nextText();
				}
			}
		});
		
		againBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				sp.play(clickMic,0.3F, 0.3F, 0, 0, 1);
				// Restarts from scratch: counters, a new first word and a fresh countdown timer.
				initGame();
			}
		});
		
		backBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				sp.play(clickMic,0.3F, 0.3F, 0, 0, 1);
				finish();
			}
		});
		
		goOnBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				sp.play(clickMic,0.3F, 0.3F, 0, 0, 1);
				// Clearing isPauseGame lets both timer tasks continue from the values they held
				// when paused.
				gamePauseLayout.setVisibility(View.GONE);
				isPauseGame=false;
			}
		});
		
		backPauseBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				sp.play(clickMic,0.3F, 0.3F, 0, 0, 1);
				finish();
			}
		});
		
		// Up to five overlapping streams; each load below returns the sound id later passed to
		// play.
		sp=new SoundPool(5, AudioManager.STREAM_SYSTEM, 5);
		noMic=sp.load(this, R.raw.no, 1);
		yesMic=sp.load(this, R.raw.yes, 1);
		countDownMic=sp.load(this, R.raw.countdown, 1);
		timeOverMic=sp.load(this, R.raw.timeover1, 1);
		clickMic=sp.load(this, R.raw.click, 1);
		goMic=sp.load(this, R.raw.start, 1);
		// Must be loaded before initGame, which picks a word from it at once; an empty file makes
		// nextInt(size) throw.
		datas=getFromAssets("data.txt");
		initGame();
		if(isFanye){
			setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		}
		
		//随机设置背景
		String[] colors=getResources().getStringArray(R.array.game_bg);
		// Picks one game_bg colour string at random; each entry must be a format Color.parseColor
		// accepts or it throws.
		gameMainLayout.setBackgroundColor(Color.parseColor(colors[new Random().nextInt(colors.length)]));
	}
	
	/**
	 * 初始化游戏
	 */
	private void initGame() {
		// The saved gameTime wins; with none saved a round lasts 60 seconds.
		total=this.sharedPreferences.getInt("gameTime",60);
		initCount=4;
		// The first word is shown at once in gameTextView1 while the countdown layout sits on top
		// of it.
		String txt=datas.get(new Random().nextInt(datas.size()));
		gameTextView1.setTextSize(getFontSize(txt));
		gameTextView1.setText(txt);
		currentFirst=true;
		gameTextView1.setVisibility(View.VISIBLE);
		gameTextView2.setVisibility(View.INVISIBLE);
		countDownText.setText("");
		yesCount=0;
		noCount=0;
		yesCountText.setText(yesCount+"");
		noCountText.setText(noCount+"");
		isStarted=false;
		isStoped=false;
		isPauseGame=false;
		countDownLayout.setVisibility(View.VISIBLE);
		gameResultLayout.setVisibility(View.GONE);
		// A new Timer each round because the last one was cancelled when its countdown ended;
		// first tick after 500 ms, then every second.
		timer=new Timer();
		timer.schedule(new GameStartTimerTask(), 500, 1000);
	}

	/**
	 * 获取屏幕宽高
	 */
	private void initWH() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		height = metric.heightPixels;
	}
	
	/**
	 * 根据文字长度获取字体大小
	 */
	private int getFontSize(String txt){
		// Splits half the screen width across the characters: 1080 px wide and a 6-character line
		// gives 1080/6/2 = 90, then capped at half the height. An empty line divides by zero and
		// throws ArithmeticException.
		int fontsize=width/txt.length()/2;
		if(fontsize>height/2){
			fontsize=height/2;
		}
		return fontsize;
	}
	
	/**
	 * 获取下条文字
	 */
	private void nextText() {
		// New animations each call: the incoming view slides in from the right edge while the
		// outgoing one leaves to the left, both over 300 ms.
		mShowAnimation = new TranslateAnimation(width, 0, 0, 0);
		mHideAnimation = new TranslateAnimation(0, -width, 0, 0);
		mShowAnimation.setDuration(300);
		mHideAnimation.setDuration(300);
		String txt=datas.get(new Random().nextInt(datas.size()));
		// Loads the hidden view, then swaps visibility; currentFirst is flipped afterwards to
		// record which view now shows.
		if(currentFirst){
			gameTextView2.setText(txt);
			gameTextView2.setTextSize(getFontSize(txt));
			gameTextView1.setAnimation(mHideAnimation);
			gameTextView2.setAnimation(mShowAnimation);
			gameTextView1.setVisibility(View.INVISIBLE);
			gameTextView2.setVisibility(View.VISIBLE);
		}else{
			gameTextView1.setText(txt);
			gameTextView1.setTextSize(getFontSize(txt));
			gameTextView1.setAnimation(mShowAnimation);
			gameTextView2.setAnimation(mHideAnimation);
			gameTextView1.setVisibility(View.VISIBLE);
			gameTextView2.setVisibility(View.INVISIBLE);
		}
		currentFirst=!currentFirst;
	}
	
	/**
	 * Fired every second by timer on its own thread; all view work is posted to the main thread
	 * through runOnUiThread.
	 */
	class GameStartTimerTask extends TimerTask{
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// While paused the tick is skipped without touching initCount, so the
					// countdown holds its number.
					if(!isPauseGame){
						initCount--;
						if(initCount==0){
							playYinXiao(goMic);
							countDownText.setText("GO!");
						}else if(initCount<0){
							// Stops further countdown ticks; timer1 then starts the round clock
							// with an immediate first tick.
							timer.cancel();
							//倒计时层淡出
							Animation fadeOutAnimation = new AlphaAnimation(1,0);
							fadeOutAnimation.setDuration(500);
							countDownLayout.startAnimation(fadeOutAnimation);
							countDownLayout.setVisibility(View.GONE);
							timer1=new Timer();
							timer1.scheduleAtFixedRate(new GameTimerTask(), 0, 1000);
							isStarted=true;
						}else{
							playYinXiao(countDownMic);
							countDownText.setText(initCount+"");
						}
					}
				}
			});
		}
	}
	
	/**
	 * 游戏时间
	 */
	class GameTimerTask extends TimerTask{

		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {
					if(!isPauseGame){
						// Displays before decrementing, so a 60-second round shows 60 down to 0
						// and ends on that 61st tick, when total reaches -1.
						countDownTotal.setText(Utils.getTimeBySeconds(total));
						total--;
						if(total<0){
							timer1.cancel();
							playYinXiao(timeOverMic);
							yesCountResultText.setText(yesCount+"");
							noCountResultText.setText(noCount+"");
							totalCountResultText.setText((yesCount+noCount)+"");
							gameResultLayout.setVisibility(View.VISIBLE);
							isStoped=true;
							// Calls CPManager.showAd on about half of finished rounds.
							if(new Random().nextBoolean()){
								CPManager.showAd(GameActivity.this);
							}
						}
					}
				}
			});
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent keyEvent){
		// Returned at the end; the volume cases leave it true, consuming the key when isFanye is
		// set.
		boolean isOk=true;
		switch(keyCode){
		// With page turning on, volume down acts as yes during a round. When it is off, both volume
		// keys keep their default behaviour.
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if(isFanye){
				if(isStarted && !isStoped){
					yesBtn.performClick();
				}
				break;
			}
			//未开启翻页时继续按下面的按键处理
		case KeyEvent.KEYCODE_VOLUME_UP:
			if(isFanye){
				if(isStarted && !isStoped){
					noBtn.performClick();
				}
				break;
			}
			isOk=super.onKeyDown(keyCode, keyEvent);
			break;
		case KeyEvent.KEYCODE_BACK:
			// While CPManager.isShowAtScreenOn reports true the back key is consumed and nothing
			// else happens.
			if(CPManager.isShowAtScreenOn()){
				return true;
			}
			if(isStarted && !isStoped){
				// Back toggles the pause layout mid-round; opening it sets isPauseGame, freezing
				// both timer tasks, and calls CPManager.showAd.
				if(gamePauseLayout.getVisibility()==View.VISIBLE){
					gamePauseLayout.setVisibility(View.GONE);
					isPauseGame=false;
				}else{
					gamePauseLayout.setVisibility(View.VISIBLE);
					CPManager.showAd(this);
					isPauseGame=true;
				}
				break;
			}
		// Outside a running round the back case falls through here and the superclass handles the
		// key.
		default:
			isOk=super.onKeyDown(keyCode, keyEvent);
			break;
		}
		return isOk;
	}

	/**
	 * 播放音效
	 * @param s 音效id
	 */
	private void playYinXiao(int s){
		if(isYinXiao){
			// Fixed 0.3 volume on both channels, priority 0, no loop, normal rate.
			sp.play(s, 0.3F, 0.3F, 0, 0, 1);
		}
	}
	
	public List<String> getFromAssets(String fileName) {
		// One entry per line, blank lines included; on any read error the stack trace is printed
		// and the lines read so far are returned, possibly none.
		List<String> datas=new ArrayList<String>();
		try {
			InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null){
				datas.add(line);
			}
			bufReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Refreshes width and height so later font sizes and slide distances use the new screen
		// size.
		initWH();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Sets isPauseGame unconditionally, but shows the pause layout only mid-round, so the
		// player resumes by choice.
		isPauseGame=true;
		if(isStarted && !isStoped){
			gamePauseLayout.setVisibility(View.VISIBLE);
		}
		if(wl!=null){
			wl.release();
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// During the countdown the pause is cleared so it continues by itself; once started it
		// stays paused until the continue button or back key clears it.
		if(!isStarted){
			isPauseGame=false;
		}
		if(wl!=null){
			wl.acquire();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels both timers so no task posts to the views after the activity is gone, then frees
		// the sound pool.
		timer.cancel();
		timer1.cancel();
		sp.release();
	}
}
