/*
 * Shows a full-screen overlay window holding an image and a close button, scaling in on show and
 * either scaling out or vanishing at once on hide. The constructor builds both animations around
 * the screen centre and wraps this view in a RelativeLayout container. show adds that container to
 * the application WindowManager and dismiss removes it. Sizes, margins and the button offset are
 * static, so their setters affect every instance and take effect at the next onLayout. The static
 * state reads 0 after construction, 1 after show, 3 while animating out and -1 after an immediate
 * dismiss.
 */
package jp.co.jalmevik.android.sangoku;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * WindowManagerにオーバーレイとして追加し、拡大・縮小アニメーションで表示・非表示するビュー<br>
 */
public final class OverlayView2 extends LoadableImageView {

    /** 表示中かどうかのフラグ */
    private static boolean shown;
    /** 表示状態 */
    public static int state = 0;
    /**
     * hide sets this true when it animates out and false when it removes the overlay at once.
     */
    public static boolean visible = true;
    /** 画像サイズ(幅・高さ) */
    private static int[] imageSize = {300, 300};
    /** ボタンサイズ(幅・高さ) */
    private static int[] buttonSize = {0, 0};
    /** ボタンのオフセット位置(横・縦) */
    private static int[] offset = {0, 0};
    /** 画像に加える余白(横・縦) */
    private static int[] margin = {0, 0};
    private int timeout = 40 * 1000;
    /** WindowManagerに追加するコンテナ */
    private RelativeLayout container;
    /** ボタンはbuttonViewとして参照保持する */
    private ImageView buttonView;
    private Marker presenter;
    private PartsMarker host;
    private WindowManager windowManager;
    /**
     * Set false by disableDismiss; hide then removes the window without the scale-out animation,
     * and canDismiss returns false once resources are ready.
     */
    private boolean dismissable;
    /**
     * Both scale about the display centre and share one AnimationCallbacks listener.
     */
    ScaleAnimation showAnim, hideAnim;


    /**
     * クラスコンストラクタ（インスタンス化）
     *
     * @param context android.content.Context
     */
    public OverlayView2(Context context) {
        super(context);
        // Reset here because state is static and keeps whatever an earlier instance left in it.
        state = 0;
        final AnimationCallbacks listener = new AnimationCallbacks(this);
        dismissable = true;
        DisplayMetrics dm = EventManager.getInstance().getContext().getResources().getDisplayMetrics();
        // The integer division happens before the float conversion, so an odd width such as 1081
        // gives a pivot of 540.
        float cx = dm.widthPixels / 2;
        float cy = dm.heightPixels / 2;
        // Scales both axes from 0 to 1 about that absolute pivot, so the overlay grows out of the
        // screen centre.
        showAnim = new ScaleAnimation(0, 1, 0, 1, cx, cy);
        // 表示アニメーションは300ミリ秒ぐらい見せます
        showAnim.setDuration(300);
        hideAnim = new ScaleAnimation(1, 0, 1, 0, cx, cy);
        hideAnim.setDuration(200);
        showAnim.setAnimationListener(listener);
        hideAnim.setAnimationListener(listener);
        // getApplicationContextのWindowManagerを取得する
        windowManager = (WindowManager) EventManager.getInstance()
                .getActivity().getApplicationContext().getSystemService(ConfigString.indexOf("", 3)); //$NON-NLS-1$
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // setBackground exists from API 16, so older releases use the deprecated
        // setBackgroundDrawable; alpha 0 makes the black fill fully transparent.
        if (16 <= Build.VERSION.SDK_INT) {
            setBackground(createBackground(0));
        } else {
            setBackgroundDrawable(createBackground(0));
        }
        shown = false;
        presenter = new OverlayMarker(this);
        host = new PartsMarkerImpl(this);
        buttonView = new ImageView(context);
        // Copies the image view's layout params so the button starts with the same sizing;
        // onLayout later places it explicitly.
        buttonView.setLayoutParams(imageView.getLayoutParams());
        buttonView.setOnClickListener(new ButtonClickListener(this));
        addView(buttonView);
        // The WindowManager holds the container, not this view; show, dismiss and onLayout all
        // pass the container.
        container = new RelativeLayout(context);
        container.addView(this);
    }

    /**
     * Static, so the new width applies to every instance at its next layout.
     */
    protected static void setWidth (int width) {
        imageSize[0] = width;
    }

    /**
     * Copies the first two entries; an array shorter than two throws
     * ArrayIndexOutOfBoundsException.
     */
    protected static void setOffset (int[] offsets) {
        offset[0] = offsets[0];
        offset[1] = offsets[1];
    }

    public static int getState () {
        return state;
    }

