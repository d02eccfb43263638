package jp.co.jalmevik.android.sangoku;

final class ResultListener implements ImageLoadTask.Callback {

    final LoadableImageView owner;

    ResultListener(LoadableImageView view) {
        owner = view;
    }

    @Override
    public final void onResultCode(ErrorDetail errorReason) {

        if (((BaseLayout) owner).listener != null) {

            ResponseListener listener = ((BaseLayout) owner).listener;
            LoadableImageView view = owner;
            listener.onError(errorReason);
        }

        LoadableImageView.loadState = 0;
    }

    @Override
    public final void onResponse(GameConfig response) {

        if (!response.hasGameData()) {

            if (((BaseLayout) owner).listener != null) {

                ResponseListener listener = ((BaseLayout) owner).listener;
                LoadableImageView view = owner;
                listener.onError(ErrorDetail.NO_DATA);
            }

            LoadableImageView.loadState = 0;

        } else {

            owner.loadResource(response);
        }
    }
}
