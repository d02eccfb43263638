/*
 * Reads only the padding from a serialized nine-patch chunk into a Rect; the divisions and colours
 * are skipped.
 */
package jp.co.jalmevik.android.sangoku;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Bitmap.getNinePatchChunk()の内容(Res_png_9patch)のうち、余白を読む
 */
final class NinePatchChunk {

    final Rect padding = new Rect();

    static NinePatchChunk deserialize(byte[] data) {
        // Native order matches the layout of the bytes that getNinePatchChunk returns on the
        // device.
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        NinePatchChunk chunk = new NinePatchChunk();
        // wasDeserialized, numXDivs, numYDivs, numColors の4バイトと、xDivs・yDivsの位置(各4バイト)の後
        buffer.position(12);
        // Four ints in the order left, right, top, bottom, read from offset 12; a chunk shorter
        // than 12 + 16 = 28 bytes throws BufferUnderflowException.
        chunk.padding.left = buffer.getInt();
        chunk.padding.right = buffer.getInt();
        chunk.padding.top = buffer.getInt();
        chunk.padding.bottom = buffer.getInt();
        return chunk;
    }
}