    protected static void setButtonWidth (int width) {
        buttonSize[0] = width;
    }

    protected static void setHeight (int height) {
        imageSize[1] = height;
    }

    final void dismiss() {
        try {
            // shown is cleared before removal so the overlay counts as hidden even if removal
            // fails. removeViewImmediate throws IllegalArgumentException when the container is not
            // attached, and that is caught, so a repeat dismiss does no harm.
            shown = false;
            windowManager.removeViewImmediate(container);
        } catch (IllegalArgumentException e) {
            e.getMessage();
        }

    }

    protected static void setButtonHeight (int height) {
        buttonSize[1] = height;
    }

    protected static void setMarginHeight (int height) {
        margin[1] = height;
    }

    public static boolean isShowing() {
        return shown;
    }

    /**
     * 画面サイズの黒い背景を作る
     * @param alpha int
     * @return Drawable アルファ値に応じたバックグラウンドのドローアブル(黒色半透明)を返す
     */
    static Drawable createBackground(int alpha) {

        // Both branches below overwrite these with the display size in pixels.
        int[] _screen = {ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT};
        Activity mainActivity = EventManager.getInstance().getActivity();
        // Display.getSize exists from API 14; earlier releases read the deprecated getWidth and
        // getHeight.
        if (14 <= android.os.Build.VERSION.SDK_INT) {
            Display display = mainActivity.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            _screen[0] = point.x;
            _screen[1] = point.y;
        } else {
            @SuppressWarnings("deprecation")
            Display display = ((WindowManager) mainActivity.getSystemService(ConfigString.indexOf("", 9))).getDefaultDisplay();
            _screen[0] = display.getWidth();
            _screen[1] = display.getHeight();
        }

        ShapeDrawable outerRoundRect = new ShapeDrawable(new RectShape());
        // The bounds cover the whole display from the origin, whichever branch measured it.
        outerRoundRect.setBounds(0, 0, _screen[0], _screen[1]);
        Paint outerPaint = outerRoundRect.getPaint();
        outerPaint.setColor(Color.BLACK);
        outerPaint.setStyle(Paint.Style.FILL);
        // Paint alpha runs from 0 to 255, so 0 gives an invisible background and 255 solid black.
        outerPaint.setAlpha(alpha);
        return outerRoundRect;
    }

    protected static void setMarginWidth(int width) {
        margin[0] = width;
    }

    /**
     * 非表示時にアニメーションせずそのまま閉じるようにする
     */
    public final void disableDismiss() {
        this.dismissable = false;
    }

