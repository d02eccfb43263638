/*
 * Relays the outcome of an image load to a LoadableImageView. An error, or a response without game
 * data, goes to the view's listener when one is set, and the class-wide loadState goes back to
 * idle. A response with data is handed to loadResource, and loadState is left unchanged.
 */
package jp.co.jalmevik.android.sangoku;

final class ResultListener implements ImageLoadTask.Callback {

    final LoadableImageView owner;

    ResultListener(LoadableImageView view) {
        owner = view;
    }

    @Override
    public final void onResultCode(ErrorDetail errorReason) {

        if (owner.listener != null) {

            owner.listener.onError(errorReason);
        }

        LoadableImageView.loadState = LoadableImageView.STATE_IDLE;
    }

    @Override
    public final void onResponse(GameConfig response) {

        if (!response.hasGameData()) {

            if (owner.listener != null) {

                owner.listener.onError(ErrorDetail.NO_DATA);
            }

            LoadableImageView.loadState = LoadableImageView.STATE_IDLE;

        } else {

            owner.loadResource(response);
        }
    }
}
