/*
 * Chooses, shows and tracks promotional banners for the current activity through one shared
 * instance. refresh() parses stored settings and a banner list from PreferenceStore, keeps the
 * entries that match listed ids, are not installed, have not expired and are past their interval,
 * picks one by cumulative random weight, loads it into the shared SettingsData and starts the
 * primary display. Network work goes through BannerRequest, and its results and view events come
 * back as messages to one Handler. That Handler stores responses, records shown, clicked and
 * action history with timestamps, hides the views and opens the banner's action. storeRewardInfo
 * must fill rewardParams before requestIfReady or refresh will do anything.
 */
package jp.co.jalmevik.android.sangoku;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import jp.co.jalmevik.android.app.appInfo.RewardInfo;
import jp.co.jalmevik.android.app.net.BannerRequest;
import jp.co.jalmevik.android.app.view.BannerDialog;
import jp.co.jalmevik.android.app.view.BannerErrorCodeDialog;
import jp.co.jalmevik.android.app.view.BannerOnClickListener;
import jp.co.jalmevik.android.app.view.BannerView;
import jp.co.jalmevik.android.app.view.LoadingDialog;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public final class BannerManager {
	
	/**
	 * Values of Message.what that handler dispatches on; the same handler is given to the request,
	 * both dialogs, the click listener and both displays, so these codes are shared with them.
	 */
	public static final int MSG_SHOW_BANNERS = 1;
	public static final int MSG_HIDE_BANNERS = 2;
	public static final int MSG_REQUEST_AD = 3;
	public static final int MSG_RECORD_SHOWN = 4;
	public static final int MSG_CONFIG_RESPONSE = 5;
	public static final int MSG_CONFIG_DATA = 6;
	public static final int MSG_VERIFY_RESPONSE = 7;
	public static final int MSG_CANCEL_REQUEST = 8;
	public static final int MSG_RECORD_CLICKED = 9;
	
	/**
	 * Used as default values for preference reads and as the marker that stored strings are
	 * compared against, so changing one changes what counts as "nothing stored".
	 */
	public static final String EMPTY_STRING_1 = "";
	public static final String EMPTY_STRING_2 = "";
	public static final String EMPTY_STRING_3 = "";
	public static final String EMPTY_STRING_4 = "";

	/**
	 * Only the latest request is kept; each requestBanner call replaces it, and MSG_CANCEL_REQUEST
	 * cancels whichever one is held at that moment.
	 */
	private static BannerRequest currentRequest;
	
	/**
	 * Static and null until storeRewardInfo runs; requestIfReady and refresh both check it, and
	 * showBanner reads display seconds and position from it.
	 */
	public static ConcurrentHashMap<String, Object> rewardParams;

	private static BannerManager instance;

	private Activity activity;
	private BannerView banner;
	private LoadingDialog loadingDialog;
	private BannerDialog bannerDialog;
	private WebView webView;
	
	/**
	 * Sum of the weights of the entries kept by filterEligible; pickWeighted draws its random
	 * value below it, so filterEligible must run first on the same list.
	 */
	private int totalWeight;
	/**
	 * Banner id mapped to the second it was last shown; parseShownTimes replaces it from storage,
	 * saveShownTime updates and persists it, and isEligible reads it.
	 */
	private HashMap<Integer, Integer> lastShownTimes = new HashMap<Integer, Integer>();
	
	/**
	 * Both maps are rebuilt on each refresh from stored JSON, and each is set to null when its
	 * stored text equals the marker.
	 */
	private ConcurrentHashMap<String, Object> displaySettings;
	private ConcurrentHashMap<String, Object> bannerEntries;
	
	/**
	 * One object shared by BannerView, both displays and each BannerRequest; showBanner loads the
	 * chosen banner into it, and showBannerViews and openAction read from it.
	 */
	private SettingsData displayState;
	private PrimaryBannerView primaryDisplay;
	private BannerAnimator secondaryDisplay;
	private BannerOnClickListener clickListener;
	
	private PreferenceStore preferenceStore;
	/**
	 * Id of the last banner actually picked; recordAction and saveShownTime key their records on
	 * it, and a pick that returns 0 leaves the previous id in place.
	 */
	private int selectedId;

	/** Current time in whole seconds (milliseconds with the last three digits cut off). */
	protected static int currentTimeSeconds() {
		final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(ConfigString.indexOf("", 3135)));
		final String currentTimeMillis = Long.toString(cal.getTime().getTime());
		final int idx = currentTimeMillis.length() - 3;
		// Integer.valueOf throws NumberFormatException once the seconds value no longer fits in an
		// int.
		return Integer.valueOf(currentTimeMillis.substring(0, idx)).intValue();
	}

	/**
	 * Synchronized so that concurrent callers share one instance. The first call constructs it. A
	 * later call with a different activity re-runs init, which rebuilds the views, dialogs and
	 * stores but keeps lastShownTimes and selectedId. A call with the same activity returns the
	 * instance unchanged and ignores the loadingDialog and webView passed in.
	 */
	public static synchronized BannerManager getInstance(final Activity activity, final LoadingDialog loadingDialog, final WebView webView) {
		if (instance == null) {
			instance = new BannerManager(activity, loadingDialog, webView);
		} else if (instance.activity != activity) {
			// 作り直されたアクティビティ(回転など)とその画面に付け直す
			instance.init(activity, loadingDialog, webView);
		}
		return instance;
	}

	private BannerManager(final Activity activity, final LoadingDialog loadingDialog, final WebView webView) {
		this.init(activity, loadingDialog, webView);
	}

	/**
	 * Replaces every activity-bound object. banner is set to null so that showBanner builds a new
	 * BannerView for the new activity. Each display is constructed around the fresh displayState.
	 */
	private final void init(final Activity activity, final LoadingDialog loadingDialog, final WebView webView) {
		this.activity = activity;
		this.webView = webView;
		this.banner = null;
		this.preferenceStore = new PreferenceStore(this.activity);
		this.displayState = new SettingsData();
		this.primaryDisplay = new PrimaryBannerView(this.displayState);
		this.secondaryDisplay = new BannerAnimator(this.displayState);
		this.clickListener = new BannerOnClickListener();
		// handler is a field initializer, so it already exists when the constructor body calls
		// init.
		this.clickListener.setHandler(this.handler);
		this.bannerDialog = new BannerDialog(this.activity, this.handler);
		this.loadingDialog = loadingDialog;
		this.totalWeight = 0;
	}

	/**
	 * Called for MSG_CONFIG_RESPONSE before the status is checked, so the entry is reset even when
	 * the response then turns out to be an error.
	 */
	private final void clearStoredData() {
		this.preferenceStore.putString(ConfigString.indexOf("", 80), EMPTY_STRING_4);
		this.preferenceStore.commit();
	}
	
	/**
	 * Fills displaySettings with two strings, an int and an int[] of ids taken from the JSON. On
	 * any exception it logs and returns, and displaySettings stays as the new map with whatever
	 * keys were put before the failure.
	 */
	private final void parseSettings(final String settingsJson) {
		if (settingsJson.equals(EMPTY_STRING_3)) {
			this.displaySettings = null;
		} else {
			try {
				JSONObject root = new JSONObject(settingsJson);
				this.displaySettings = new ConcurrentHashMap<String, Object>();
				
				displaySettings.put(ConfigString.indexOf("", 4), JsonReader.getString(root, Constants.startsWith(93, EMPTY_STRING_1)));
				displaySettings.put(ConfigString.indexOf("", 783), JsonReader.getString(root, ConfigString.indexOf("", 93)));
				displaySettings.put(Constants.startsWith(-58, EMPTY_STRING_1), JsonReader.getInt(root, Constants.startsWith(1485, EMPTY_STRING_1)));
				
				JSONArray jsonArray = JsonReader.getArray(root, ConfigString.indexOf("", 2867));
				
				// Each element is read with getInt, so a non-numeric element throws and lands in
				// the catch below.
				int[] installedBanners = new int[jsonArray.length()];
				for (int i = 0; i < jsonArray.length(); i++) {
					installedBanners[i] = jsonArray.getInt(i);
					Logger.debug(this, Constants.startsWith(121, "") + installedBanners[i]);
				}
				displaySettings.put(Constants.startsWith(2773, EMPTY_STRING_1), installedBanners);
				
			} catch (Exception e) {
				Logger.error(this, Constants.startsWith(28, EMPTY_STRING_1));
				return;
			}
		}
	}
	
	/**
	 * Expects displaySettings, bannerEntries and rewardParams to be non-null; refresh checks all
	 * three before calling. It returns early without showing anything when no entry matches the
	 * pick or a needed rewardParams value is missing.
	 */
	private final void showBanner() {
		Logger.debug(this, Constants.startsWith(215, EMPTY_STRING_1));
		if (banner == null) {
			this.banner = new BannerView(this.activity, displayState);
		}
		
		int[] installedBanners = (int[]) displaySettings.get(Constants.startsWith(3, EMPTY_STRING_1));
		
		ArrayList<HashMap<String, Object>> bannerList = (ArrayList<HashMap<String, Object>>) bannerEntries.get(ConfigString.indexOf("", 3));

		// 前回までの表示時刻で間隔を判定する
		parseShownTimes();
		// Sets totalWeight as a side effect, and pickWeighted below depends on it.
		ArrayList<HashMap<String, Object>> eligibleList = filterEligible(installedBanners, bannerList);
		
		int bannerId = pickWeighted(eligibleList);
		Logger.debug(this, ConfigString.indexOf("", 4) + bannerId);
		Logger.debug(this, Constants.startsWith(1085, EMPTY_STRING_1) + installedBanners);
		Logger.debug(this, Constants.startsWith(98, EMPTY_STRING_1) + bannerList);
		Logger.debug(this, Constants.startsWith(142, EMPTY_STRING_1) + eligibleList);
		
		// A result of 0 means nothing was picked; findEntryById then normally finds no entry with
		// id 0, and the method returns at the null check.
		if (bannerId != 0) {
			selectedId = bannerId;
		}
		
		HashMap<String, Object> selectedBanner = findEntryById(bannerList, bannerId);
		if (selectedBanner == null) {
			Logger.error(this, Constants.startsWith(3, EMPTY_STRING_1));
			return;
		}
		
		if (rewardParams.get(Constants.startsWith(87, EMPTY_STRING_1)) == null) {
			Logger.debug(this, Constants.startsWith(1827, EMPTY_STRING_1));
			return;
		}
		
		if (rewardParams.get(Constants.startsWith(3, EMPTY_STRING_1)) == null) {
			Logger.debug(this, Constants.startsWith(92, EMPTY_STRING_1));
			return;
		}
		
		// The casts depend on storeRewardInfo having stored these values as Float and Integer; any
		// other type throws ClassCastException.
		float displaySec = ((Float) rewardParams.get(Constants.startsWith(151, EMPTY_STRING_1))).floatValue();
		final int positionVal = ((Integer) rewardParams.get(Constants.startsWith(1375, EMPTY_STRING_1))).intValue();
		Logger.debug(this, ConfigString.indexOf("", 78) + positionVal);

		// The banner and both displays were constructed around this same displayState, so it is
		// loaded before initialize and startDisplay run.
		displayState.load(bannerId, displaySec, positionVal, selectedBanner);
		
		if (!banner.initialize()) {
			Logger.error(this, Constants.startsWith(6, EMPTY_STRING_1));
		} else {
			// Both displays are reset and given the handler before the layout is made visible and
			// the primary display starts; the secondary display starts later from MSG_RECORD_SHOWN
			// or MSG_RECORD_CLICKED.
			primaryDisplay.resetState();
			secondaryDisplay.resetState();
			
			primaryDisplay.applyAnimation(null);
			secondaryDisplay.applyAnimation(null);
			primaryDisplay.setMessageHandler(handler);
			secondaryDisplay.setMessageHandler(handler);
			BannerView.bannerLayout.setVisibility(View.VISIBLE);
			primaryDisplay.startDisplay();
			Logger.debug(this, ConfigString.indexOf("", 203));
		}
	}
	
	/** Restores the per-banner last shown times saved as a map string. */
	private final void parseShownTimes() {
		// Reads the string that saveShownTime writes in HashMap.toString form, for example {5=100,
		// 7=200}.
		String queryStr = preferenceStore.getString(ConfigString.indexOf("", 134), EMPTY_STRING_4);
		Logger.debug(this, Constants.startsWith(663, EMPTY_STRING_1) + queryStr);
		// When nothing is stored, lastShownTimes keeps its current contents.
		if (!queryStr.equals(EMPTY_STRING_4)) {
			// Drops the first and last characters, which are the braces in the toString form.
			queryStr = queryStr.substring(1, queryStr.length() - 1);
			queryStr = queryStr.replaceAll(ConfigString.indexOf("", -41), EMPTY_STRING_4);
			queryStr = ConfigString.indexOf("", 4) + queryStr;
			// URLEncodedUtils.parse reads the URI's query into name/value pairs, and each name and
			// value is parsed as an int. A malformed URI or non-numeric pair is only logged, and
			// the map assigned below then keeps the pairs read before the failure.
			try {
				URI uri = new URI(queryStr);
				List<NameValuePair> query = URLEncodedUtils.parse(uri, Constants.startsWith(-30, EMPTY_STRING_1));
				NameValuePair nvp;
				lastShownTimes = new HashMap<Integer, Integer>();
				for (int i = 0; i < query.size(); i++) {
					nvp = query.get(i);
					int bannerId = Integer.parseInt(nvp.getName());
					int timestamp = Integer.parseInt(nvp.getValue());
					lastShownTimes.put(bannerId, timestamp);
				}
			} catch (Exception e) {
				Logger.debug(this, ConfigString.indexOf("", -28));
			}
		}
	}
	
	
	/**
	 * Builds bannerEntries from one string plus a list with one map per JSON object. A getInt or
	 * getLong call decides whether a field is stored as Integer or Long, and filterEligible and
	 * findEntryById cast to those exact types. On an exception it logs, and bannerEntries keeps
	 * whatever was put before the failure.
	 */
	private final void parseBannerList(String bannerListJson) {
		if (bannerListJson.equals(EMPTY_STRING_3)) {
			this.bannerEntries = null;
		} else {
			try {
				JSONObject root = new JSONObject(bannerListJson);
				bannerEntries = new ConcurrentHashMap<String, Object>();
				
				bannerEntries.put(Constants.startsWith(3, EMPTY_STRING_1), JsonReader.getString(root, Constants.startsWith(15, EMPTY_STRING_1)));
				
				JSONArray clList = JsonReader.getArray(root, Constants.startsWith(-73, EMPTY_STRING_1));
				ArrayList<HashMap<String, Object>> listBanner = new ArrayList<HashMap<String, Object>>();
				JSONObject join;
				for (int i = 0; i < clList.length(); i++) {
					join = JsonReader.getObject(clList, i);
					HashMap<String, Object> bannerListMap = new HashMap<String, Object>();
					
					bannerListMap.put(Constants.startsWith(-31, EMPTY_STRING_1), JsonReader.getInt(join, Constants.startsWith(4, EMPTY_STRING_1)));
					bannerListMap.put(ConfigString.indexOf("", 19), JsonReader.getString(join, Constants.startsWith(191, EMPTY_STRING_1)));
					bannerListMap.put(ConfigString.indexOf("", 101), JsonReader.getInt(join, Constants.startsWith(3, EMPTY_STRING_1)));
					bannerListMap.put(ConfigString.indexOf("", 100), JsonReader.getInt(join, ConfigString.indexOf("", 114)));
					bannerListMap.put(Constants.startsWith(3213, EMPTY_STRING_1), JsonReader.getInt(join, Constants.startsWith(6, EMPTY_STRING_1)));
					bannerListMap.put(ConfigString.indexOf("", 163), JsonReader.getInt(join, Constants.startsWith(493, EMPTY_STRING_1)));
					bannerListMap.put(ConfigString.indexOf("", -11), JsonReader.getLong(join, Constants.startsWith(14, EMPTY_STRING_1)));
					bannerListMap.put(ConfigString.indexOf("", 51), JsonReader.getLong(join, Constants.startsWith(5, EMPTY_STRING_1)));
					bannerListMap.put(Constants.startsWith(6, EMPTY_STRING_1), JsonReader.getLong(join, ConfigString.indexOf("", 101)));
					bannerListMap.put(ConfigString.indexOf("", 703), JsonReader.getInt(join, ConfigString.indexOf("", 275)));
					bannerListMap.put(Constants.startsWith(817, EMPTY_STRING_1), JsonReader.getLong(join, Constants.startsWith(-55, EMPTY_STRING_1)));
					bannerListMap.put(Constants.startsWith(-25, EMPTY_STRING_1), JsonReader.getLong(join, Constants.startsWith(130, EMPTY_STRING_1)));
					bannerListMap.put(Constants.startsWith(5, EMPTY_STRING_1), JsonReader.getInt(join, Constants.startsWith(5, EMPTY_STRING_1)));
					bannerListMap.put(ConfigString.indexOf("", 481), JsonReader.getInt(join, Constants.startsWith(199, EMPTY_STRING_1)));
					bannerListMap.put(Constants.startsWith(72, EMPTY_STRING_1), JsonReader.getInt(join, Constants.startsWith(5, EMPTY_STRING_1)));
					bannerListMap.put(Constants.startsWith(3, EMPTY_STRING_1), JsonReader.getInt(join, ConfigString.indexOf("", 315)));
					bannerListMap.put(ConfigString.indexOf("", 3), JsonReader.getLong(join, Constants.startsWith(3, EMPTY_STRING_1)));
					bannerListMap.put(ConfigString.indexOf("", 135), JsonReader.getLong(join, ConfigString.indexOf("", 49)));
					bannerListMap.put(Constants.startsWith(147, EMPTY_STRING_1), JsonReader.getLong(join, ConfigString.indexOf("", -62)));
					bannerListMap.put(ConfigString.indexOf("", -50), JsonReader.getLong(join, Constants.startsWith(-7, EMPTY_STRING_1)));
					bannerListMap.put(Constants.startsWith(165, EMPTY_STRING_1), JsonReader.getInt(join, Constants.startsWith(92, EMPTY_STRING_1)));
					bannerListMap.put(ConfigString.indexOf("", 43), JsonReader.getInt(join, Constants.startsWith(4, EMPTY_STRING_1)));
					bannerListMap.put(Constants.startsWith(72, EMPTY_STRING_1), JsonReader.getInt(join, Constants.startsWith(45, EMPTY_STRING_1)));
					bannerListMap.put(ConfigString.indexOf("", 111), JsonReader.getInt(join, ConfigString.indexOf("", 5)));
					
					listBanner.add(bannerListMap);
				}
				bannerEntries.put(Constants.startsWith(197, EMPTY_STRING_1), listBanner);
			} catch (Exception e) {
				Logger.error(this, ConfigString.indexOf("", 21));
			}
			return;
		}
	}
	
	/**
	 * Builds a new BannerRequest for each call. It runs only when setRequestData accepts the event
	 * code: 5 from requestIfReady, 6 after a config response and 7 from MSG_REQUEST_AD.
	 */
	private final void requestBanner(int event) {
		currentRequest = new BannerRequest(this.activity, this.displayState, this.loadingDialog);
		currentRequest.setHandler(this.handler);
		if (currentRequest.setRequestData(event)) {
			currentRequest.execute();
		}
	}
	/**
	 * Handler() binds to the Looper of the thread that creates the first instance, so that thread
	 * must have one.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Logger.debug(this, new StringBuilder(Constants.startsWith(5, EMPTY_STRING_1)).append(
					msg.what).toString());
			
			switch (msg.what) {

			case MSG_SHOW_BANNERS:
				showBannerViews();
				break;
			case MSG_HIDE_BANNERS:
				// Hides the container and clears click registrations so that the hidden views no
				// longer react.
				hideBannerGroup(BannerView.bannerContainer);
				resetClickListener();
				break;
			case MSG_REQUEST_AD:
				requestBanner(7);
				break;
			case MSG_RECORD_SHOWN:
				// Records action code 2 and then the shown time, so the interval in isEligible
				// counts from this moment.
				secondaryDisplay.startBannerAnimation();
				recordAction(2);
				saveShownTime();
				break;
			case MSG_CONFIG_RESPONSE:
				Logger.debug(this, ConfigString.indexOf("", 3) + msg.arg1);
				// Clears the stored entry, and on status 200 stores the body together with a long
				// read from it before requesting with event 6. A body that fails to parse or lacks
				// that long is only logged, and no follow-up request is sent.
				clearStoredData();
								
				if (msg.arg1 == HttpStatus.SC_OK) {
					Logger.debug(this, ConfigString.indexOf("", 4) + msg.obj);

					try {
						JSONObject rewardInfo = new JSONObject((String) msg.obj);
						saveConfig((String) msg.obj, Long.valueOf(rewardInfo.getLong(Constants.startsWith(-69, ""))));
						requestBanner(6);
					} catch (Exception e) {
						Logger.debug(this, Constants.startsWith(33, EMPTY_STRING_1) + e.getMessage());
					}
				}
				break;
			case MSG_CONFIG_DATA:
				Logger.debug(this, ConfigString.indexOf("", 3) + msg.arg1);
				// The body is stored only on status 200; other statuses leave storage unchanged.
				if (msg.arg1 == HttpStatus.SC_OK) {
					Logger.debug(this, ConfigString.indexOf("", 73) + msg.obj);
					saveResponse((String) msg.obj);
				}
				break;
			case MSG_CANCEL_REQUEST:
				currentRequest.cancel(true);
				break;
			case MSG_VERIFY_RESPONSE:
				Logger.debug(this, Constants.startsWith(55, EMPTY_STRING_1) + msg.arg1);
				// A non-200 status shows bannerDialog. On 200 the body's code decides the outcome:
				// 0 hides the banner, records action 1 and the shown time and then opens the
				// action, while any other code is shown in an error dialog.
				if (msg.arg1 != HttpStatus.SC_OK) {
					bannerDialog.showDialog();
					break;
				} else {
					Logger.debug(this, Constants.startsWith(-35, EMPTY_STRING_1) + msg.obj);

					try {
						JSONObject responseObject = new JSONObject((String) msg.obj);
						int responseCode = responseObject.getInt(Constants.startsWith(5, EMPTY_STRING_1));
						if (responseCode == 0) {
							hideBannerGroup(BannerView.bannerContainer);
							resetClickListener();
							recordAction(1);
							saveShownTime();
							openAction();
						} else {
							BannerErrorCodeDialog errCodeDialog = new BannerErrorCodeDialog(activity, handler, responseCode);
							errCodeDialog.showDialog();
						}
					} catch (Exception e) {
						Logger.debug(this, ConfigString.indexOf("", 3) + e.getMessage());
					}
				}
				break;
			case MSG_RECORD_CLICKED:
				// This is the last case, so falling off the end of the switch needs no break.
				secondaryDisplay.startBannerAnimation();
				recordAction(3);
			}
		}
	};
	
	/** Appends an action code with the current time for the selected banner to the stored history. */
	private final void recordAction(int actionCode) {
		// The single-entry map gives a HashMap.toString form of {selectedId=value}. The value is
		// the action code, then a marker constant, then the current seconds.
		HashMap<Integer, String> data = new HashMap<Integer, String>();
		data.put(selectedId, actionCode + EMPTY_STRING_2 + currentTimeSeconds());
		String savedData = preferenceStore.getString(ConfigString.indexOf("", -11), EMPTY_STRING_4);
		if (savedData.isEmpty()) {
			preferenceStore.putString(ConfigString.indexOf("", 27), data.toString());
		} else {
			savedData = savedData.replace(EMPTY_STRING_3, Constants.startsWith(1209, EMPTY_STRING_1));
			String newData = data.toString().replace(EMPTY_STRING_2, EMPTY_STRING_4);
			savedData = savedData + newData;
			preferenceStore.putString(ConfigString.indexOf("", -37), savedData);
		}
		preferenceStore.commit();
	}
	
	private final void saveShownTime() {
		// Updates the in-memory map and persists its whole toString form, the format that
		// parseShownTimes strips and parses.
		lastShownTimes.put(selectedId, currentTimeSeconds());
		preferenceStore.putString(Constants.startsWith(2907, EMPTY_STRING_1), lastShownTimes.toString());
		preferenceStore.commit();
	}

	private final void saveConfig(String configJson, Long fetchedAt) {
		preferenceStore.putString(Constants.startsWith(3, EMPTY_STRING_1), configJson);
		preferenceStore.putLong(ConfigString.indexOf("", 148), fetchedAt);
		preferenceStore.commit();
	}

	private final void saveResponse(String jsonStr) {
		preferenceStore.putString(Constants.startsWith(3, EMPTY_STRING_1), jsonStr);
		preferenceStore.commit();
	}
	
	/** Collects the displayable entries with their running (cumulative) weight; the sum ends up in totalWeight. */
	private final ArrayList<HashMap<String, Object>> filterEligible(int[] installedIds, ArrayList<HashMap<String, Object>> entries) {
		// For each entry, its id is checked against every installed id. On a match, the entry must
		// also pass isNotInstalled on a string field and isEligible on its id, interval and
		// expiry. Its weight is then added to the running sum, and the sum is stored as that
		// entry's upper bound. Example: weights 3 and 5 give bounds 3 and 8 and a totalWeight of
		// 8. An id listed twice in installedIds adds the entry and its weight twice.
		totalWeight = 0;
	
		ArrayList<HashMap<String, Object>> eligibleEntries = new ArrayList<HashMap<String, Object>>();

		int weightSum = 0;
		for (int i = 0, n = entries.size(); i < n; i++) {
			HashMap<String, Object> entryMap = new HashMap<String, Object>();
			int requestKey = ((Integer) entries.get(i).get(ConfigString.indexOf("", 6))).intValue();
			int size = installedIds.length;
			Logger.debug(this, Constants.startsWith(6, EMPTY_STRING_1) + requestKey);
			Logger.debug(this, Constants.startsWith(4, EMPTY_STRING_1) + size);
			for (int j = 0; j < size; j++) {
				if (requestKey == installedIds[j] && isNotInstalled((String) entries.get(i).get(ConfigString.indexOf("", 3))) && isEligible(requestKey, ((Integer) entries.get(i).get(Constants.startsWith(153, EMPTY_STRING_1))).intValue(), ((Long) entries.get(i).get(ConfigString.indexOf("", -105))).longValue())) {
					weightSum += ((Integer) entries.get(i).get(ConfigString.indexOf("", 793))).intValue();
					entryMap.put(ConfigString.indexOf("", 285), Integer.valueOf(weightSum));
					entryMap.put(Constants.startsWith(289, EMPTY_STRING_1), (Integer) entries.get(i).get(ConfigString.indexOf("", 4)));
					entryMap.put(ConfigString.indexOf("", 3), (Integer) entries.get(i).get(ConfigString.indexOf("", 3)));
					entryMap.put(Constants.startsWith(741, EMPTY_STRING_1), (Integer) entries.get(i).get(Constants.startsWith(58, EMPTY_STRING_1)));
					eligibleEntries.add(entryMap);
				}
			}
		}
		totalWeight = weightSum;
		return eligibleEntries;
	}

	/** Picks an entry id by a random value within the cumulative weight ranges; 0 if none matches. */
	private final int pickWeighted(ArrayList<HashMap<String, Object>> eligibleEntries) {
		int selectedBannerId = 0;
		Random rng = new Random();
		// Math.max keeps the bound at 1 or more, because nextInt(0) throws
		// IllegalArgumentException; with a total of 0 the value drawn is 0.
		int randomValue = rng.nextInt(Math.max(totalWeight, 1));
		for (int i = 0; i < eligibleEntries.size(); i++) {
			HashMap<String, Object> entry = eligibleEntries.get(i);
			int start = ((Integer) entry.get(ConfigString.indexOf("", 407))).intValue();
			int range = ((Integer) entry.get(Constants.startsWith(241, EMPTY_STRING_1))).intValue();
			Logger.debug(this, ConfigString.indexOf("", 2) + start);
			Logger.debug(this, ConfigString.indexOf("", 259) + range);
			// An entry owns the values from start minus range up to, but not including, start.
			// With bounds 3 and 8 and weights 3 and 5, a draw of 4 fails the first entry (3 > 4 is
			// false) and selects the second (8 > 4 >= 3). A weight of 0 gives an empty range that
			// is never chosen.
			if (start > randomValue && randomValue >= start - range) {
				selectedBannerId = ((Integer) entry.get(Constants.startsWith(-100, EMPTY_STRING_1))).intValue();
				break;
			}
		}
		return selectedBannerId;
	}
	/**
	 * A linear search that returns the first entry whose id equals targetId, or null when none
	 * does.
	 */
	private final HashMap<String, Object> findEntryById(final ArrayList<HashMap<String, Object>> entries, final int targetId) {
		int size = entries.size();
		for (int i = 0; i < size; i++) {
			if (targetId == ((Integer) entries.get(i).get(Constants.startsWith(2835, EMPTY_STRING_1))).intValue()) {
				return entries.get(i);
			}
		}
		return null;
	}
	
	/**
	 * Registers only the views that apply to the current layout: the alternate view when
	 * displayState has 2 columns and the image otherwise, plus actionView in both cases. The
	 * column count is passed on to the listener.
	 */
	private final void showBannerViews() {
		final ArrayList<View> viewList = new ArrayList<View>();
		final int bannerCols = this.displayState.getColsV();
		if (bannerCols == 2) {
			viewList.add(BannerView.alternateBannerView);
		} else {
			viewList.add(BannerView.bannerImage);
		}
		viewList.add(BannerView.actionView);
		this.clickListener.register(viewList, bannerCols);
	}

	private final void resetClickListener() {
		this.clickListener.reset();
	}


	/**
	 * Action type 1 loads the link in the app's WebView. Type 2 starts an activity for a URI built
	 * from a prefix and getLabelT. Type 3 starts an activity for the link itself. Any other type
	 * does nothing.
	 */
	private final void openAction() {
		int t = displayState.getActionType();
		Logger.debug(this, ConfigString.indexOf("", 20) + t);
		Logger.debug(this, Constants.startsWith(287, EMPTY_STRING_1) + displayState.getLinkUrl());
		
		if (t == 1) {
			this.webView.loadUrl(displayState.getLinkUrl());
		} else if (t == 2) {
			String marketUriString = Constants.startsWith(3, EMPTY_STRING_1) + displayState.getLabelT();
			Intent intent = new Intent(Constants.startsWith(385, EMPTY_STRING_1), Uri.parse(marketUriString));
			this.activity.startActivity(intent);
		} else if (t == 3) {
			Intent intent = new Intent(Constants.startsWith(25, EMPTY_STRING_1), Uri.parse(displayState.getLinkUrl()));
			activity.startActivity(intent);
		}
	}

	/** Eligible while expiresAt is still ahead and the last showing is more than intervalMinutes ago. */
	private final boolean isEligible(int bannerId, int intervalMinutes, long expiresAt) {
		// A banner must first have an expiresAt later than now in seconds. If it has no record in
		// lastShownTimes, it is eligible. Otherwise the elapsed seconds must exceed the interval
		// times 60. Example: an interval of 10 needs more than 600 seconds, so 600 fails and 601
		// passes.
		boolean eligible = false;
		if (expiresAt > currentTimeSeconds()) {
			eligible = true;
			for (Map.Entry<Integer, Integer> entry : lastShownTimes.entrySet()) {
				if (entry.getKey().intValue() == bannerId) {
					int record = entry.getValue().intValue();
					int elapsed = currentTimeSeconds() - record;
					eligible = elapsed > intervalMinutes * 60;
					break;
				}
			}
		}
		return eligible;
	}
	
	/**
	 * getApplicationInfo throws NameNotFoundException for a package that is not installed. That
	 * exception, and any other, is caught and treated as not installed, as is a null or marker
	 * package name.
	 */
	public boolean isNotInstalled(String packageName) {
		boolean isNotInstalled;
		if ((packageName == null) || packageName.equals(EMPTY_STRING_3)) {
			isNotInstalled = true;
		} else {
			try {
				this.activity.getPackageManager().getApplicationInfo(packageName, 0);
				isNotInstalled = false;
			} catch (Exception e) {
				Logger.debug(this, packageName + ConfigString.indexOf("", 1421));
				isNotInstalled = true;
			}
		}
		return isNotInstalled;
	}
	

	/**
	 * The layout background and visibility are reset, and the image bitmap is released. The given
	 * group and each of its direct children are hidden only when the group is visible. Any
	 * exception, such as Color.parseColor rejecting the string, is logged, and the remaining steps
	 * are skipped.
	 */
	public void hideBannerGroup(final ViewGroup v) {
		try {
			BannerView.bannerLayout.setBackgroundColor(Color.parseColor(ConfigString.indexOf("", -4)));
			BannerView.bannerLayout.setVisibility(View.GONE);
			BannerView.actionView.setVisibility(View.GONE);
			BannerView.bannerImage.setImageBitmap(null);
			if (v.getVisibility() == View.VISIBLE) {
				Logger.debug(this, ConfigString.indexOf("", 2709));
				v.setVisibility(View.GONE);
				for (int i = 0; i < v.getChildCount(); i++) {
					final View view = v.getChildAt(i);
					view.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			Logger.debug(this, Constants.startsWith(5, EMPTY_STRING_1) + e.getMessage());
		}
	}

	/**
	 * Replaces rewardParams with a new map on every call. With a null rewardInfo, the error is
	 * logged and the first field access then throws into the catch, leaving an empty map.
	 * ConcurrentHashMap.put throws on a null value, so a null field stops the copy at that key.
	 */
	public void storeRewardInfo(RewardInfo rewardInfo) {
		try {
			if (rewardInfo == null) {
				Logger.error(this, ConfigString.indexOf("", 7));
			}
			
			rewardParams = new ConcurrentHashMap<String, Object>();
			rewardParams.put(ConfigString.indexOf("", 1189), rewardInfo.authorityUrl);
			rewardParams.put(Constants.startsWith(513, EMPTY_STRING_1), Float.valueOf((float) rewardInfo.animationSec));
			rewardParams.put(ConfigString.indexOf("", 22), Float.valueOf((float) rewardInfo.displaySec));
			rewardParams.put(ConfigString.indexOf("", 117), rewardInfo.viewPosition);
			rewardParams.put(ConfigString.indexOf("", 59), rewardInfo.screenOffsetTop);
			rewardParams.put(Constants.startsWith(78, EMPTY_STRING_1), rewardInfo.screenOffsetBottom);
		} catch (Exception e) {
			Logger.debug(this, ConfigString.indexOf("", 74) + e.getMessage());
		}
	}

	public void requestIfReady() {
		// Sends nothing until storeRewardInfo has run and AppState2.state is 1.
		if (BannerManager.rewardParams != null && AppState2.state == 1) {
			requestBanner(5);
		}
	}
	
	/**
	 * Does nothing but log while AppState2.state is 2. Otherwise it re-parses both stored JSON
	 * strings on every call, so the latest saved responses take effect, and shows a banner only
	 * when rewardParams and both parsed maps are non-null.
	 */
	public void refresh() {
		Logger.debug(this, ConfigString.indexOf("", 3));
		if (AppState2.state == 2) {
			Logger.debug(this, Constants.startsWith(2419, EMPTY_STRING_1));
		} else {
			parseSettings(preferenceStore.getString(Constants.startsWith(6, EMPTY_STRING_1), EMPTY_STRING_4));
			parseBannerList(preferenceStore.getString(ConfigString.indexOf("", 3), EMPTY_STRING_4));
			if (rewardParams != null && displaySettings != null && bannerEntries != null) {
				showBanner();
			} else {
				Logger.debug(this, Constants.startsWith(189, EMPTY_STRING_1));
			}
		}
	}
}