    /**
     * @return 表示できたらtrue
     */
    public final boolean show() {
        // Returns false without touching the window while resources are still loading or the
        // overlay is already up, so callers can try again later.
        if (!isResourceReady()) {
            return false;
        }
        if (shown) {
            return false;
        }

        try {
            // Fills the screen and uses the phone window type. The window is not focusable, so key
            // input goes to the window underneath, and TRANSLUCENT allows the see-through
            // background.
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );
            windowManager.addView(container, params);
            // shown is set only after addView returns, so a failed add leaves it false and the
            // method returns false.
            shown = true;
            invalidate();

            // The animation starts on the overlay that EventManager holds as its session, which
            // need not be this instance.
            OverlayView2 overlay = EventManager.getInstance().getSession();
            overlay.startAnimation(showAnim);
            state = 1;

        } catch (Exception e) {
            new StringBuilder(Constants.startsWith(52, "")).append(e.getMessage()).toString(); //$NON-NLS-1$
            return false;
        }
        return true;
    }

    /**
     * 閉じる操作を受け付けるかどうか
     * @return true 許可されている false 許可されていない
     */
    public final boolean canDismiss() {
        // True while resources are not ready, so an overlay that is still loading can always be
        // closed; after loading, true only if disableDismiss was never called.
        return !isResourceReady() || this.dismissable;
    }

    /**
     * 画像の幅
     */
    @Override
    protected final int getImageWidth() {
        return imageSize[0];
    }

    /* (非 Javadoc)
     * @see android.view.View#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // This view's own size, used below to centre the image.
        int width = r - l;
        int height = b - t;
        new StringBuilder(Constants.startsWith(817, "")).append(l).append(ConfigString.indexOf("", 173)).append(t).append(ConfigString.indexOf("", 2013)).append(r).append(ConfigString.indexOf("", 13)).append(b).toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        int imageWidth = getImageWidth();
        int imageHeight = getImageHeight();
        int imageMarginTop = margin[1];
        int imageMarginLeft = margin[0];
        new StringBuilder(ConfigString.indexOf("", 6)).append(imageMarginTop).append(Constants.startsWith(6, "")).append(imageMarginTop).toString(); //$NON-NLS-1$ //$NON-NLS-2$
        new StringBuilder(Constants.startsWith(-11, "")).append(imageWidth).append(Constants.startsWith(2115, "")).append(imageHeight).toString(); //$NON-NLS-1$ //$NON-NLS-2$
        // The root view's size is what decides whether the image must shrink.
        int bitmapWidth = imageView.getRootView().getWidth();
        int bitmapHeight = imageView.getRootView().getHeight();
        // 画面の75%を超える場合は縮小する
        if (((float) bitmapWidth) * 0.75f < (imageWidth + imageMarginLeft)
                || ((float) bitmapHeight) * 0.75f < (imageHeight + imageMarginTop)) {

            // The smaller ratio marks the tighter side: 1000/900 ≈ 1.11 against 1600/300 ≈ 5.33
            // selects width.
            double calc = (double) bitmapWidth / (imageWidth + imageMarginLeft);
            double calc2 = (double) bitmapHeight / (imageHeight + imageMarginTop);
            if (calc < calc2) {
                // Fits the image width, margin excluded, to 75% of the root width and scales the
                // height by the same ratio: 750/900 ≈ 0.833 gives 750 wide and about 250 high
                // after truncation to int.
                double ratio = bitmapWidth * 0.75f / imageWidth;
                imageWidth = (int) (imageWidth * ratio);
                imageHeight = (int) (ratio * imageHeight);
            } else {
                // The same scaling, driven by height when height is the tighter side.
                double ratio = bitmapHeight * 0.75f / imageHeight;
                imageWidth = (int) (imageWidth * ratio);
                imageHeight = (int) (ratio * imageHeight);
            }
        }
        // Centres the image-plus-margin box in this view; a 1080-wide view with a 750-wide image
        // and no margin gives left 165.
        int imageLeft = (width - imageWidth - imageMarginLeft) / 2;

        int imageTop = (height - imageHeight - imageMarginTop) / 2;
        // The margin is added to the right and bottom edges, so it enlarges the image box rather
        // than shifting it; with FIT_XY the bitmap stretches to fill that box.
        int imageRight = imageLeft + imageWidth + imageMarginLeft;
        int imageBottom = imageTop + imageHeight + imageMarginTop;
        int buttonHeight = buttonSize[1];
        int buttonWidth = buttonSize[0];
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.layout(imageLeft, imageTop, imageRight, imageBottom);
        // Pins the button to the box's top-right corner at buttonWidth by buttonHeight, then
        // shifts it by offset; a zero button size collapses it to a point.
        buttonView.layout(imageRight - buttonWidth + offset[0], imageTop + offset[1], imageRight + offset[0], imageTop + buttonHeight + offset[1]);
        new StringBuilder(ConfigString.indexOf("", 369)).append(imageLeft).append(ConfigString.indexOf("", 82)).append(imageTop).append(Constants.startsWith(2537, "")).append(imageRight).append(Constants.startsWith(1269, "")).append(imageBottom).append(ConfigString.indexOf("", 3)).append(buttonWidth).append(ConfigString.indexOf("", 1323)).append(buttonHeight).toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
        // Pushes the container's params back to the WindowManager after the children are
        // repositioned.
        windowManager.updateViewLayout(container, container.getLayoutParams());
    }

    /**
     * 画像の高さ
     */
    @Override
    protected final int getImageHeight() {
        return imageSize[1];
    }

    /**
     * ボタンの画像を設定する
     * @param bitmap Bitmap
     */
    public final void setImage(Bitmap bitmap) {
        // Sets the close button's bitmap, not the main image.
        buttonView.setImageBitmap(bitmap);
    }

    /**
     * 表示を消す
     */
    public final void hide() {
        // A hide before resources finish loading stops the pending load, even when nothing is
        // shown yet.
        if (!isResourceReady()) {
            cancelLoading();
        }
        if (!shown) {
            return;
        }
        OverlayView2 overlay = EventManager.getInstance().getSession();
        // The choice reads the session overlay's dismissable flag, while the transparent
        // background is set on this view.
        if (overlay.dismissable) {
            if (16 <= android.os.Build.VERSION.SDK_INT) {
                setBackground(createBackground(0));
            } else {
                setBackgroundDrawable(createBackground(0));
            }
            // Animated path: state 3 marks a hide in progress, and the container stays in the
            // window here.
            overlay.startAnimation(hideAnim);
            visible = true;
            state = 3;
        } else {
            // Immediate path: removes the window at once and records state -1.
            overlay.dismiss();
            visible = false;
            state = -1;
        }
    }
}
