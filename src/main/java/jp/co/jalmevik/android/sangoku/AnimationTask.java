/*
 * Holds the settings that the slide animations share. resetState reads the direction and display
 * time from the parent data, then derives a duration in milliseconds and a starting offset.
 * applyAnimation copies that duration onto an Animation, and sendMessage reports progress through
 * the handler stored by setMessageHandler. resetState must run before applyAnimation, and
 * setMessageHandler before sendMessage; otherwise the duration is still zero or the handler is
 * null.
 */
package jp.co.jalmevik.android.sangoku;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;

/**
 * アニメーションの共通処理を提供します。
 */
public class AnimationTask {

	/**
	 * 親のデータです。
	 */
	protected SettingsData parent;

	/**
	 * アニメーションの進行状況を画面ハンドラへ送ります。
	 */
	protected Handler handler;

	/**
	 * 実行時間を保持します。
	 */
	protected float duration;

	/**
	 * オフセットを保持します。
	 */
	protected int offset;

	/**
	 * 方向を保持します。
	 */
	protected int orientation;


	/**
	 * コンストラクタです。
	 *
	 * @param arg 親データ
	 */
	protected AnimationTask(SettingsData arg){
		// The parent is read again on each resetState, so changes made to it between animations
		// take effect at the next reset.
		this.parent = arg;
	}


	/**
	 * 初期化します。各アニメーションの開始時に実行してください。
	 */
	protected void resetState(){

		// アニメーションの方向
		this.orientation = parent.getColsV();

		// アニメーションの所要時間
		computeDuration();

		// アニメーション開始時に使用する座標のオフセット
		computeOffset();
	}


	/**
	 * 各アニメーションで共通の属性を設定します。
	 *
	 * @param animation アニメーションインスタンス
	 */
	protected void applyAnimation(Animation animation){
		// A zero start offset makes the animation begin as soon as it is started.
		animation.setStartOffset(0);
		// The cast truncates the float duration to whole milliseconds, so 1500.7 becomes 1500.
		animation.setDuration((long) duration);
		// Fill-after keeps the final transform when the animation ends instead of snapping back to
		// the start.
		animation.setFillAfter(true);
	}


	/**
	 * 親からのハンドラを格納します。
	 *
	 * @param extra 親ハンドラ
	 */
	protected void setMessageHandler(Handler extra){
		this.handler = extra;
	}


	/**
	 * アニメーションの進行状況を、親を介して画面へ送信します。
	 *
	 * @param arg 進行状況通知メッセージ
	 */
	protected void sendMessage(int arg){
		// A new Message is built on every call with only what set, and the handler is used as
		// stored.
		Message message = new Message();
		message.what = arg;
		handler.sendMessage(message);
	}


	/**
	 * 実行時間を計算します(秒からミリ秒へ)。
	 */
	private void computeDuration(){
		// Converts seconds to milliseconds: a display time of 2.5 gives 2500.0.
		duration = parent.getDisplaySec() * 1000.0F;
	}


	/**
	 * オブジェクト滑走アニメーション開始時の座標を求めます。
	 */
	private void computeOffset(){

		// サイズの2倍だけ移動させる
		int size = (int) (parent.getHeight() * LayoutMetrics.scale);
		// Only orientation 1 gets a nonzero offset; any other orientation starts at 0.
		if(orientation==1){
			if(parent.getPosition()==1){
				// Unary minus binds before the shift, so this is twice the negated size. With
				// height 50 and scale 1.5, size truncates to 75 and the offset is -150; any
				// position other than 1 gives +150.
				offset = -size << 1;
			}else{
				offset = size << 1;
			}
		}else{
			offset = 0;
		}

	}

}
