/*
 * Keeps a static map from part ID to the layer showing it. addParts first takes any layer
 * registered under the same ID out of the map and has it remove that part, then picks a new layer
 * class from the part's type and lets it place the part in the named container.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;

import java.util.HashMap;

import jp.co.jalmevik.android.app.appInfo.PartsInfo;

/**
 * パーツIDと、そのパーツを表示しているレイヤーを保持する
 */
public class PartsRegistry {
	/**
	 * Static and unsynchronized, so every caller shares one map; only register adds entries, and
	 * addParts takes them out.
	 */
	private static final HashMap<String, PartsLayer> layers = new HashMap<String, PartsLayer>();

	public static void register(String id, PartsLayer layer) {
		layers.put(id, layer);
	}

	/**
	 * パーツを種類(画像・フレーム画像・タイマー)に合うレイヤーでコンテナに配置する
	 * 同じIDのパーツが表示中なら先に外す
	 */
	public static void addParts(Context context, PartsInfo parts, String container) {
		PartsLayer old = layers.remove(parts.id);
		if (old != null) {
			old.removeParts(parts.id);
		}
		PartsLayer layer;
		// Type names come from Constants; a type that matches none is only logged, yet any part
		// already shown under that ID has been removed above.
		if (parts.type.equals(Constants.startsWith(5, ""))) {
			layer = new PartsViewManager(context);
		} else if (parts.type.equals(Constants.startsWith(6, ""))) {
			layer = new PartsFramesLayout(context);
		} else if (parts.type.equals(Constants.decode(4, "")) || parts.type.equals(Constants.startsWith(3, ""))) {
			layer = new TimerTextPartsLayer(context);
		} else {
			Logger.debug(PartsRegistry.class, Constants.startsWith(8, "") + parts.type);
			return;
		}
		layer.addParts(parts, container);
	}
}
