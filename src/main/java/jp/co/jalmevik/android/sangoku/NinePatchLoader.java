/*
 * Downloads an image over HTTP and turns it into a NinePatchDrawable when the decoded bitmap
 * carries a nine-patch chunk. load fetches and decodes, and closes the stream even when decoding
 * fails. toDrawable checks the chunk and takes the padding from NinePatchChunk. An image that
 * fails to decode or has no chunk becomes an IOException carrying the URL.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.NinePatchDrawable;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * コンパイル済みのナインパッチ画像(npTcチャンク付きPNG)をURLから読む
 */
final class NinePatchLoader {

    static NinePatchDrawable load(String url, Context context) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and each read are limited to five seconds; a timeout surfaces as an
        // IOException.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        conn.setInstanceFollowRedirects(true);
        InputStream is = conn.getInputStream();
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(is);
        } finally {
            is.close();
        }
        // A null bitmap means decoding failed; both that and a plain image without a chunk end in
        // the IOException below.
        NinePatchDrawable drawable = bitmap == null ? null : toDrawable(context, bitmap);
        if (drawable == null) {
            throw new IOException(url);
        }
        return drawable;
    }

    /** ナインパッチのチャンクを持つ画像ならその描画、持たなければnull */
    static NinePatchDrawable toDrawable(Context context, Bitmap bitmap) {
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk == null || !NinePatch.isNinePatchChunk(chunk)) {
            return null;
        }
        // The final argument, the source name, is left null.
        return new NinePatchDrawable(context.getResources(), bitmap, chunk,
                NinePatchChunk.deserialize(chunk).padding, null);
    }
}
