package jp.co.jalmevik.android.sangoku;

public abstract interface ResultCallback2
{
    public abstract void onResult(LoadableImageView image);

    public abstract void onFailure(ErrorDetail detail);
}
