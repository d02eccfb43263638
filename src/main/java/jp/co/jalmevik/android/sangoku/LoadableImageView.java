/*
 * Abstract layout holding one ImageView sized from getImageWidth and getImageHeight scaled by
 * screen density. Loading runs in two stages: loadImage starts an ImageLoadTask whose
 * ResultListener is given this view, and loadResource starts an ImageLoadTask2 for a GameConfig.
 * The state constants record which stage is active, and starting either stage cancels the task it
 * replaces.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public abstract class LoadableImageView extends BaseLayout {
	static final int STATE_IDLE = 0;
	static final int STATE_LOADING = 1;
	static final int STATE_RESOURCE_LOADING = 2;
	static final int STATE_LOADED = 3;

	/**
	 * Static, so every instance shares one state, and isBusy can be asked without a view.
	 */
	protected static int loadState;
	protected ImageView imageView;

	protected ImageLoadTask configTask = null;
	protected ImageLoadTask2 resourceTask = null;

	public LoadableImageView(Context context) {
		super(context);

		imageView = new ImageView(context);
		float scale = context.getResources().getDisplayMetrics().density;
		// Sizes are in dp; for example, 100 x 50 at density 2.0 gives 200 x 100 pixels, and the
		// casts drop any fraction.
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams((int) (getImageWidth() * scale),
				(int) (getImageHeight() * scale));
		// the size text is built but not used
		new StringBuilder(ConfigString.indexOf("", 71))
				.append(getImageWidth() * scale).append("").append(scale * getImageHeight()).toString();
		imageView.setLayoutParams(p);
		addView(imageView);
		loadState = STATE_IDLE;
	}

	public static boolean isBusy() {
		// Busy means a load stage, state 1 or 2, is in progress.
		return STATE_LOADED != loadState && STATE_IDLE != loadState;
	}

	public final void loadImage(ImageRequest request) {
		cancelLoading();
		loadState = STATE_LOADING;
		configTask = new ImageLoadTask(getContext(), new ResultListener(this));
		configTask.execute(request);
	}

	public final boolean isResourceReady() {
		return resourceTask != null && 2 == resourceTask.getLoadState();
	}

	public final ImageView getImageView() {
		return imageView;
	}

	public final void cancelLoading() {
		if (configTask != null) {
			configTask.cancel(true);
		}
		if (resourceTask != null) {
			resourceTask.cancel(true);
		}
		loadState = STATE_IDLE;
	}

	protected final void loadResource(GameConfig config) {
		if (resourceTask != null) {
			resourceTask.cancel(true);
		}
		loadState = STATE_RESOURCE_LOADING;
		config.selectId(config.getCurrentId());
		resourceTask = new ImageLoadTask2(this, new ResourceListener(this));
		resourceTask.execute(config);
	}
}
