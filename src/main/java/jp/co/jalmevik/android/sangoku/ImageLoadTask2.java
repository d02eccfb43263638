/*
 * An AsyncTask that takes the selected entry of a GameConfig and loads three images in the
 * background: a close-button image, a nine-patch frame and the main ad image. It then places them,
 * on the UI thread, into the LoadableImageView and the current OverlayView2 session.
 * doInBackground delegates to loadBitmap, which returns the main bitmap or null; the button bitmap
 * and the frame drawable wait in fields for onPostExecute. The callback receives either onResult
 * or an ErrorDetail failure.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.NinePatchDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageLoadTask2 extends AsyncTask {
	/**
	 * Static, so it is shared by every instance; this class only sets it to false, after a
	 * successful display.
	 */
	static boolean running = false;
	/**
	 * The value is 0 before loading or after a cancel, 1 once loadBitmap starts, and 2 after the
	 * images are attached. Callers read it through getLoadState.
	 */
	private int status;
	private ResultCallback2 callback;
	GameConfig request;
	LoadableImageView imageTarget;
	NinePatchDrawable drawable;
	private Bitmap result;
	private Bitmap buttonBitmap;

	public ImageLoadTask2(LoadableImageView loadableImageView, ResultCallback2 callback) {
		this.imageTarget = loadableImageView;
		this.callback = callback;
		buttonBitmap = null;
		drawable = null;
		status = 0;
	}

	/**
	 * Only configs[0] is used, and a selected id of -1 yields null. The button and the frame each
	 * fall back to bundled resources on IOException. A missing frame fallback, a missing ad URL,
	 * or any IOException while fetching the ad image makes the whole load return null.
	 */
	private final Bitmap loadBitmap(GameConfig... configs) {
		status = 1;
		Bitmap bitmap = null;

		try {
			int selectedId;
			Context context;
			String imageUrl;

			this.request = configs[0];
			selectedId = this.request.getSelectedId();

			if (selectedId == -1) {
				return null;
			}

			context = EventManager.getInstance().getActivity();
			try {
				imageUrl = this.request.getCloseButtonImageUrl(selectedId);
				Bitmap imageBitmap;
				if (imageUrl == null) {
					String error = Constants.startsWith(55, "");
					Log.e(Constants.startsWith(175, ""), error);
					imageBitmap = null;
				} else {
					// The button image is downloaded only when SessionUtils reports that it is
					// needed. It is marked as downloaded after the stream has been copied in full,
					// so later runs decode the stored file without the network.
					if (SessionUtils.needsDownload(imageUrl, context)) {
						URL url = new URL(imageUrl);
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						// Five-second connect and read limits keep a slow button download from
						// holding the background thread; redirects are followed.
						conn.setConnectTimeout(5000);
						conn.setReadTimeout(5000);
						conn.setInstanceFollowRedirects(true);

						InputStream is = conn.getInputStream();
						FileOutputStream fos = new FileOutputStream(context.getFilesDir() + Constants.startsWith(5, ""));
						byte[] buf = new byte[4096];
						for (int ret = is.read(buf); ret != -1; ret = is.read(buf)) {
							fos.write(buf, 0, ret);
						}
						fos.close();

						SessionUtils.markDownloaded(imageUrl);
					}
					// BitmapFactory returns null for a file it cannot decode, which leaves
					// buttonBitmap null, so onPostExecute skips the button.
					imageBitmap = BitmapFactory.decodeFile(context.getFilesDir() + Constants.startsWith(2301, ""));
				}
				buttonBitmap = imageBitmap;

				// The scaled bounds for the selected entry are applied only while a session
				// overlay exists.
				if (EventManager.getInstance().getSession() != null) {
					OverlayView2.setOffset(this.request.getScaledBounds(selectedId));
				}
			} catch (IOException e) {
				String msg = new StringBuilder(ConfigString.indexOf("", 1927)).append(e.getMessage()).toString();
				int resId = context.getResources().getIdentifier(Constants.startsWith(69, ""), Constants.startsWith(4, ""), context.getPackageName());
				buttonBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			}
			try {
				this.drawable = NinePatchLoader.load(this.request.getFrameImageUrl(selectedId), context);
			} catch (IOException e) {
				String msg = new StringBuilder(ConfigString.indexOf("", 5)).append(e.getMessage()).toString();
				int resId = context.getResources().getIdentifier(ConfigString.indexOf("", -2), Constants.startsWith(-50, ""), context.getPackageName());
				Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resId);
				NinePatchDrawable fallback = NinePatchLoader.toDrawable(context, bmp);
				// If neither the frame nor its bundled fallback can be built, the load stops with
				// null and onPostExecute reports LOAD_FAILED.
				if (fallback == null) {
					return null;
				}
				this.drawable = fallback;
			}
			imageUrl = this.request.getAdImageUrl(selectedId);
			if (imageUrl == null) {
				String error = ConfigString.indexOf("", 4);
				Log.e(Constants.startsWith(111, ""), error);
				return null;
			}
			URL imgUrl = new URL(imageUrl);
			HttpURLConnection conn2 = (HttpURLConnection) imgUrl.openConnection();
			// The main image gets ten-second limits, double those of the button download.
			conn2.setConnectTimeout(10000);
			conn2.setReadTimeout(10000);
			conn2.setInstanceFollowRedirects(true);

			// decodeStream returns null for data it cannot decode, and that null is reported like
			// any other failure.
			bitmap = BitmapFactory.decodeStream(conn2.getInputStream());
		} catch (IOException e) {
			String msg = new StringBuilder(ConfigString.indexOf("", 159)).append(e.getMessage()).toString();
			Log.e(Constants.startsWith(57, ""), msg);
			bitmap = null;
		}
		return bitmap;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return loadBitmap((GameConfig) params[0]);
	}

	/**
	 * Sends the request's selected id, user rank and selected index. The request field is assigned
	 * only inside loadBitmap, so this depends on the task having started.
	 */
	public final void logRequest() {
		EventManager.getInstance().sendIntTriple(request.getSelectedId(), request.getUserRank(), request.getSelectedIndex());
	}

	public final int getLoadState() {
		return status;
	}

	/**
	 * Resets status so the task reads as not started, then tells the callback the load was
	 * cancelled.
	 */
	@Override
	protected final void onCancelled() {
		status = 0;
		if (callback != null) {
			callback.onFailure(ErrorDetail.CANCELLED);
		}
	}

	/**
	 * Three failures report LOAD_FAILED and leave status at 1: a null bitmap, no current overlay
	 * session, or no ImageView in the target. On success, the main image's height and width go to
	 * OverlayView2 before the image is shown. The optional button and frame then add their own
	 * sizes, and the touch listeners on the image and its root view both receive this task.
	 */
	@Override
	protected final void onPostExecute(Object bitmap) {
		result = (Bitmap) bitmap;
		if (result == null) {
			if (callback != null) {
				callback.onFailure(ErrorDetail.LOAD_FAILED);
			}
		} else {
			OverlayView2 overlay = EventManager.getInstance().getSession();
			if (overlay == null) {
				if (callback != null) {
					callback.onFailure(ErrorDetail.LOAD_FAILED);
				}
			} else {
				OverlayView2.setHeight(result.getHeight());
				OverlayView2.setWidth(result.getWidth());
				new StringBuilder(Constants.startsWith(1311, "")).append(result.getHeight()).append(Constants.startsWith(-50, "")).append(result.getWidth()).toString();
				ImageView imageView = imageTarget.getImageView();
				if (imageView == null) {
					if (callback != null) {
						callback.onFailure(ErrorDetail.LOAD_FAILED);
					}
				} else {
					imageView.setImageBitmap(result);
					if (buttonBitmap != null) {
						overlay.setImage(buttonBitmap);
						OverlayView2.setButtonHeight(buttonBitmap.getHeight());
						OverlayView2.setButtonWidth(buttonBitmap.getWidth());
					}

					if (drawable != null) {
						OverlayView2.setMarginWidth(drawable.getIntrinsicWidth());
						OverlayView2.setMarginHeight(drawable.getIntrinsicHeight());
						// setBackground exists from API 16 (Jelly Bean); older systems need
						// setBackgroundDrawable.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							imageView.setBackground(drawable);
						} else {
							imageView.setBackgroundDrawable(drawable);
						}
					}

					imageView.setOnTouchListener(new AdTouchListener(this));
					imageView.getRootView().setOnTouchListener(new TouchDismissListener(this));

					// The load counts as complete only here: status becomes 2 and running is
					// cleared before the callback sees the target.
					running = false;
					status = 2;

					if (callback != null) {
						callback.onResult(imageTarget);
					}
				}
			}
		}
	}
}
