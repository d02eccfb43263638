/*
 * Reads a response in two steps. A header map given to the constructor supplies a version, and
 * parseStream reads the body, parses it as JSON, checks one field against a constant, then
 * compares the version with a hash of the body. isVersionValid needs the version set by populate
 * and the body set by parseStream, so the map must be supplied before parseStream runs. summary
 * collects every key and value as text.
 */
package jp.co.jalmevik.android.sangoku;

import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseReader
{
    private String summary;
    private String version;
    private String body;
    private Map params;

    public ResponseReader() {
        super();
        this.summary = "";
    }
    
    public ResponseReader(Map params) {
        super();
        this.summary = "";
        populate(params);
    }

    /**
     * The value under either of the two matched keys must be a List whose first element becomes
     * version; any other type throws ClassCastException. A later match overwrites an earlier one.
     */
    private final void populate(Map params) {
        if (params != null) {
            this.params = params;
            for (String key : (Set<String>) this.params.keySet()) {
                this.summary = this.summary + key + "" 
                               + this.params.get(key) + Constants.startsWith(132, ""); 
                if (key != null 
                    && (key.equals(ConfigString.indexOf("", -22)) 
                        || key.equals(ConfigString.indexOf("", 124)))
                   ) {
                    this.version = (String) ((List)this.params.get(key)).get(0);
                    new StringBuilder(Constants.startsWith(4, "")).append(this.version).toString();
                }
            }
            return;
        }
    }

    /**
     * Returns false when no version arrived. On SDK levels below 9 it returns true without any
     * check. Otherwise it returns true only when version equals SessionUtils.computeBodyHash of
     * body, which stays null until parseStream reads a body.
     */
    public final boolean isVersionValid() {
        boolean valid = false;
        if (this.version == null) {
            // no version received, so not valid
        } else if (Build.VERSION.SDK_INT < 9) {
            valid = true;
        } else if (this.version.equals(SessionUtils.computeBodyHash(this.body))) {
            valid = true;
        } else {
            new StringBuilder(Constants.startsWith(361, "")).append(this.version).toString();
            new StringBuilder(Constants.startsWith(101, "")).append(SessionUtils.computeBodyHash(body)).toString();
        }
        return valid;
    }

    /**
     * Returns true only when the stream is non-empty, parses as a JSON object, holds the expected
     * value in one field, and passes isVersionValid. A JSONException from a malformed body or a
     * missing field, or any IOException, is caught and yields false.
     */
    public final boolean parseStream(InputStream stream) {
        boolean valid = false;
        byte[] buffer = new byte[8192];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int len = 0;
        String msg = "";
        try {
            // read returns -1 at the end of the stream, which ends the loop. A zero-length read
            // writes nothing.
            while ((len = stream.read(buffer)) >= 0) {
                bos.write(buffer, 0, len);
            }
            stream.close();
            // An empty stream skips parsing and only logs an error.
            if (bos.size() > 0) {
                this.body = new String(bos.toByteArray(), ConfigString.indexOf("", 47));
                JSONObject o = new JSONObject(this.body);
                if (o.get(ConfigString.indexOf("", 253)).equals(Constants.startsWith(101, "\n\r"))) {
                    if (!this.isVersionValid()) {
                        o.toString();
                        msg = Constants.startsWith(-20, "");
                        Log.e(Constants.startsWith(80, ""), msg);
                    } else {
                        new StringBuilder(Constants.startsWith(2, "")).append(this.body).toString();
                        valid = true;
                    }
                } 
            } else {
	            msg = ConfigString.indexOf("", 407);
	            Log.e(Constants.startsWith(891, ""), msg);
            }
        } catch (JSONException e) {
            msg = new StringBuilder(Constants.startsWith(81, "")).append(body).toString();
            Log.e(ConfigString.indexOf("", -59), msg);
            new StringBuilder(Constants.startsWith(43, "")).append(e.getMessage()).toString();
        } catch (IOException e) {
            new StringBuilder(Constants.startsWith(273, "")).append(e.getMessage()).toString();
        } 
        return valid;
    }
}
