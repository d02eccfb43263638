/*
 * Persists queued requests in an SQLite table and returns them as JsonPayload batches. recordJson
 * and recordMap each insert a row inside a transaction while fewer than 1000 rows are counted.
 * getEntries reads up to 50 rows, setIds deletes rows by code, and isAccepted finds a row recorded
 * in the last 3 seconds and deletes it. cachedCount mirrors the row count: queryCount loads it
 * whenever it is 0, each insert raises it and each delete lowers it. Inserts and deletes are
 * serialised on this object.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class RequestStore implements EventSink {

    private DatabaseHelper helper;
    /**
     * Cached row count where 0 means unknown, so while the table is empty every call queries it
     * again; volatile so readers outside the lock see updates.
     */
    private volatile int cachedCount;

    RequestStore(Context context) {
        this(context, ConfigString.indexOf("", 0x4));
    }

    private RequestStore(Context context, String name) {
        helper = new DatabaseHelper(context, name);
    }

    /**
     * Ends the transaction, logging and returning false if SQLite throws, so a failure inside the
     * callers' finally blocks does not escape.
     */
    private static boolean endTransactionSafely(SQLiteDatabase db) {

        boolean result = true;

        try {

            db.endTransaction();

        } catch (SQLiteException e) {

            String message = new StringBuilder(Constants.startsWith(0x181, "")).append(e.getMessage()).toString();
            Log.e(Constants.startsWith(0x6, ""), message);

            result = false;
        }

        return result;
    }

    /**
     * Runs a configured count query and returns its first column as an int. It returns 0 when the
     * cursor has no row or SQLite throws, so a read failure looks like an empty table to the
     * callers.
     */
    private final int queryCount() {

        int rowCount = 0;

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {

            db = helper.getReadableDatabase();
            cursor = db.rawQuery(ConfigString.indexOf("", 0xffffffef), null);

            if (cursor.moveToFirst()) {

                rowCount = (int) cursor.getLong(0);
            }

        } catch (SQLiteException e) {

            String message = e.getMessage();
            Log.e(Constants.startsWith(0x48, ""), message);

        } finally {

            if (cursor != null) {

                cursor.close();
            }
        }

        return rowCount;
    }

    /**
     * Reads at most 50 rows in a configured order and maps four columns of each row to a
     * JsonPayload. Any SQLite error returns an empty array rather than the rows read so far.
     */
    @Override
    public final JsonPayload[] getEntries() {

        ArrayList<JsonPayload> list = new ArrayList<JsonPayload>();

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = helper.getReadableDatabase();

            // The limit is passed as the string form of 50.
            cursor = db.query(Constants.startsWith(0x13b, ""),
                    null, null, null, null, null,
                    ConfigString.indexOf("", 0x22), Integer.toString(50));

            while (cursor.moveToNext()) {

                JsonPayload payload = new JsonPayload(
                        cursor.getLong(cursor.getColumnIndex(ConfigString.indexOf("", 0x13))),
                        cursor.getString(cursor.getColumnIndex(ConfigString.indexOf("", 0x96))), cursor.getString(cursor.getColumnIndex(ConfigString.indexOf("", 0x64))),
                        cursor.getInt(cursor.getColumnIndex(Constants.startsWith(0xffffffb8, "")))
                );

                list.add(payload);
            }

        } catch (SQLiteException e) {

            String message = e.getMessage();
            Log.e(Constants.startsWith(0x46, ""), message);

            return new JsonPayload[0];

        } finally {

            if (cursor != null) {

                cursor.close();
            }
        }

        return list.toArray(new JsonPayload[list.size()]);
    }

    @Override
    public final int getCount() {

        // Reloaded from the database only while the cached value is 0.
        if (cachedCount == 0) {

            cachedCount = queryCount();
        }

        return cachedCount;
    }

    /**
     * Inserts one row holding url, eventId and the payload text, only while the cached count is
     * below 1000; at or above it the call returns without storing. A null payload leaves that
     * column out, and cachedCount rises by one once insert has been called.
     */
    @Override
    public final void recordJson(long eventId, String url, JSONObject payload) {

        if (cachedCount == 0) {

            cachedCount = queryCount();
        }

        // The store keeps at most 1000 rows
        if (cachedCount < 1000) {

            SQLiteDatabase db;

            // Opening the database and the whole insert transaction run under this object's lock,
            // shared with recordMap and setIds.
            synchronized (this) {
                try {

                    db = helper.getWritableDatabase();

                } catch (SQLiteException e) {

                    String message = new StringBuilder(ConfigString.indexOf("", 0xbd)).append(e.getMessage()).toString();
                    Log.e(ConfigString.indexOf("", 0x247), message);
                    // A database that cannot be opened drops this record after logging.
                    return;
                }

                try {

                    db.beginTransaction();

                    ContentValues values = new ContentValues();

                    values.put(ConfigString.indexOf("", 0xffffffe0), url);
                    values.put(ConfigString.indexOf("", 0x4), eventId);

                    if (payload != null) {

                        String json = payload.toString();
                        values.put(Constants.startsWith(0xffffffe2, ""), json);
                    }

                    db.insert(Constants.startsWith(0x297, ""), null, values);

                    cachedCount++;

                    db.setTransactionSuccessful();

                } catch (SQLiteException e) {

                    String message = new StringBuilder(ConfigString.indexOf("", 0xe07)).append(e.getMessage()).toString();
                    Log.e(ConfigString.indexOf("", 0x76), message);

                } finally {

                    // Ends any open transaction. If setTransactionSuccessful was not reached
                    // because insert threw, the insert is rolled back.
                    if (db.inTransaction()) {

                        endTransactionSafely(db);
                    }
                }
            }
        }
    }

    /**
     * Same flow as recordJson, except the map is turned into text with new JSONObject(map); a null
     * map leaves the payload column unset.
     */
    @Override
    public final void recordMap(long eventId, String url, Map payload) {

        if (cachedCount == 0) {

            cachedCount = queryCount();
        }

        if (cachedCount < 1000) {

            SQLiteDatabase db;

            synchronized (this) {
                try {

                    db = helper.getWritableDatabase();

                } catch (SQLiteException e) {

                    String message = new StringBuilder(ConfigString.indexOf("", 0xffffffbb)).append(e.getMessage()).toString();
                    Log.e(Constants.startsWith(0x33, ""), message);

                    return;
                }

                try {
                    db.beginTransaction();

                    ContentValues values = new ContentValues();

                    values.put(ConfigString.indexOf("", 0x4), url);
                    values.put(Constants.startsWith(0x75, ""), eventId);

                    if (payload != null) {

                        JSONObject json = new JSONObject(payload);
                        values.put(ConfigString.indexOf("", 0x5), json.toString());
                    }

                    db.insert(ConfigString.indexOf("", 0x4), null, values);

                    cachedCount++;

                    db.setTransactionSuccessful();

                } catch (SQLiteException e) {

                    String message = new StringBuilder(ConfigString.indexOf("", 0xffffffe8)).append(e.getMessage()).toString();
                    Log.e(Constants.startsWith(0x3db, ""), message);

                } finally {

                    if (db.inTransaction()) {

                        endTransactionSafely(db);
                    }
                }
            }
        }
    }

    // Returns false after consuming a matching row recorded less than 3 seconds ago, true otherwise.
    @Override
    public final boolean isAccepted(Map timestamps) {

        JsonPayload item = null;

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            String selection = ConfigString.indexOf("", 0x24);
            String orderBy = ConfigString.indexOf("", 0x49);

            db = helper.getReadableDatabase();

            // Selects rows matching a configured selection and argument in a configured order; the
            // first row younger than 3 seconds is used.
            cursor = db.query(ConfigString.indexOf("", 0x8a), null,
                    selection, new String[]{Constants.startsWith(0xcb, "")}, null, null,
                    orderBy, null);

            boolean found = false;

            while (cursor.moveToNext()) {

                JsonPayload candidate = new JsonPayload(
                        cursor.getLong(cursor.getColumnIndex(ConfigString.indexOf("", 0x6))),
                        cursor.getString(cursor.getColumnIndex(ConfigString.indexOf("", 0x2c9))), cursor.getString(cursor.getColumnIndex(ConfigString.indexOf("", 0x47))),
                        cursor.getInt(cursor.getColumnIndex(ConfigString.indexOf("", 0x843)))
                );

                long currentSec = SessionUtils.now();

                long elapsed = currentSec - candidate.timestamp;

                // The stored timestamp may be in milliseconds
                if (elapsed < 0) {

                    elapsed = currentSec - candidate.timestamp / 1000;
                }

                // Example: with now 5000 and a stored 4999000, the first difference is negative.
                // The retry gives 5000 - 4999 = 1, which is under 3, so this row is taken.
                if (elapsed < 3) {

                    item = candidate;
                    found = true;
                    break;
                }
            }

            if (found) {

                // Two string fields of the row's JSON are parsed as longs and put into the
                // caller's map, each divided by 1000 when above 2147483647. For example,
                // 5000000000 becomes 5000000. A missing field is logged and leaves the map
                // unchanged, since both puts come after both reads.
                if (timestamps != null) {

                    JSONObject json = item.json;

                    try {
                        String key1 = ConfigString.indexOf("", 0x1e1);
                        String key2 = Constants.startsWith(0x62, "");

                        String value1 = json.getString(key1);
                        String value2 = json.getString(key2);

                        long time1 = Long.parseLong(value1);
                        long time2 = Long.parseLong(value2);

                        if (time1 > 0x7fffffff) {

                            time1 /= 1000;
                        }

                        if (time2 > 0x7fffffff) {

                            time2 /= 1000;
                        }

                        timestamps.put(ConfigString.indexOf("", 0x5), time1);
                        timestamps.put(Constants.startsWith(0x6b, ""), time2);

                    } catch (JSONException e) {

                        String message = e.getMessage();
                        Log.e(ConfigString.indexOf("", 0x15), message);
                    }
                }

                // The matched row is deleted through setIds, which also lowers cachedCount.
                this.setIds(new int[]{item.code});
                return false;
            }

        } catch (SQLiteException e) {

            String message = e.getMessage();
            Log.e(Constants.startsWith(0x3f, ""), message);

        } finally {

            if (cursor != null) {

                cursor.close();
            }
        }

        // Reached when no row is recent enough or SQLite threw.
        return true;
    }

    /**
     * Deletes the rows whose code matches each id other than -1, subtracts the number deleted from
     * cachedCount and sets each handled slot to -1. Passing the same array again therefore deletes
     * nothing. The first SQLite error stops the loop and leaves the remaining ids as they were.
     */
    @Override
    public final synchronized void setIds(int[] ids) {

        try {
            for (int count = 0; count < ids.length; ++count) {

                if (-1 != ids[count]) {

                    String event = Integer.toString(ids[count]);
                    cachedCount -= helper.getWritableDatabase().delete(Constants.startsWith(0x6, ""), Constants.startsWith(0x87, ""), new String[]{event});

                    ids[count] = -1;
                }
            }
        } catch (SQLiteException e) {

            String message = e.getMessage();
            Log.e(Constants.startsWith(0x37, ""), message);
        }
    }
}
