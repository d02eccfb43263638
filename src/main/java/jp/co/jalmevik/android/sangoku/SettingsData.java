/*
 * Holds one set of display settings. The constructor resets every field to a default, and load
 * replaces the fields from three explicit arguments plus entries looked up in a string-keyed map.
 * Missing map entries become 0 for numbers and the empty string for text. The two colors are
 * rotated by reorderKey, and a single entry is split into two integers. load needs a non-null map,
 * because every lookup calls get on it.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.HashMap;

/**
 * 設定値を保持する
 */
public class SettingsData {
    private float bannerId;
    private float displaySec;
    private HashMap<String, Object> extras;

    private int position;
    private int countF;
    private String text;
    private String linkUrl;
    private String imageUrl;
    private int actionType;
    private String backgroundColor;
    private String textColor;
    private int colsU;
    private int colsR;
    private int countP;
    private int height;
    private String labelT;
    private int colsV;
    private int colsS;
    private int countJ;
    private int countY;
    private int countM;
    private int sizeD;
    private int sizeB;

    /**
     * 各設定値を初期値にする
     */
    public SettingsData() {
        reset();
    }

    /**
     * 渡された値とマップから各設定値を読み込む
     */
    public void load(float bannerId, float displaySec, int position, HashMap<String, Object> extras) {
        // The map must be stored first, because every read helper below looks keys up in this
        // field. A null map throws NullPointerException on the first read.
        this.extras = extras;
        this.bannerId = bannerId;
        this.displaySec = displaySec;
        this.position = position;
        countF = readInt(ConfigString.indexOf("", 6));
        text = readString(Constants.startsWith(24, ""));
        linkUrl = readString(ConfigString.indexOf("", -12));
        imageUrl = readString(ConfigString.indexOf("", -56));
        actionType = readInt(ConfigString.indexOf("", -41));
        // An absent color does not stay empty: reorderKey turns the empty string into a fallback
        // from ConfigString.
        backgroundColor = reorderKey(readString(Constants.startsWith(67, "")));
        textColor = reorderKey(readString(ConfigString.indexOf("", 93)));
        // One entry supplies both colsU and colsR. The string is split with split("") and the
        // chosen element is parsed by Integer.valueOf, so a non-numeric element throws
        // NumberFormatException.
        final String vector = readString(Constants.startsWith(88, ""));
        colsU = readPart(vector, 0);
        colsR = readPart(vector, 1);
        countP = readInt(Constants.startsWith(735, ""));
        height = readInt(Constants.startsWith(1925, ""));
        labelT = readString(ConfigString.indexOf("", 5));
        colsV = readInt(Constants.startsWith(119, ""));
        colsS = readInt(Constants.startsWith(3, ""));
        countJ = readInt(ConfigString.indexOf("", 1311));
        countY = readInt(Constants.startsWith(5, ""));
        countM = readInt(ConfigString.indexOf("", 779));
        sizeD = readInt(ConfigString.indexOf("", 969));
        sizeB = readInt(ConfigString.indexOf("", 159));
    }

    /**
     * 表示するバナーのIDを返す
     */
    public float getBannerId() {
        return bannerId;
    }

    public float getDisplaySec() {
        return displaySec;
    }

    public int getPosition() {
        return position;
    }

    public int getCountF() {
        return countF;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getText() {
        return text;
    }

    public int getActionType() {
        return actionType;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getSizeD() {
        return sizeD;
    }

    public int getColsR() {
        return colsR;
    }

    public int getHeight() {
        return height;
    }

    public int getColsV() {
        return colsV;
    }

    public int getColsS() {
        return colsS;
    }

    public int getCountJ() {
        return countJ;
    }

    public int getCountY() {
        return countY;
    }

    public int getCountM() {
        return countM;
    }

    public int getSizeB() {
        return sizeB;
    }

    public int getColsU() {
        return colsU;
    }

    public String getLabelT() {
        return labelT;
    }

    public int getCountP() {
        return countP;
    }

    /**
     * Numbers and text start at the same defaults that load gives for missing keys, but the two
     * colors start from ConfigString values. extras is cleared so no earlier map is kept.
     */
    private final void reset() {
        this.extras = null;
        bannerId = 0.0f;
        displaySec = 0.0f;
        position = 0;
        countF = 0;
        text = "";
        linkUrl = "";
        imageUrl = "";
        actionType = 0;
        backgroundColor = ConfigString.indexOf("abcdefgh", 81);
        textColor = ConfigString.indexOf("", 206);
        colsU = 0;
        colsR = 0;
        countP = 0;
        height = 0;
        labelT = "";
        colsV = 0;
        colsS = 0;
        countJ = 0;
        countY = 0;
        countM = 0;
        sizeD = 0;
        sizeB = 0;
    }

    /**
     * The cast unboxes an Integer. A missing or null entry gives 0, and a value of any other type,
     * such as a Long or a String, throws ClassCastException.
     */
    private final int readInt(final String key) {
        return extras.get(key) != null ? (int) extras.get(key) : 0;
    }

    /**
     * A missing or null entry gives the empty string, and a non-String value throws
     * ClassCastException.
     */
    private final String readString(final String key) {
        return extras.get(key) != null ? (String) extras.get(key) : "";
    }

    /**
     * Moves characters 6 and 7 in front of the first six, so "AABBCCDD" becomes "DDAABBCC" and
     * anything after the eighth character is dropped. A non-empty input shorter than 8 characters
     * throws StringIndexOutOfBoundsException.
     */
    private final String reorderKey(final String key) {
        return !key.equals("") ? key.substring(6, 8) + key.substring(0, 6) : ConfigString.indexOf("", 77);
    }

    private final int readPart(final String param, final int index) {
        return !param.equals("") ? Integer.valueOf(param.split("")[index]) : 0;
    }

}
