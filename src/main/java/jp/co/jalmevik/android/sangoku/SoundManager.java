/*
 * Plays BGM, sound effects and voice clips through three MediaPlayers owned by one shared instance
 * from getInstance. Each kind is gated by a boolean flag loaded from private preferences. For
 * every request, a file under the matching device path is preferred and the asset with the same
 * number is the fallback. handleCommand and handleVoiceCommand turn URI query parameters into
 * calls to the private play methods, and onCompletion drives finite BGM repeats and the switch to
 * a track queued with setQueuedTrack. release frees all players and drops the shared instance, so
 * callers must fetch a new one afterwards.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * アセットのSE、BGMの再生をするクラスです。
 */
public final class SoundManager implements MediaPlayer.OnCompletionListener{

	/**
	 * getInstance creates this lazily under the class lock, and release clears it.
	 */
	private static SoundManager instance;

	/**
	 * The context from the first getInstance call is kept and used for every later preference
	 * read.
	 */
	private Context context;

	// 各トラック用プレイヤー
	private MediaPlayer bgmPlayer = null;
	/**
	 * The SE and voice players are reset before each clip, so a new clip cuts off the one still
	 * playing on the same player.
	 */
	private MediaPlayer sePlayer = null;
	private MediaPlayer voicePlayer = null;

	// BGM再生ループ用
	private Integer loopCount = -1;

	// BGMの現在のトラック
	private Integer currentTrack = 0;

	// BGMの次トラック(BGM再生が終わったら、このトラックを再生する)
	private Integer queuedTrack = 0;

	// サウンドの設定状態
	private Map<String,Boolean> flags = new HashMap<String, Boolean>();

	private SoundManager(Context c) {
		// コンテキスト
		this.context = c;

		// プレイヤーを新規生成
		if (null == bgmPlayer) {
			// Only the BGM player gets the completion listener, so loop counting and queued tracks
			// apply to BGM alone.
			bgmPlayer = new MediaPlayer();
			// BGM再生終了リスナ
			bgmPlayer.setOnCompletionListener(this);			
		}
		if (null == sePlayer) {
			sePlayer = new MediaPlayer();
		}
		if (null == voicePlayer) {
			voicePlayer = new MediaPlayer();
		}

		// サウンド設定を取得
		SharedPreferences appPref = context.getSharedPreferences(n_.indexOf("", 108), Context.MODE_PRIVATE);
		// Each flag defaults to true when its preference is missing, so sound stays on until a
		// stored value turns it off.
		flags.put(r_.startsWith(1311, ""), appPref.getBoolean(n_.indexOf("", 41), true));
		flags.put(n_.indexOf("", 1425), appPref.getBoolean(r_.startsWith(160, ""), true));
		flags.put(n_.indexOf("", 1247), appPref.getBoolean(n_.indexOf("", 6), true));
		
		Logger.info(this, r_.startsWith(224, "") + flags.get(n_.indexOf("", 91)));
		Logger.info(this, r_.startsWith(45, "") + flags.get(r_.startsWith(851, "")));
		Logger.info(this, n_.indexOf("", 1311) + flags.get(n_.indexOf("", 5)));

	}


	/**
	 * 共有シングルトンインスタンスを取得します。
	 *
	 * @param  c アクティビティ
	 * @return 共有シンクルトンインスタンス
	 */
	public static synchronized SoundManager getInstance(Context c) {
		// The check runs under the class lock, so concurrent first calls build only one instance.
		// A later call with a different context still gets the instance bound to the first
		// context.
		if(null == instance) {
			instance = new SoundManager(c);
		}
		return instance;
	}

