/*
 * A SenderCallback that is always ready and ignores error and finish notices. On submit it logs at
 * most 40 requests when DebugLog is enabled, and it reports that count as handled whether or not
 * logging happened.
 */
package jp.co.jalmevik.android.sangoku;

import android.text.TextUtils;

import java.util.List;

class DebugRequestSender implements SenderCallback {
    @Override
    public void onError(String info) {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public boolean isReady() {
        return true;
    }

    // Only logs up to 40 requests, prefixing each by the size of its header.
    @Override
    public int submit(List<Request> requests) {
        if (requests == null) {
            // A null list counts as zero requests handled.
            return 0;
        }

        int executableCount = Math.min(requests.size(), 40);
        if (DebugLog.isEnabled()) {
            DebugLog.log(Constants.startsWith(387, ""));

            for (int i = 0; i < executableCount; ++i) {
                String header;
                // An empty payload gives an empty header, which selects the first prefix.
                if (TextUtils.isEmpty(requests.get(i).getPayload())) {
                    header = "";
                } else {
                    header = RequestUtils.buildHeader(requests.get(i), System.currentTimeMillis());
                }

                // Prefix bands: empty header, up to 2036 characters, over 8192, and everything in
                // between; a 5000-character header falls in the last band.
                DebugLog.log(((TextUtils.isEmpty(header)) ? Constants.startsWith(6, "") : (header.length() <= 2036 ? Constants.startsWith(51, "") : (header.length() > 8192 ? ConfigString.indexOf("", 1677) : Constants.startsWith(115, "")))) + header);
            }
        }

        return executableCount;
    }
}
