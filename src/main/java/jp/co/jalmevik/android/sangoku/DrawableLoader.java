/*
 * Loads a drawable off the UI thread and reports it through a callback. LoadTask takes a URL as
 * its first execute argument and loads it in doInBackground. Back on the UI thread, it wraps the
 * result in a ClipDrawable and fills a LoadResult whose tag is the URL. A null drawable, from a
 * failed load or from no parameters, goes to onFailed, and anything else goes to onLoaded.
 */
package jp.co.jalmevik.android.sangoku;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.Gravity;

public class DrawableLoader {

	public static class LoadResult {
		Drawable drawable;
		String tag;
		String name;

		public Drawable getDrawable() {
			return drawable;
		}

		public void setDrawable(Drawable drawable) {
			this.drawable = drawable;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

	public interface LoadCallback<T> {
		void onLoaded(LoadResult result);

		void onFailed(LoadResult result);
	}

	public static class LoadTask extends AsyncTask<Object, Void, Drawable> {

		private LoadCallback<LoadResult> callback;

		private String url = "";
		private double scale = 1;
		private int gravity = Gravity.LEFT;
		private int orientation = ClipDrawable.HORIZONTAL;
		private LoadResult result = new LoadResult();

		public LoadTask(LoadCallback<LoadResult> callback) {
			this.callback = callback;
		}

		@Override
		protected Drawable doInBackground(Object... param) {
			Drawable d = null;
			// With a null parameter array nothing is loaded and null is returned, so onPostExecute
			// reports a failure.
			if (param != null) {
				if (param.length > 0) {
					url = (String) param[0];
				}


				try {
					d = AssetLoader.loadDrawable(url, true);
				} catch (Exception e) {
					Logger.warn(this, ConfigString.indexOf("", 73) + e.getMessage());
					d = null;
				}
			}
			return d;
		}

		@Override
		protected void onPostExecute(Drawable newDrawable) {
			Drawable clippedDrawable = applyClip(newDrawable, scale);
			result.setDrawable(clippedDrawable);
			result.setTag(url);
			if (clippedDrawable == null) {
				callback.onFailed(result);
			} else {
				callback.onLoaded(result);
			}
		}

		private final Drawable applyClip(Drawable drawable, double scale) {
			if (drawable == null) {
				return null;
			}
			// Scales outside [0, 1) fall back to 1.0, which shows the whole image; for example,
			// 0.25 gives level 2500 below, while 1.5 or -0.2 give 10000.
			double s = ((scale >= 1.0 || scale < 0.0) ? 1.0 : scale);
			Drawable clipDrawable = new ClipDrawable(drawable, gravity, orientation);
			clipDrawable.setLevel((int) Math.floor(10000 * s));

			return clipDrawable;
		}
	}
}
