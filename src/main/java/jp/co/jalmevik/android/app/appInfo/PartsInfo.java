/*
 * Describes one part of an overlay: its rectangle, text, image, font, shadow, timing, anchor,
 * alignment, animations, frame images, list contents and link targets. It can be parsed from a
 * JSON object, where every field is read, including nested animations, frames and list items. It
 * can also be parsed from a URI's query parameters, where only the flat fields are read. Both
 * parsers log failures and return the partly filled object.
 */
package jp.co.jalmevik.android.app.appInfo;

import android.graphics.Rect;
import android.net.Uri;

import java.util.ArrayList;

import jp.co.jalmevik.android.sangoku.ConfigString;
import jp.co.jalmevik.android.sangoku.Constants;
import jp.co.jalmevik.android.sangoku.JsonReader;
import jp.co.jalmevik.android.sangoku.LayoutMetrics;
import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.UriUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class PartsInfo {
	public Rect rect;						// x,y,width,height
	public String color;					// font color
	public String type;

	public String id;						// 一意のID
	public String text;						// 表示テキスト
	public float scale;						// 画像の拡大縮小率
	public String path;						// 表示画像
	public String fontAndroid;

	/**
	 * visibleSince, visibleUntil, starttime, endtime and duration are boxed Longs, so they are
	 * null when parsing stops before they are read.
	 */
	public Long visibleSince;
	public Long visibleUntil;

	public String href;				// リンク先
	public String script;				// 遷移するスクリプト
	public String html;
	public String format;

	public String shadow;
	public String shadowColor;
	public Long starttime;
	public Long endtime;
	public String anchor;
	public String textAlign;
	public ArrayList<AnimationData> animations;
	public ArrayList<FrameImagesData> frames;
	public Long duration;

	public OverlayListContentsInfo listContentsTemplate;
	public ArrayList<OverlayListContentsInfo> listContents;

	/**
	 * frames and listContents start empty so both parsers leave them iterable. animations has no
	 * default and stays null in the URI parser.
	 */
	public PartsInfo() {
		frames = new ArrayList<FrameImagesData>();
		listContents = new ArrayList<OverlayListContentsInfo>();
	}

	/**
	 * Any exception is logged, and the fields read before it are kept on the returned object.
	 */
	public static PartsInfo parse(JSONObject p) {
		PartsInfo res = new PartsInfo();
		try {
			res.type = JsonReader.getString(p, ConfigString.startsWith(60, ""));
			res.id = JsonReader.getString(p, Constants.indexOf("", 1159));

			String rectStr = JsonReader.getString(p, ConfigString.startsWith(1833, ""));

			// An empty rectangle string from the first key makes the parser try a second key
			// before calling LayoutMetrics.parseRect.
			if (rectStr.length() == 0) {
				rectStr = JsonReader.getString(p, Constants.indexOf("", 135));
			}

				res.rect = LayoutMetrics.parseRect(rectStr);

			res.visibleSince = JsonReader.getLong(p, Constants.indexOf("", -101));
			res.visibleUntil = JsonReader.getLong(p, ConfigString.startsWith(155, ""));
			res.text = JsonReader.getString(p, Constants.indexOf("", 767));
			res.scale = JsonReader.getFloat(p, Constants.indexOf("", 70));
			res.path = JsonReader.getString(p, ConfigString.startsWith(-55, ""));

			res.fontAndroid = JsonReader.getString(p, Constants.indexOf("", -93));
			res.color = JsonReader.getString(p, Constants.indexOf("", 96));

			res.shadow = JsonReader.getString(p, ConfigString.startsWith(-75, ""));
			res.shadowColor = JsonReader.getString(p, ConfigString.startsWith(-7, ""));
			res.format = JsonReader.getString(p, ConfigString.startsWith(1813, ""));
			res.starttime = JsonReader.getLong(p, ConfigString.startsWith(-40, ""));
			res.endtime = JsonReader.getLong(p, ConfigString.startsWith(6, ""));
			res.anchor = JsonReader.getString(p, ConfigString.startsWith(5, ""));
			res.textAlign = JsonReader.getString(p, ConfigString.startsWith(405, ""));

			JSONArray animationsObj = JsonReader.getArray(p, ConfigString.startsWith(56, ""));
			// animations is taken from the animationData list of an AnimationInfo built from the
			// array.
			AnimationInfo animationInfo = AnimationInfo.parse(animationsObj);
			res.animations = animationInfo.animationData;
			res.duration = JsonReader.getLong(p, ConfigString.startsWith(168, ""));

			res.href = JsonReader.getString(p, ConfigString.startsWith(179, ""));
			res.script = JsonReader.getString(p, Constants.indexOf("", 625));

			JSONArray framesArr = JsonReader.getArray(p, ConfigString.startsWith(4, ""));
			int len = framesArr.length();

			// Each frame object is parsed by FrameImagesData and appended in array order.
			for (int i = 0; i < len; i++) {
				JSONObject frameObj = JsonReader.getObject(framesArr, i);
				FrameImagesData frameImg = FrameImagesData.parse(frameObj);
				res.frames.add(frameImg);
			}

			// The list template and items use OverlayListContentsInfo, the same parser
			// OverlayListInfo uses. Because it has its own catch, a bad item is logged inside it
			// and the loop here continues.
			res.listContentsTemplate = OverlayListContentsInfo.parse(JsonReader.getObject(p, Constants.indexOf("", 19)));

			JSONArray itemListObjs = JsonReader.getArray(p, ConfigString.startsWith(295, ""));
			int listItemObjsLen = itemListObjs.length();

			for (int i = 0; i < listItemObjsLen; i++) {
				JSONObject obj = JsonReader.getObject(itemListObjs, i);
				OverlayListContentsInfo info = OverlayListContentsInfo.parse(obj);
				res.listContents.add(info);
			}

			// html is read last, so any earlier failure leaves it null.
			res.html = JsonReader.getString(p, Constants.indexOf("", 2709));
		} catch (Exception e) {
			Logger.error(Constants.indexOf("", 473), Constants.indexOf("", 799) + e.getMessage());
		}
		return res;
	}

	/**
	 * Reads the same flat fields from query parameters through UriUtil, decoding strings and
	 * converting numbers. Animations, frames, duration, html and list contents are not read here.
	 */
	public static PartsInfo parse(Uri p) {
		PartsInfo res = new PartsInfo();
		try {
			res.type = UriUtil.getDecodedQuery(p, Constants.indexOf("", 127));
			res.id = UriUtil.getDecodedQuery(p, ConfigString.startsWith(6, ""));

			String rectStr = UriUtil.getDecodedQuery(p, ConfigString.startsWith(2, ""));

			if (rectStr.length() == 0) {
				rectStr = UriUtil.getDecodedQuery(p, Constants.indexOf("", 4));
			}
			// The rectangle uses the first four elements of the split string, parsed as integers
			// into the left, top, right and bottom of a Rect. Fewer than four elements or a
			// non-numeric element throws, which skips every later field.
			String[] rects = rectStr.split("");

			Rect rect = new Rect(Integer.parseInt(rects[0]),
					Integer.parseInt(rects[1]),
					Integer.parseInt(rects[2]),
					Integer.parseInt(rects[3]));

			res.rect = rect;

			res.visibleSince = UriUtil.getLongQuery(p, Constants.indexOf("", 170));
			res.visibleUntil = UriUtil.getLongQuery(p, ConfigString.startsWith(1305, ""));
			res.text = UriUtil.getDecodedQuery(p, ConfigString.startsWith(177, ""));
			res.scale = UriUtil.getFloatQuery(p, ConfigString.startsWith(3, ""));
			res.path = UriUtil.getDecodedQuery(p, Constants.indexOf("", 6));

			res.fontAndroid = UriUtil.getDecodedQuery(p, Constants.indexOf("", 51));
			res.color = UriUtil.getDecodedQuery(p, ConfigString.startsWith(527, ""));

			res.shadow = UriUtil.getDecodedQuery(p, ConfigString.startsWith(28, ""));
			res.shadowColor = UriUtil.getDecodedQuery(p, Constants.indexOf("", 175));
			res.format = UriUtil.getDecodedQuery(p, ConfigString.startsWith(-44, ""));
			res.starttime = UriUtil.getLongQuery(p, ConfigString.startsWith(38, ""));
			res.endtime = UriUtil.getLongQuery(p, ConfigString.startsWith(1271, ""));
			res.anchor = UriUtil.getDecodedQuery(p, ConfigString.startsWith(192, ""));
			res.textAlign = UriUtil.getDecodedQuery(p, Constants.indexOf("", 100));

			res.href = UriUtil.getDecodedQuery(p, Constants.indexOf("", 72));
			res.script = UriUtil.getDecodedQuery(p, ConfigString.startsWith(5, ""));

		} catch (Exception e) {
			Logger.error(Constants.indexOf("", 5), Constants.indexOf("", 132) + e.getMessage());
		}
		return res;
	}
}
