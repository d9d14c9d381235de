/*
 * Plays one video chosen by the launching intent's "c" extra: a stored video URL, a
 * viewing-history entry, or a downloaded file that is renamed to .mp4 and decrypted before
 * playback. For some sources a validate GET request is queued first, and its outcome goes to
 * separate listener classes. The controls sit in a top and a bottom PopupWindow that are shown and
 * hidden by resizing, and a Handler's FADE_OUT message hides them after a delay. The position is
 * kept across pause and resume and written to RecordDao by saveRecord. onDestroy re-encrypts the
 * downloaded file, appends a playback line through ExitHelper and starts an upload of stored
 * lines.
 */
package com.brilatec.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brilatec.ui.R;
import com.brilatec.ui.beans.DBVideo;
import com.brilatec.ui.beans.DownloadItem;
import com.brilatec.ui.beans.NativeRecord;
import com.brilatec.ui.beans.QuotationBeans;
import com.brilatec.ui.db.RecordDao;
import com.brilatec.ui.http.GsonGetRequest;
import com.brilatec.ui.main.BaseActivity;
import com.brilatec.ui.td.EncryptTools;
import com.brilatec.ui.td.ValidateResponse;
import com.brilatec.ui.utils.CookieUtils;
import com.brilatec.ui.util.ExitHelper;
import com.brilatec.ui.view.VideoView;
import com.brilatec.ui.widget.VerticalSeekBar;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoPlayerActivity extends BaseActivity {

	private String url;
	private String userId;
	LinearLayout controlLayout = null;
	VideoView videoView = null;
	SeekBar progressSeekBar = null;
	TextView durationText = null;
	TextView playedText = null;
	private GestureDetector gestureDetector = null;
	ImageButton playButton = null;
	ImageButton muteButton = null;
	
	private View bottomView = null;
	PopupWindow bottomPopup = null;
	private PopupWindow volumePopup = null;
	
	private View topView = null;
	PopupWindow topPopup = null;
	
	/**
	 * True while the popups have their visible size; hideBottomBar sets it false and showBottomBar
	 * sets it true.
	 */
	boolean controlsShown = true;
	/**
	 * Message codes for handler; both are removed from the queue in onDestroy so none arrive after
	 * the screen is gone.
	 */
	static final int FADE_OUT = 2;
	static final int SHOW_PROGRESS = 3;

	/**
	 * Static screen metrics shared by every instance, refreshed by updateScreenSize in onCreate
	 * and on each configuration change.
	 */
	static int screenWidth = 0;
	private static int screenHeight = 0;
	static int bottomBarHeight = 0;
	LinearLayout volumeLayout;
	VerticalSeekBar volumeSeekBar;
	public int classRecordType;
	public AudioManager audioManager;
	int currentVolume;
	int muteFlag;

	private TextView quotationTitleText;
	private TextView quotationText;
	/**
	 * Number of quotations reported by RecordDao, used as the exclusive upper bound for
	 * randomIndex.
	 */
	private int quotationIndex;
	/**
	 * Selects the source branch in onCreate, saveRecord and onDestroy: 997, 998, 999 or any other
	 * value.
	 */
	int playType;
	private TextView titleText;

	DBVideo dbVideo;
	private String recordVideoUrl;
	private String recordTitle;
	private String recordTime;
	private Uri externalVideoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

	/**
	 * When true, the next onResume skips restoring savedPosition once and then clears the flag.
	 */
	private boolean skipResume = false;
	private int savedPosition;
	private static int lastSavedState;
	private ExitHelper statsReporter;
	Long startTime;
	private Long endTime;

	private Object videoExtra;



	private String videoVid;
	private String albumId;
	DownloadItem downloadItem;

	Uri videoUri;
	boolean isLandscape = false;
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.videoplayer);
		
		videoView = (VideoView) findViewById(R.id.vv);
		statsReporter = new ExitHelper(this);
		// Static, so it is reset to -1 for every new player screen, not only the first.
		lastSavedState = -1;
		
		recordDao = new RecordDao(this);
		quotationIndex = recordDao.getQuotationCount();
		Intent intent = getIntent();
		playType = intent.getIntExtra("c", 0);
		url = intent.getStringExtra("url_");
		dbVideo = (DBVideo) intent.getSerializableExtra("dbvideo");
		classRecordType = intent.getIntExtra("classrecord", 0);
		videoExtra = intent.getSerializableExtra("video");

		albumId = intent.getStringExtra("myrecord_albumId");
		videoVid = intent.getStringExtra("myrecord_videoVid");
		recordTitle = intent.getStringExtra("myrecord_title");
		recordTime = intent.getStringExtra("myrecord_time");
		recordVideoUrl = intent.getStringExtra("myrecord_videoUrl");

		downloadItem = (DownloadItem) intent.getSerializableExtra("downvideo");
		String cookie = CookieUtils.getCookie("BRILATEC_COOKIE");

		// Captures the digits between "U=ID%3D" and the next "%" in the cookie; the loop keeps the
		// last match, and with no match userId stays null. For example "U=ID%3D42%" gives "42".
		final Pattern VALUE_PATTERN = Pattern.compile("U=ID%3D([0-9]*)%");
		final Matcher matcher = VALUE_PATTERN.matcher(cookie);

		while (matcher.find()) {
			userId = matcher.group(1);
		}
		quotationTitleText = (TextView) findViewById(R.id.yuluTitleTv);
		quotationText = (TextView) findViewById(R.id.yuluTv);
		loadQuotation();

		volumeLayout = (LinearLayout) findViewById(R.id.Llvolume);
		volumeSeekBar = (VerticalSeekBar) findViewById(R.id.SBvolume);
		audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		// The seek bar range equals the music stream's maximum, so its progress maps one to one
		// onto the volume index.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volumeSeekBar.setMax(maxVolume);
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		volumeSeekBar.setProgress(currentVolume);
		volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
		volumeLayout.setVisibility(View.GONE);

		topView = getLayoutInflater().inflate(R.layout.video_player_top, null);
		// The popups are built without a size; showBottomBar and hideBottomBar give them one
		// through update.
		topPopup = new PopupWindow(topView);
		titleText = (TextView)topView.findViewById(R.id.titleTv);
		ImageButton windows = (ImageButton) topView.findViewById(R.id.windows);
		windows.setOnClickListener(new WindowButtonListener(this, windows));
		ImageButton backButton = (ImageButton) topView.findViewById(R.id.back);
		backButton.setOnClickListener(new BackClickListener(this));
		
		bottomView = getLayoutInflater().inflate(R.layout.video_player_bottom,
				null);
		bottomPopup = new PopupWindow(bottomView);

		durationText = (TextView) bottomView.findViewById(R.id.duration);
		playedText = (TextView) bottomView.findViewById(R.id.has_played);
		playButton = (ImageButton) bottomView.findViewById(R.id.button3);
		// The mute button is looked up in the activity layout, not in the bottom popup view.
		muteButton = (ImageButton) findViewById(R.id.button5);
		
		if(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0){
			muteButton.setImageResource(R.drawable.video_player_bt_sound_mute);
		}

		

		
		controlLayout = (LinearLayout) findViewById(R.id.linearl1);
		videoView.setOnErrorListener(new ErrorListener(this));

		// Chooses the video source and resume position; startPosition is only set here, never
		// applied in this method.
		switch (playType) {
		// Plays the stored URL directly, titled with the intent's record title and with no resume
		// position.
		case 997:
			videoUri = Uri.parse(dbVideo.getVideoUrl());
			if (videoUri != null) {
				videoView.stopPlayback();
				videoView.setVideoURI(videoUri);
				playButton.setImageResource(com.brilatec.ui.R.drawable.video_player_pause);
			} else {
				playButton.setImageResource(com.brilatec.ui.R.drawable.video_player_playing);
			}
			titleText.setText(recordTitle);
			break;
		// History entry: if RecordDao holds a download for videoVid, the local file is decrypted
		// and played; otherwise recordVideoUrl is streamed.
		case 998:
			DownloadItem savedItem = recordDao.getDownloadItem(videoVid);
			if (savedItem == null) {
				// A recordTime of "0" means take the position stored in RecordDao (milliseconds);
				// any other value is seconds. Stored 45000 gives 42000, stored 20000 gives 0; "45"
				// gives 42000, "12" gives 0.
				if ("0".equals(recordTime)) {
					NativeRecord rd = recordDao.getRecord(videoVid);
					if (rd != null) {
						if (rd.getPosition() < 30 * 1000) {
							startPosition = 0;
						} else {
							startPosition = rd.getPosition() - 3 * 1000;
						}
					}
				} else {

					if (Integer.parseInt(recordTime) < 30) {
						startPosition = 0;
					} else {
						startPosition = (Integer.parseInt(recordTime) - 3) * 1000;
					}
				}
				videoUri = Uri.parse(recordVideoUrl);
				if (videoUri != null) {
					videoView.stopPlayback();
					videoView.setVideoURI(videoUri);
					playButton.setImageResource(com.brilatec.ui.R.drawable.video_player_pause);
				} else {
					playButton.setImageResource(com.brilatec.ui.R.drawable.video_player_playing);
				}
			} else {

				if ("0".equals(recordTime)) {
					NativeRecord rd = recordDao.getRecord(videoVid);
					if (rd != null) {
						if (rd.getPosition() < 30 * 1000) {
							startPosition = 0;
						} else {
							startPosition = rd.getPosition() - 3 * 1000;
						}
					}
				} else {

					if (Integer.parseInt(recordTime) < 30) {
						startPosition = 0;
					} else {
						startPosition = (Integer.parseInt(recordTime) - 3) * 1000;
					}
				}
				// Replaces the intent's item so onDestroy re-encrypts this same file.
				downloadItem = savedItem;
				try {
					// The stored file is directory + fileName + suffix; it is renamed to .mp4 and
					// decrypted in place with the item's key. On any exception the no-video dialog
					// is shown and videoUri stays null.
					File outfile = new File(savedItem.getDirectory()
							+ savedItem.getFileName() + savedItem.getSuffix());
					File outfile2 = new File(savedItem.getDirectory()
							+ savedItem.getFileName() + ".mp4");
					outfile.renameTo(outfile2);
					EncryptTools.decrypt(outfile2, savedItem.getKey());
					videoUri = Uri.parse(savedItem.getDirectory() + savedItem.getFileName()
							+ ".mp4");
				} catch (Exception e) {
					e.printStackTrace();
					showNoVideoDialog();
				}
				if (videoUri != null) {
					videoView.stopPlayback();
					videoView.setVideoURI(videoUri);
					playButton.setImageResource(com.brilatec.ui.R.drawable.video_player_pause);
				} else {
					playButton.setImageResource(com.brilatec.ui.R.drawable.video_player_playing);
				}
			}
			titleText.setText(recordTitle);
			break;
		// Downloaded item: the fixed category plays the local file; other categories are validated
		// online, or played locally when there is no network.
		case 999:
			if ("品牌视频".equals(downloadItem.getCategory())) {
				NativeRecord rd = recordDao.getRecord(downloadItem.getVideoId());
				if (rd != null) {
					if (rd.getPosition() < 30 * 1000) {
						startPosition = 0;
					} else {
						startPosition = rd.getPosition() - 3 * 1000;
					}
				}

				try {
					File outfile = new File(downloadItem.getDirectory()
							+ downloadItem.getFileName() + downloadItem.getSuffix());
					File outfile2 = new File(downloadItem.getDirectory()
							+ downloadItem.getFileName() + ".mp4");
					outfile.renameTo(outfile2);
					EncryptTools.decrypt(outfile2, downloadItem.getKey());
					videoUri = Uri.parse(downloadItem.getDirectory() + downloadItem.getFileName()
							+ ".mp4");
				} catch (Exception e) {
					e.printStackTrace();
					showNoVideoDialog();
				}
				if (videoUri != null) {
					videoView.stopPlayback();
					videoView.setVideoURI(videoUri);
					playButton.setImageResource(com.brilatec.ui.R.drawable.video_player_pause);
				} else {
					playButton.setImageResource(com.brilatec.ui.R.drawable.video_player_playing);
				}
			} else {
				// Only queues the validation request; no URI is set in this branch, the response
				// goes to the two listeners.
				if (CookieUtils.isNetworkAvailable(this) == true) {
					// When either cookie is non-empty, both are concatenated into one COOKIE
					// header; with both empty the request carries no header.
					Map<String, String> headers = new HashMap<String, String>();
					boolean b1 = !CookieUtils.getCookie("BRILATEC_COOKIE").isEmpty();
					boolean b2 = !CookieUtils
							.getCookie("BRILATEC_COOKIE_SILVER").isEmpty();
					if (b1 | b2) {
						headers.put("COOKIE", CookieUtils
								.getCookie("BRILATEC_COOKIE") + CookieUtils.getCookie("BRILATEC_COOKIE_SILVER"));
					}
					GsonGetRequest<ValidateResponse> validateRequest = new GsonGetRequest<ValidateResponse>(
							String.format("https://api.videoapp.example/ClientApi/validate?aid=%s&vid=%s&time=1",
									downloadItem.getAlbumId(), downloadItem.getVideoId()), ValidateResponse.class,
							headers, new ValidateSuccessListener(this),
							new ValidateErrorListener(this));
					addRequest(validateRequest);
				} else {
					// Same local decrypt-and-play path as the fixed-category case, including the
					// 30 s resume rule.
					NativeRecord rd = recordDao.getRecord(downloadItem.getVideoId());
					if (rd != null) {
						if (rd.getPosition() < 30 * 1000) {
							startPosition = 0;
						} else {
							startPosition = rd.getPosition() - 3 * 1000;
						}
					}
					try {
						File outfile = new File(downloadItem.getDirectory()
								+ downloadItem.getFileName() + downloadItem.getSuffix());
						File outfile2 = new File(downloadItem.getDirectory()
								+ downloadItem.getFileName() + ".mp4");
						outfile.renameTo(outfile2);
						EncryptTools.decrypt(outfile2, downloadItem.getKey());
						videoUri = Uri.parse(downloadItem.getDirectory()
								+ downloadItem.getFileName() + ".mp4");
					} catch (Exception e) {
						e.printStackTrace();
						showNoVideoDialog();
					}
					if (videoUri != null) {
						videoView.stopPlayback();
						videoView.setVideoURI(videoUri);
						playButton.setImageResource(com.brilatec.ui.R.drawable.video_player_pause);
					} else {
						playButton.setImageResource(com.brilatec.ui.R.drawable.video_player_playing);
					}
				}
			}
			titleText.setText(downloadItem.getTitle());
			break;
		// Any other playType uses dbVideo: the fixed category streams its URL with the stored
		// resume position, other categories go through the DbVideo validation listeners.
		default:
			if ("品牌视频".equals(dbVideo.getCategory())) {
				NativeRecord rd = recordDao.getRecord(dbVideo.getVideoId());
				if (rd != null) {
					if (rd.getPosition() < 30 * 1000) {
						startPosition = 0;
					} else {
						startPosition = rd.getPosition() - 3 * 1000;
					}
				}
				videoUri = Uri.parse(dbVideo.getVideoUrl());
				if (videoUri != null) {
					videoView.stopPlayback();
					videoView.setVideoURI(videoUri);
					playButton.setImageResource(com.brilatec.ui.R.drawable.video_player_pause);
				} else {
					playButton.setImageResource(com.brilatec.ui.R.drawable.video_player_playing);
				}
			} else {
				Map<String, String> headers = new HashMap<String, String>();
				boolean b1 = !CookieUtils.getCookie("BRILATEC_COOKIE").isEmpty();
				boolean b2 = !CookieUtils.getCookie(
						"BRILATEC_COOKIE_SILVER").isEmpty();
				if (b1 | b2) {
					headers.put("COOKIE", CookieUtils
							.getCookie("BRILATEC_COOKIE") + CookieUtils.getCookie("BRILATEC_COOKIE_SILVER"));
				}
				GsonGetRequest<ValidateResponse> validateRequest = new GsonGetRequest<ValidateResponse>(
						String.format("https://api.videoapp.example/ClientApi/validate?aid=%s&vid=%s&time=1",
								dbVideo.getAlbumId(), dbVideo.getVideoId()), ValidateResponse.class,
						headers, new DbVideoValidateSuccessListener(this),
						new DbVideoValidateErrorListener(this));
				addRequest(validateRequest);
			}
			titleText.setText(dbVideo.getTitle());
			break;
		}

		// Listeners are attached after the source is chosen; the progress bar comes from the
		// bottom popup view.
		videoView.setMySizeChangeLinstener(new SizeChangeListener(this));
		playButton.setOnClickListener(new PlayClickListener(this));
		muteButton.setOnClickListener(new MuteClickListener(this));
		progressSeekBar = (SeekBar) bottomView.findViewById(R.id.seekbar);

		progressSeekBar
				.setOnSeekBarChangeListener(new ProgressSeekListener(this));

		// setVideoSize and the popup sizes read these metrics.
		updateScreenSize();
		
		gestureDetector = new GestureDetector(new GestureListener(this));
		videoView.setOnPreparedListener(new PreparedListener(this));
		videoView.setOnCompletionListener(new CompletionListener(this));
	}
	
	
	protected void onStart() {
		super.onStart();
	}


	protected void onResume() {
		super.onResume();
		// Seeking, starting and pausing shows the frame at the saved position and leaves playback
		// paused.
		if (skipResume == false) {
			videoView.seekTo(savedPosition);
			videoView.start();
			videoView.pause();
		} else {
			skipResume = false;
		}

		// The pause icon and the auto-hide timer are set only when playback is actually running.
		if (videoView.isPlaying()) {
			playButton.setImageResource(com.brilatec.ui.R.drawable.video_player_pause);
			scheduleHideControls();
		}
		Log.d("REQUEST", "NEW AD !");

	}

	/**
	 * Saves the position before pausing so onResume can seek back to it.
	 */
	protected void onPause() {
		super.onPause();
		savedPosition = videoView.getCurrentPosition();
		videoView.pause();
		playButton.setImageResource(com.brilatec.ui.R.drawable.video_player_playing);
	}


	protected void onDestroy() {
		try {
			// Rebuilds the path of the decrypted .mp4 copy; if downloadItem is null or any step
			// fails, the exception is printed and the rest of onDestroy still runs.
			File outfile2 = new File(downloadItem.getDirectory() + downloadItem.getFileName()
					+ ".mp4");
			
			// The file is encrypted again with the reversed key before it gets its stored name back.
			String key = downloadItem.getKey();
			// Builds the key back to front, so "k1x" gives "x1k".
			String reversedKey = "";
			int length = key.length();
			while(length>0){
				reversedKey += key.charAt(length-1);
				length--;
			}
			EncryptTools.encrypt(outfile2, reversedKey);
			File outfile = new File(downloadItem.getDirectory() + downloadItem.getFileName()
					+ downloadItem.getSuffix());
			outfile2.renameTo(outfile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		endTime = System.currentTimeMillis();
		// Writes the 25 entries of digits as unpadded hex, from the last entry to the first.
		String md5Data = String.format("%x%x%x%x%x%x%x%x%x%x%x%x%x%x%x%x%x%x%x%x%x%x%x%x%x", digits[24], digits[23],
				digits[22], digits[21], digits[20], digits[19], digits[18],
				digits[17], digits[16], digits[15], digits[14], digits[13],
				digits[12], digits[11], digits[10], digits[9], digits[8],
				digits[7], digits[6], digits[5], digits[4], digits[3],
				digits[2], digits[1], digits[0]);
		// No line is recorded while startTime is null. Otherwise the line is
		// clientId|userId,videoId,start s,end s,duration s,exitPosition,md5Data,albumId; for start
		// 120000 ms and end 300000 ms this gives 120,300,180.
		if (startTime != null) {
				if(playType == 999){
					statsReporter.appendRecord(CookieUtils.getClientId() + "|" + userId
							+ "," + downloadItem.getVideoId() + "," + startTime
							/ 1000l + "," + endTime / 1000l + ","
							+ ((endTime - startTime) / 1000l) + "," + exitPosition
							+ "," + md5Data + "," + downloadItem.getAlbumId() + ";");
				
				}else if(playType == 998){
					statsReporter.appendRecord(CookieUtils.getClientId() + "|" + userId
							+ "," + videoVid + "," + startTime
							/ 1000l + "," + endTime / 1000l + ","
							+ ((endTime - startTime) / 1000l) + "," + exitPosition
							+ "," + md5Data + "," + albumId + ";");
					
				}else{
					statsReporter.appendRecord(CookieUtils.getClientId() + "|" + userId
							+ "," + dbVideo.getVideoId() + "," + startTime
							/ 1000l + "," + endTime / 1000l + ","
							+ ((endTime - startTime) / 1000l) + "," + exitPosition
							+ "," + md5Data + "," + dbVideo.getAlbumId() + ";");
				}
				
		}

		// Both popups are dismissed together, only when the bottom one is showing.
		if (bottomPopup.isShowing()) {
			bottomPopup.dismiss();
			topPopup.dismiss();
		}
		handler.removeMessages(SHOW_PROGRESS);
		handler.removeMessages(FADE_OUT);
		if (videoView.isPlaying()) {
			videoView.stopPlayback();
		}
		// A separate ExitHelper reads what has been stored; when records exist and getRecords
		// returns non-null, UploadRecordTask sends them.
		ExitHelper exitHelper = new ExitHelper(VideoPlayerActivity.this);
		if (exitHelper.hasRecords()) {
			String recordUrl = exitHelper.getRecords();
			if (recordUrl != null) {
				new UploadRecordTask(VideoPlayerActivity.this, recordUrl, exitHelper).execute();
			}
		}

		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;
		int action = event.getAction();

		if (keyCode == KeyEvent.KEYCODE_BACK) { // 如果点击的是返回键
			// Position in whole seconds, so 95400 ms gives 95, used in the playback line written
			// by onDestroy.
			exitPosition = videoView.getCurrentPosition() / 1000;
			// Back is consumed here; leaving is left to the dialog's confirm listener.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					VideoPlayerActivity.this);
			builder.setMessage("您当前正在播放视频，您确定要退出视频播放么？");
			builder.setPositiveButton(R.string.ok,
					new ExitConfirmListener(this));
			builder.setNegativeButton(R.string.cancel,
					new ExitCancelListener(this));
			builder.create().show();
		} else {
			// Other keys re-read the stream volume on both down and up to sync the seek bar, then
			// fall through to default handling so volume keys still act.
			if (action == KeyEvent.ACTION_DOWN) {
				currentVolume = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				volumeSeekBar.setProgress(currentVolume);
				if (currentVolume == 0) {
					muteFlag = 0;
				}
			} else if (action == KeyEvent.ACTION_UP) {
				currentVolume = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				volumeSeekBar.setProgress(currentVolume);
			}

			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	/**
	 * Touches go to the gesture detector first and reach default handling only if it does not
	 * consume them.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = gestureDetector.onTouchEvent(event);
		if (!consumed) {
			event.getAction();

			consumed = super.onTouchEvent(event);
		}
		return consumed;
	}

	private int maxVolume;
	
	/**
	 * Recomputes the screen size, cancels the pending hide and collapses the controls if they were
	 * shown.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		updateScreenSize();
		
		if (controlsShown) {
			cancelHideControls();
			hideBottomBar();
		}

		super.onConfigurationChanged(newConfig);
	}

	/**
	 * The bottom bar gets a quarter of the screen height, so a 720 px screen gives 180.
	 */
	private void updateScreenSize() {
		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		bottomBarHeight = screenHeight / 4;
	}

	/**
	 * Shrinks the popups to zero height instead of dismissing them, so they stay showing and
	 * showBottomBar can restore them with update; nothing happens if the bottom popup is not
	 * showing.
	 */
	final void hideBottomBar() {
		if (bottomPopup.isShowing()) {
			bottomPopup.update(0, 0, 0, 0);
			topPopup.update(0, 0, screenWidth, 0);
			volumeLayout.setVisibility(View.GONE);
			controlsShown = false;
		}
	}

	/**
	 * Posts FADE_OUT to handler after 6868 ms; cancelHideControls removes it.
	 */
	final void scheduleHideControls() {
		handler.sendEmptyMessageDelayed(FADE_OUT, 6868);
	}

	/**
	 * The bottom bar takes the full width at bottomBarHeight; the top bar is 60 px high in either
	 * orientation.
	 */
	final void showBottomBar() {
		bottomPopup.update(0, 0, screenWidth, bottomBarHeight);
		if(isLandscape){
			topPopup.update(0, 0, screenWidth, 60);
		}else{
			topPopup.update(0, 0, screenWidth, 60);
		}
		controlsShown = true;
	}

	final void cancelHideControls() {
		handler.removeMessages(FADE_OUT);
	}
	int touchX;
	int touchY;
	float touchDistance;
	int startPosition;
	private int pendingIndex = -1;

	/**
	 * Index 0 stretches the video to the screen, 1 fits its aspect ratio, any other index changes
	 * nothing.
	 */
	final void setVideoSize(int index) {
		videoView.getLayoutParams();
		switch (index) {
		case 0:
			Log.d("VideoPlayerActivity", "screenWidth: " + screenWidth + " " + "screenHeight: "
					+ screenHeight);
			videoView.setVideoScale(screenWidth, screenHeight);
			getWindow().addFlags(LayoutParams.FLAG_FULLSCREEN);
			break;
		case 1:
			int mVideoWidth = videoView.getVideoWidth();
			int mVideoHeight = videoView.getVideoHeight();

			int width = screenWidth + 25;
			int height = screenHeight;
			// Fit the video's aspect ratio into the available area.
			if (mVideoWidth > 0 && mVideoHeight > 0) {
				// With a 1280x720 screen the area is 1305x720; a 640x480 video fails the first
				// test (460800 < 626400), so width becomes 720*640/480 = 960.
				if (mVideoWidth * height > width * mVideoHeight) {
					height = width * mVideoHeight / mVideoWidth;
				} else if (mVideoWidth * height < width * mVideoHeight) {
					width = height * mVideoWidth / mVideoHeight;

				}
			}
			videoView.setVideoScale(width, height);
			// The window ends in full-screen mode either way.
			getWindow().clearFlags(LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(LayoutParams.FLAG_FULLSCREEN);
			break;
		}
	}

	void saveRecord(Object... args) {
		// Position in milliseconds from the player; "complete" resets it to 0 so the next play
		// starts at the beginning, while "up", "next" or no argument keep the current position.
		startPosition = videoView.getCurrentPosition();
		if (args.length > 0) {

			String action = (String) args[0];

			if ("complete".equals(action)) {
				startPosition = 0;
			} else if ("up".equals(action)) {
			} else if ("next".equals(action)) {
			}
		}
		// Fields are filled by playType; a 998 record keeps only album, video id, the URL as file
		// name, title and position.
		NativeRecord record = new NativeRecord();
		if (playType == 999) {
			record.setAlbumId(downloadItem.getAlbumId());
			record.setVideoId(downloadItem.getVideoId());
			record.setShareTitle(downloadItem.getShareTitle());
			record.setFileName(downloadItem.getFileName());
			record.setDirectory(downloadItem.getDirectory());
			record.setTitle(downloadItem.getTitle());
			record.setSuffix(downloadItem.getSuffix());
			record.setKey(downloadItem.getKey());
			record.setCategory(downloadItem.getCategory());
			record.setPosition(startPosition);
			// Any existing record for this video id is deleted before the new one is inserted.
			if (recordDao.getRecord(record.getVideoId()) != null) {
				recordDao.deleteRecord(record.getVideoId());
				recordDao.insertRecord(record);
			} else {
				recordDao.insertRecord(record);
			}

		} else if (playType == 998) {
			record.setAlbumId(albumId);
			record.setVideoId(videoVid);
			record.setFileName(recordVideoUrl);
			record.setTitle(recordTitle);
			record.setPosition(startPosition);
			if (recordDao.getRecord(record.getVideoId()) != null) {
				recordDao.deleteRecord(record.getVideoId());
				recordDao.insertRecord(record);
			} else {
				recordDao.insertRecord(record);
			}
		} else {
			record.setAlbumId(dbVideo.getAlbumId()); // aid
			record.setVideoId(dbVideo.getVideoId()); // videoid
			record.setShareTitle(dbVideo.getShareTitle());
			record.setFileName(dbVideo.getVideoUrl());
			// For dbVideo sources, directory and key hold the fixed strings "downloaditem" and
			// "down" instead of item values.
			record.setDirectory("downloaditem");
			record.setTitle(dbVideo.getTitle()); // title
			record.setSuffix(dbVideo.getSuffix());
			record.setKey("down");
			record.setCategory(dbVideo.getCategory());
			record.setPosition(startPosition);
			
			if (recordDao.getRecord(record.getVideoId()) != null) {
				recordDao.deleteRecord(record.getVideoId());
				recordDao.insertRecord(record);
			} else {
				recordDao.insertRecord(record);
			}
		}

	}
	/**
	 * Shown when the rename or decryption of a local file throws in onCreate; both buttons go to
	 * their own listeners.
	 */
	public void showNoVideoDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayerActivity.this);
		builder.setMessage(R.string.vide_player_no);
		builder.setPositiveButton(R.string.ok, new NoVideoConfirmListener(this));
		builder.setNegativeButton(R.string.cancel,
				new NoVideoCancelListener(this));
		builder.create().show();
	}
	int exitPosition;
	 int[] digits = new int[25];
	private static boolean isFirstStart = false;
	boolean isValidated;
	boolean isSeeking = false;
	boolean isVolumeShown = false;
	private boolean isDragging = false;
	private boolean isCompleted = false;
	boolean isPlayingBeforePause;
	/**
	 * Receives FADE_OUT and SHOW_PROGRESS messages posted by this screen.
	 */
	Handler handler = new PlayerHandler(this);
	RecordDao recordDao;
	
	/**
	 * Picks a random quotation index and shows its title and content, the content indented by two
	 * tabs.
	 */
	public void loadQuotation() {
		int quotationSize = randomIndex(quotationIndex);
		QuotationBeans quotations = recordDao.getQuotation(quotationSize);
		quotationTitleText.setText(quotations.getTitle());
		quotationText.setText("\t\t" + quotations.getContent());

	}

	// Returns a random index in [1, arraySize), skipping 0.
	public int randomIndex(int arraySize) {
		Random random = new Random();
		// Random.nextInt needs a positive bound, so quotationIndex must be above zero; a draw of 0
		// is redrawn by recursion.
		int index = random.nextInt(arraySize);
		if (index == 0) {
			index = randomIndex(arraySize);
		}
		return index;
	}
}
