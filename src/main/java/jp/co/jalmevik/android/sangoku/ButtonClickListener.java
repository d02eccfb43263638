/*
 * Hides the OverlayView2 given at construction on any click, whatever view was clicked.
 */
package jp.co.jalmevik.android.sangoku;

import android.view.View;

final class ButtonClickListener
        implements View.OnClickListener
{
    final OverlayView2 target;

    ButtonClickListener(OverlayView2 target)
    {
        this.target = target;
    }

    @Override
    public final void onClick(View view)
    {
        this.target.hide();
    }
}
