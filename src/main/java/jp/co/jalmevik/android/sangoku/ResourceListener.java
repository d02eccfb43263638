/*
 * Passes image load results to the owner's listener when one is set, after updating the static
 * loadState that all LoadableImageView instances share.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * 広告画像(ImageLoadTask2)の読み込み結果をビューのlistenerに渡す
 */
final class ResourceListener implements ResultCallback2 {

    final LoadableImageView owner;

    ResourceListener(LoadableImageView owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(LoadableImageView image) {
        // The state is set before the listener runs, so a listener that checks it already sees the
        // loaded state.
        LoadableImageView.loadState = LoadableImageView.STATE_LOADED;
        if (owner.listener != null) {
            owner.listener.onResponse(image);
        }
    }

    @Override
    public final void onFailure(ErrorDetail detail) {
        // A failure sets the shared state back to idle, whichever view failed.
        LoadableImageView.loadState = LoadableImageView.STATE_IDLE;
        if (owner.listener != null) {
            owner.listener.onError(detail);
        }
    }
}
