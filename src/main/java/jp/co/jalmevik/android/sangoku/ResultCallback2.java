/*
 * Receives either a loaded LoadableImageView or an ErrorDetail on failure.
 */
package jp.co.jalmevik.android.sangoku;

public interface ResultCallback2
{
    void onResult(LoadableImageView image);

    void onFailure(ErrorDetail detail);
}
