/*
 * Builds a tree of animation descriptions from a JSON object. parse reads the timing fields first
 * and then checks a child array. An empty array makes a leaf that holds a property name, typed
 * from/to values and a timing function. A non-empty array makes a group whose children are parsed
 * recursively by the same method. getObject chooses the Java type of from and to by comparing the
 * property name against a fixed set of keys. Any exception is logged at debug and the partly
 * filled object is still returned, so fields after the failing step keep their defaults.
 */
package jp.co.jalmevik.android.app.appInfo;

import java.util.ArrayList;

import jp.co.jalmevik.android.sangoku.JsonReader;
import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.StringDecoder;
import jp.co.jalmevik.android.sangoku.StringResolver;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnimationData {
	
	public String id;
	public float duration;
	public float repeatcount;
	public boolean autoreverse;
	/**
	 * True when groupData holds the children; false when property, from, to and timingFunction
	 * were read instead.
	 */
	public boolean isGroup;
	public float delay;
	
	// アニメーションを指定
	public String property;
	/**
	 * Boxed Boolean, Float or String, chosen by getObject from the property name; null when the
	 * name matches no branch.
	 */
	public Object from;
	public Object to;
	public String timingFunction;
	
	// アニメーションをグループ化
	public ArrayList<AnimationData> groupData;
	
	public AnimationData(){
	}

	public static AnimationData parse(JSONObject object) {
		AnimationData data = new AnimationData();
		
		try {
			data.id = JsonReader.getString(object, StringDecoder.indexOf("", 51));
			data.duration = JsonReader.getFloat(object, StringResolver.startsWith(969, ""));
			data.repeatcount = JsonReader.getFloat(object, StringDecoder.indexOf("", -40));
			data.autoreverse = JsonReader.getBoolean(object, StringResolver.startsWith(6, ""));
			data.delay = JsonReader.getFloat(object, StringDecoder.indexOf("", 1239));
			
			JSONArray child = JsonReader.getArray(object, StringResolver.startsWith(7, ""));
			if (child.length() == 0){
				// 最終層。
				data.isGroup = false;
				
				data.property = JsonReader.getString(object, StringDecoder.indexOf("", 177));
				// property must be set before from and to, because getObject dispatches on it.
				data.from = getObject(object, data.property, StringDecoder.indexOf("", 4));
				data.to = getObject(object, data.property, StringDecoder.indexOf("", 1037));
				
				data.timingFunction = JsonReader.getString(object, StringDecoder.indexOf("", 104));
			} else {
				// まだ更に次の階層が存在するので、再帰的にオブジェクトを生成する。
				data.isGroup = true;
				data.groupData = new ArrayList<AnimationData>();
				for (int i = 0; i < child.length(); i++){
					// Each child catches and logs its own failures inside its own parse call, so
					// one bad child is still added and its siblings keep being parsed.
					data.groupData.add(parse(JsonReader.getObject(child, i)));
				}
			}
			
		} catch (Exception e){
			Logger.debug(StringDecoder.indexOf("", 5), StringDecoder.indexOf("", -52) + e.getMessage());
		}
		
		return data;
	}
	
	/**
	 * Compares property against each key in turn: one case yields a Boolean, two yield a Float and
	 * two yield a String; no match returns null. A null property throws NullPointerException,
	 * which parse's catch absorbs.
	 */
	private static Object getObject(JSONObject json, String property, String key){
		Object o = null;
		if (property.equals(StringDecoder.indexOf("", 118))){
			o = JsonReader.getBoolean(json, key);
		} else if (property.equals(StringDecoder.indexOf("", 6))){
			o = JsonReader.getFloat(json, key);
		} else if (property.equals(StringDecoder.indexOf("", 4))){
			o = JsonReader.getFloat(json, key);
		} else if (property.equals(StringResolver.startsWith(3, ""))){
			o = JsonReader.getString(json, key);
		} else if (property.equals(StringResolver.startsWith(-10, ""))){
			o = JsonReader.getString(json, key);
		}
			
		return o;
	}

}
