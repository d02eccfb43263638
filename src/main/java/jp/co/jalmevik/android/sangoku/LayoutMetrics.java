/*
 * Converts coordinates written against a 320-pixel-wide base screen into device pixels and applies
 * them to RelativeLayout parameters. init must run first, because it sets the shared static scale;
 * until then scale stays 1.0 and px returns values unchanged. parseRect and parsePadding turn a
 * string of four numbers, split by a separator from Constants, into a Rect. The apply methods then
 * scale that Rect into margins, sizes or parent rules on the params they are given, or on new
 * params.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 設定データの座標(幅320の画面基準)を端末のピクセルに変換する
 */
public final class LayoutMetrics {
	public static final int BASE_WIDTH = 320;

	public static float scale = 1.0f;
	public static float density = 1.0f;

	public static void init(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The shorter display side is used, so the factor is the same in portrait and landscape; a
		// 720x1280 screen gives 720 / 320 = 2.25.
		scale = (float) Math.min(metrics.widthPixels, metrics.heightPixels) / BASE_WIDTH;
		density = metrics.density;
	}

	// "x,y,幅,高さ"の矩形文字列 (区切りは設定値)
	public static Rect parseRect(String value) {
		int[] v = parseInts(value);
		return v == null ? null : new Rect(v[0], v[1], v[2], v[3]);
	}

	// "上,右,下,左"の余白文字列
	public static Rect parsePadding(String value) {
		int[] v = parseInts(value);
		// The input order is top, right, bottom, left, so for the values 1 2 3 4 the Rect gets
		// left 4, top 1, right 2 and bottom 3.
		return v == null ? null : new Rect(v[3], v[0], v[1], v[2]);
	}

	private static int[] parseInts(String value) {
		try {
			// Fewer than four parts, a non-number or a null value all end in the catch and give
			// null; any parts past the fourth are ignored.
			String[] parts = value.split(Constants.startsWith(44, ""));
			int[] result = new int[4];
			for (int i = 0; i < 4; i++) {
				result[i] = Integer.parseInt(parts[i].trim());
			}
			return result;
		} catch (Exception e) {
			Logger.debug(LayoutMetrics.class, Constants.startsWith(7, "") + value);
			return null;
		}
	}

	private static int px(int value) {
		// The cast truncates after scaling, so 15 at scale 2.25 gives 33, not 33.75.
		return (int) (value * scale);
	}

	// 矩形(x,y,幅,高さ)を位置と大きさに適用する
	public static RelativeLayout.LayoutParams applyRect(RelativeLayout.LayoutParams params, Rect r) {
		if (params == null) {
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		if (r != null) {
			params.leftMargin = px(r.left);
			params.topMargin = px(r.top);
			// The Rect carries width and height in right and bottom, as parseRect stores them, so
			// they become the size rather than edge positions.
			params.width = px(r.right);
			params.height = px(r.bottom);
		}
		return params;
	}

	// 矩形の四辺を余白として適用する
	public static RelativeLayout.LayoutParams applyRectMargins(RelativeLayout.LayoutParams params, Rect r) {
		if (params == null) {
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
		}
		if (r != null) {
			params.setMargins(px(r.left), px(r.top), px(r.right), px(r.bottom));
		}
		return params;
	}

	// 親に対する寄せ位置 (上下左右と中央)
	public static RelativeLayout.LayoutParams applyAnchor(RelativeLayout.LayoutParams params, String anchor) {
		if (params == null) {
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		// Only the first match is added, checked in the order centre, bottom, right; no match adds
		// no rule, and a null anchor throws NullPointerException.
		if (anchor.contains(Constants.startsWith(39, ""))) {
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
		} else if (anchor.contains(Constants.startsWith(61, ""))) {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		} else if (anchor.contains(Constants.startsWith(12, ""))) {
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		return params;
	}

	/**
	 * A null drawable is skipped, so the view keeps its current background; setImageDrawable below
	 * follows the same rule for the image.
	 */
	public static void applyDrawable(View view, Drawable drawable) {
		if (drawable != null) {
			view.setBackground(drawable);
		}
	}

	public static void setImageDrawable(ImageView view, Drawable drawable) {
		if (drawable != null) {
			view.setImageDrawable(drawable);
		}
	}
}