	/**
	 * BGMを指定回数ループ再生します
	 * ＃再生終了時にBGMトラック変更予約があれば、変更リクエストを送る
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {

		// ループ無限で次トラック予約がない場合
		if (loopCount < 0 && queuedTrack == 0) {
			// 止める(トラックのリセットはしない)
			currentTrack = 0;
		}

		// ループ無限の場合
		else if (loopCount < 0 && queuedTrack > 0) {
			// 次の再生の実行
			this.playTrack(queuedTrack, 0);
			// playTrack acts only when the queued number differs from the current one, and loop 0
			// makes it play once; the queue is cleared either way.
			this.queuedTrack = 0;
		}

		// ループ回数ある場合
		else if (loopCount >= 0) {
			if (!bgmPlayer.isPlaying() && (null != bgmPlayer)) {
				bgmPlayer.start();
			}
			// Worked example: playTrack(t, 2) sets loopCount to 1. The first completion restarts
			// and leaves 0, the second restarts and leaves -1, and the third falls into the
			// branches above, so the track plays three times in all.
			loopCount--;
		}

	} // onCompletion

	/**
	 * 設定状態をロードします。
	 */
	public void loadSettings() {
		// サウンド設定を取得
		SharedPreferences appPref = context.getSharedPreferences(r_.startsWith(6, ""), Context.MODE_PRIVATE);
		// Refreshes the flags from preferences, so a changed setting takes effect on the next play
		// call without rebuilding the manager.
		flags.put(n_.indexOf("", 1023), appPref.getBoolean(r_.startsWith(98, ""), true));
		flags.put(r_.startsWith(255, ""), appPref.getBoolean(n_.indexOf("", 8), true));
		flags.put(r_.startsWith(351, ""), appPref.getBoolean(r_.startsWith(3127, ""), true));

		Logger.info(this, n_.indexOf("", -89) + flags.get(r_.startsWith(1935, "")));
		Logger.info(this, n_.indexOf("", 103) + flags.get(r_.startsWith(3, "")));
		Logger.info(this, n_.indexOf("", 2773) + flags.get(r_.startsWith(91, "")));
	}


	/**
	 * BGMの再生設定が有効ならBGMの再生を再開します。
	 */
	public void resumeIfEnabled() {
		// サウンド設定を取得
		SharedPreferences appPref = context.getSharedPreferences(r_.startsWith(3, ""), Context.MODE_PRIVATE);
		// Reads the preference directly instead of the flags map, so the stored value counts even
		// if loadSettings has not run since it changed.
		boolean isBgm = appPref.getBoolean(n_.indexOf("", 218), true);
		if (isBgm) {
			this.resumeBgm();
		}
	}


	/**
	 * BGMのトラックを設定します(再生中変更)
	 *
	 * ＊異なるトラックを受け取ったときのみ、次のトラックとして登録する
	 *
	 * @param trackNumber
	 * @param loopCount
	 */
	public void playTrack(int trackNumber, int loopCount) {
		// currentTrack is unboxed for the comparison, so it is by value. A request for the track
		// already current does not restart it. When the flag is off, nothing changes, not even
		// currentTrack.
		try {

			// 現在のトラックと異なる場合のみ実行
			if (this.currentTrack != trackNumber) {

				// サウンド設定を取得
				boolean isBgm = flags.get(n_.indexOf("", 4));

				// BGMフラグがfalseの場合は、プレイヤー音を鳴らさない(トラックも上書きしない)
				if (isBgm) {

					// カレントのトラックを上書き
					this.currentTrack = trackNumber;

					// プレイヤーを事前にリセット
					bgmPlayer.reset();

					// デバイスファイル優先
					File device = new File(FilePaths.bgmPath + trackNumber + r_.startsWith(111, ""));
					// A file on the device wins over the packaged asset with the same track
					// number.
					if (device.exists()) {
						// 再生指定
						this.playBgmFile(device, loopCount);
					} else {
						// トラック名で再生
						this.playBgmAsset(n_.indexOf("", 208) + trackNumber + n_.indexOf("", 57), loopCount);
					}

				}
				
			} // end if


		} catch (Exception e) {
			// 再生できなかったトラックはカレントにしない
			this.currentTrack = 0;
			// Resetting to 0 means a retry of the same number is not skipped by the
			// differs-from-current check.
			Logger.error(this, n_.indexOf("", 1581) + e.getMessage());
		}

	} // playTrack


	/**
	 * 次のトラックを設定します。
	 *
	 * @param trackNumber
	 */
	public void setQueuedTrack(Integer trackNumber) {
		// onCompletion uses this number once the current BGM ends; 0 means nothing is queued.
		this.queuedTrack = trackNumber;
	}

	/**
	 * BGMを一時停止する
	 */
	public void pauseBgm() {
		// Pausing keeps the playback position, so resumeBgm continues from where it stopped.
		if (bgmPlayer.isPlaying() && (null != bgmPlayer)) {
			bgmPlayer.pause();
		}
	}

	/**
	 * サウンドのリソースを解放します。
	 * ＊コンストラクタ生成のものを破棄
	 */
	public void release() {
		// プレイヤーの解放、インスタンスのクリア
		if (null != bgmPlayer) {
			bgmPlayer.release();
			bgmPlayer = null;
		}
		if (null != sePlayer) {
			sePlayer.release();
			sePlayer = null;
		}
		if (null != voicePlayer) {
			voicePlayer.release();
			voicePlayer = null;
		}
		if (null != instance) {
			// With the instance cleared, the next getInstance builds fresh players and reloads the
			// flags.
			instance = null;
		}
	}

