/*
 * Timer task that steps a FramesImageView through its frames. Each tick advances the view's shared
 * frameIndex and wraps it by the frame count. It then posts to the creating thread's Handler,
 * which sets the image and schedules a fresh task after that frame's duration. The frames are
 * chained one after another this way.
 */
package jp.co.jalmevik.android.sangoku;

import android.os.Handler;

import java.util.ArrayList;
import java.util.TimerTask;

import jp.co.jalmevik.android.app.appInfo.FrameImagesData;
import jp.co.jalmevik.android.app.view.FramesImageView;

public class FrameAnimationTask extends TimerTask{
	private FramesImageView imageView;
	private ArrayList<FrameImagesData> frames;
	private FrameImagesData currentFrame;
	private Handler handler;
	private int frameIndex = 0;
	private int frameCount = 0;
	
	public FrameAnimationTask(ArrayList<FrameImagesData> frames,FramesImageView imageView) {
		this.imageView = imageView;
		// Handler() binds to the constructing thread's Looper, so the task must be built on a
		// looper thread.
		this.handler = new Handler();
		this.frames = frames;
		this.frameCount = frames.size();
	}
	
	@Override
	public void run(){
		// With no frames, nothing is posted and the chain stops.
		if(frameCount != 0) {
			this.imageView.frameIndex++;
			// With 3 frames, a counter of 4 selects frame 1.
			this.frameIndex = this.imageView.frameIndex % frameCount;
			this.currentFrame = frames.get(frameIndex);
			
			//描画更新のイベントを登録
			this.handler.post(new Runnable(){
				 @Override
				 public void run(){
					 imageView.setImagePath(currentFrame.path); //再描画
					 imageView.restartTimer().schedule(imageView.restartFrameTask(), currentFrame.duration);
				 }
			});
		}
	}
}
