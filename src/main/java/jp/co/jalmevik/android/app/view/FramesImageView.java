/*
 * A UIImageView that steps through a list of frames on a Timer. bind takes the first frame's path
 * and duration as the initial image and first delay, stores the frame list and builds a fresh
 * FrameAnimationTask for it; show then schedules that task on a new Timer, and detach cancels the
 * timer. setImagePath loads drawables asynchronously through DrawableLoader and keeps them in a
 * per-view map keyed by path, so a frame seen before is shown without another load.
 */
package jp.co.jalmevik.android.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import jp.co.jalmevik.android.app.appInfo.FrameImagesData;
import jp.co.jalmevik.android.app.appInfo.PartsInfo;
import jp.co.jalmevik.android.sangoku.ConfigString;
import jp.co.jalmevik.android.sangoku.Constants;
import jp.co.jalmevik.android.sangoku.DrawableLoader;
import jp.co.jalmevik.android.sangoku.FrameAnimationTask;
import jp.co.jalmevik.android.sangoku.LayoutMetrics;
import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.PathConstants;

public class FramesImageView extends UIImageView {

	/**
	 * Both constructors set it to 0; nothing else in this class reads or writes it.
	 */
	public int frameIndex;
	/**
	 * Delay before the task first runs; it stays at its previous value (0 initially) when bind
	 * gets an empty frame list.
	 */
	private Long frameDuration = 0L;
	private Timer timer;
	private ArrayList<FrameImagesData> frames;
	private FrameAnimationTask frameTask;

	private HashMap<String, Drawable> imageCache = new HashMap<String, Drawable>();

	public FramesImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.frameIndex = 0;
	}

	public FramesImageView(Context context) {
		super(context);
		this.frameIndex = 0;
	}

	@Override
	public void bind(PartsInfo info) {
		if (!info.frames.isEmpty()) {
			// Overwriting info.path before super.bind makes the base class show the first frame's
			// image.
			info.path = info.frames.get(0).path;
			this.frameDuration = info.frames.get(0).duration;
		}
		this.frames = info.frames;
		// The task is built here and only scheduled in show, so bind must run before show.
		this.frameTask = restartFrameTask();
		super.bind(info);
	}

	@Override
	public void show() {
		// Each show gets a new Timer, the previous one being cancelled inside restartTimer.
		this.timer = restartTimer();
		this.timer.schedule(this.frameTask, this.frameDuration);
		super.show();
	}

	@Override
	public void detach() {
        this.cancelTimer();
		super.detach();
	}

	@Override
	public void setImagePath(String path) {
		try {
			if (path != null && !path.isEmpty()) {
				if (path.indexOf(PathConstants.prefix) != -1) {
					// Strips the decoded text followed by PathConstants.prefix from the path
					// before it is used as a cache key and load argument.
					path = path.replace(
							ConfigString.decode("", 891)
									+ (PathConstants.prefix), "");
				}
				if (this.imageCache.containsKey(path)) {
					Drawable cachedImage = this.imageCache
							.get(path);
					this.showImage(cachedImage);
				} else {
					// The path is passed twice, and onLoaded caches under result.getTag(), so the
					// cache key is whatever tag the loader returns.
					new DrawableLoader.LoadTask(new DrawableLoader.LoadCallback<DrawableLoader.LoadResult>() {
						@Override
						public void onLoaded(DrawableLoader.LoadResult result) {
							imageCache.put(result.getTag(),
									result.getDrawable());
							showImage(result.getDrawable());
						}
						@Override
						public void onFailed(DrawableLoader.LoadResult result) {}
					}).execute(path, path);
				}
			}
		} catch (Exception e) {
			Logger.debug(this,
					Constants.decode(1767, "")
							+ e.getMessage());
		}
	}

	public Timer restartTimer() {
		// Cancelling first ensures this view owns at most one live Timer.
		this.cancelTimer();
		this.timer = new Timer();
		return this.timer;
	}

	public FrameAnimationTask restartFrameTask() {
        this.cancelFrameTask();
		// The task gets the frame list and this view, replacing any earlier task that
		// cancelFrameTask just cancelled.
		this.frameTask = new FrameAnimationTask(this.frames, this);
		return this.frameTask;
	}

	private final void cancelTimer() {
        // Nulling the field after cancel makes repeated calls no-ops.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
	}

	private final void cancelFrameTask() {
        if (this.frameTask != null) {
            this.frameTask.cancel();
            this.frameTask = null;
        }
    }

	private final void showImage(Drawable image) {
		LayoutMetrics.setImageDrawable(this, image);
	}
}