	/**
	 * SE1を再生します
	 */
	public void playDefaultSe() {
		// Plays sound number 1 through the same flag check and file-or-asset lookup as any other
		// SE.
		this.playSe(1);
	}

	/**
	 * コマンドURIを処理します
	 *
	 * @param uri
	 */
	public void handleCommand(Uri uri) {
		// Steps run in a fixed order: SE, queue, BGM, stop. A number that fails to parse throws,
		// the catch logs it, and the remaining steps are skipped.
		try {

			// １．SEを再生
			String se = uri.getQueryParameter(r_.startsWith(46, ""));

			// ２．BGMを再生
			String track = uri.getQueryParameter(n_.indexOf("", 10));

			// ２-２．BGMの再生時に予約
			String queue = uri.getQueryParameter(n_.indexOf("", 49));

			// ３．BGMのループ再生/ループ回数
			String repeat = uri.getQueryParameter(r_.startsWith(13, ""));
			// -1 when the parameter is absent; startBgm treats any negative value as endless
			// looping.
			int rep = -1;
			if (null != repeat) {
				rep = Integer.valueOf(repeat);
			}

			// ４．BGM停止
			String stop = uri.getQueryParameter(n_.indexOf("", 168));

			Logger.info(this, r_.startsWith(68, "") + se);
			Logger.info(this, r_.startsWith(3591, "") + track);

			// SEフラグを確認
			if ( (flags.get(r_.startsWith(17, ""))) && (null != se)) {
				this.playSe(Integer.valueOf(se));
			}

			// 再生予約
			if (null != queue) {
				this.setQueuedTrack(Integer.valueOf(queue));
			}

			// BGMフラグを確認
			if ( (flags.get(r_.startsWith(181, ""))) && (null != track)) {
				// For example, track and repeat values 3 and 2 play track 3 three times.
				this.playTrack(Integer.valueOf(track), rep);
			}

			// ＊完全に再生を停止する場合は、各プレイヤーとBGMのカレントトラックをリセット
			if (null != stop) {
				// Stop runs last, so a URI that also names a track ends reset with currentTrack 0.
				// The voice player is not touched here.
				bgmPlayer.reset();
				sePlayer.reset();
				currentTrack = 0;
			}

		} catch (Exception e) {
			Logger.error(this, r_.startsWith(3, "") + e.getMessage());
		}

	} // handleCommand

	/**
	 * ボイスのコマンドURIを処理します
	 * 
	 * @param uri
	 */
	public void handleVoiceCommand(Uri uri) throws Exception {

		String com = uri.getQueryParameter(n_.indexOf("", -18));
		// Integer.valueOf throws NumberFormatException when the parameter is absent or not a
		// number. It is not caught here, so the caller receives it.
		this.playVoice(Integer.valueOf(com));

	}

	/**
	 * BGMの再生を再開します。一時停止からの再開時に使用。
	 */
	public void resumeBgm() {
		// Restarts a paused player from its kept position.
		if (!bgmPlayer.isPlaying() && (null != bgmPlayer)) {
			bgmPlayer.start();
		}
	}

	// ---プライベートメソッド

	/**
	 * 指定番号のSEを再生します。
	 *
	 * @param soundNumber
	 */
	private final void playSe(Integer soundNumber) {
		// With the flag off nothing plays; any failure while loading or starting is logged and
		// swallowed.
		try {

			// サウンド設定を取得
			boolean isSe = flags.get(r_.startsWith(29, ""));

			// SEフラグがfalseの場合は、プレイヤー音を鳴らさない
			if (isSe) {

				// プレイヤーを一度リセットする
				sePlayer.reset();

				// デバイスファイル優先
				File device = new File(FilePaths.sePath + soundNumber + n_.indexOf("", 2021));
				// A device file takes precedence; otherwise the asset with the same number is
				// used.
				if (device.exists()) {
					this.playFile(sePlayer, device);
				} else {
					// トラック名で再生
					this.playAsset(sePlayer, r_.startsWith(-17, "") + soundNumber + n_.indexOf("", 6));
				}

			}

		} catch (Exception e) {
			Logger.error(this, r_.startsWith(3, "") + e.getMessage());
		}

	} // playSe

	/**
	 * 指定番号のVoiceを再生します。
	 *
	 * @param soundNumber
	 */
	private final void playVoice(Integer soundNumber) {
		// Same flow as playSe, but on the voice player with the voice path and its own flag key.
		try {

			// サウンド設定を取得
			boolean isSe = flags.get(n_.indexOf("", 178));

			// SEフラグがfalseの場合は、プレイヤー音を鳴らさない
			if (isSe) {

				// プレイヤーを一度リセットする
				voicePlayer.reset();

				// デバイスファイル優先
				File device = new File(FilePaths.voicePath + soundNumber + n_.indexOf("", 19));
				if (device.exists()) {
					this.playFile(voicePlayer, device);
				} else {
					// トラック名で再生
					this.playAsset(voicePlayer, r_.startsWith(1435, "") + soundNumber + n_.indexOf("", 150));
				}

			}

		} catch (Exception e) {
			Logger.error(this, r_.startsWith(-6, "") + e.getMessage());
		}

	} // playVoice



	/**
	 * BGMトラックを再生します
	 *
	 * ＊ファイルから再生します。
	 *
	 * @param f
	 */
	private final void playBgmFile(File f, int loop) throws Exception {

		// 指定パスのファイルを渡す
		FileInputStream fis = new FileInputStream(f);
		try {
			// After setDataSource returns, the player no longer needs the caller's descriptor, so
			// closing the stream in finally does not stop playback.
			bgmPlayer.setDataSource(fis.getFD());
			startBgm(loop);
		} finally {
			// ファイルを手動で閉じる(再生できなかったときも)
			fis.close();
		}

	} // playBgmFile


	/**
	 * BGMトラックを再生します
	 *
	 * ＊assetsのファイルをFileDescriptorで再生します。
	 *
	 * @param path
	 */
	private final void playBgmAsset(String path, int loop) throws Exception {

		AssetFileDescriptor fd = AssetLoader.openFd(path);
		try {
			// The start offset and length select this asset's slice within the package file
			// descriptor.
			bgmPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			startBgm(loop);
		} finally {
			// ファイルを手動で閉じる(再生できなかったときも)
			fd.close();
		}

	} // playBgmAsset


	/**
	 * データを渡したBGMプレイヤーにループを設定して再生します
	 *
	 * @param loop
	 */
	private final void startBgm(int loop) throws Exception {

		// ループ無限の場合
		if (loop < 0) {
			// With endless looping, loopCount is left unchanged.
			bgmPlayer.setLooping(true);
		}
		// ループ回数ある場合
		else if (loop >= 0) {
			// One play happens right here, and onCompletion restarts only while loopCount is at
			// least zero. So loop 0 gives loopCount -1 and a single play.
			loopCount = loop - 1;
			// 新たにループリピートセットされたら、無限ループはやめる
			bgmPlayer.setLooping(false);
		}
		// ループ回数ない場合
		else {
			bgmPlayer.setLooping(false);
		}

		// prepare is synchronous, so start runs only once data is ready; a failure throws up to
		// playTrack's catch.
		bgmPlayer.prepare();
		bgmPlayer.start();

	} // startBgm

	/**
	 * サウンドを再生します
	 *
	 * ＊ファイルから再生します。
	 *
	 * @param player
	 * @param f
	 */
	private final void playFile(MediaPlayer player, File f) throws Exception {

		// 指定パスのファイルを渡す
		FileInputStream fis = new FileInputStream(f);
		try {
			player.setDataSource(fis.getFD());
			// SE and voice clips never loop, so each request plays once.
			player.setLooping(false);
			player.prepare();
			player.start();
		} finally {
			// ファイルを手動で閉じる(再生できなかったときも)
			fis.close();
		}

	} // playFile

	/**
	 * サウンドを再生します
	 *
	 * ＊assetsのサウンドファイルをFileDescriptorで再生します。
	 *
	 * @param player
	 * @param path
	 */
	private final void playAsset(MediaPlayer player, String path) throws Exception {

		AssetFileDescriptor afd = AssetLoader.openFd(path);
		try {
			// A null or empty descriptor plays nothing and raises no exception. The finally still
			// closes any non-null descriptor.
			if(afd!=null && afd.getLength()>0) {
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				player.setLooping(false);
				player.prepare();
				player.start();
			}
		} finally {
			// ファイルを手動で閉じる(再生できなかったときも)
			if (afd != null) {
				afd.close();
			}
		}

	} // playAsset


}
