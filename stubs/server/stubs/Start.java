/*
 * The start command: starts the program as Android would (Robolectric.buildActivity(MainActivity.class).setup())
 * against the stand-in game server (StubServer over stubs/data/game, to which Config.serverName is pointed),
 * prints what the screen shows (views, their state, any dialog) and saves the window as target/start.png.
 * Robolectric plays no media, so the opening movie then ends as it would on a device, and the screen after it
 * is printed and saved as target/start-after-movie.png.
 *   mvn -B test -Dtest=stubs.Start            (-Dstart.debug=true starts in debug mode, with host selection)
 * Its name is not one that surefire collects, so the normal test run doesn't start it.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;

import jp.co.jalmevik.android.app.MainActivity;
import jp.co.jalmevik.android.app.net.HttpService;
import jp.co.jalmevik.android.sangoku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        try (StubServer server = new StubServer(new File("stubs/data/game"))) {
            jp.co.jalmevik.android.sangoku.Config.serverName = server.url();
            jp.co.jalmevik.android.sangoku.Config.debugFlag = Boolean.getBoolean("start.debug");
            // What Android does for the app: a bound service is created, and a player started without a source fails
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HttpService.class),
                    Robolectric.setupService(HttpService.class).onBind(null));
            ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));

            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle();
            System.out.println("== Screen at start (game server " + server.url() + ", requests " + server.requests + ")");
            print(activity.getWindow().getDecorView(), "");
            printDialogs();
            save(activity, "target/start.png");

            VideoView movie = (VideoView) activity.findViewById(R.id.videoview);
            shadowOf(movie).getOnCompletionListener().onCompletion(null);
            settle();
            System.out.println("== Screen after the opening movie (requests " + server.requests + ")");
            print(activity.getWindow().getDecorView(), "");
            printDialogs();
            save(activity, "target/start-after-movie.png");
        }
    }

    // Lets the app's background requests come back and their answers run
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() > 0) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        line.append(view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " gone" : " invisible");
        line.append(" ").append(view.getWidth()).append("x").append(view.getHeight())
                .append(" at ").append(view.getLeft()).append(",").append(view.getTop());
        if (!view.isEnabled()) {
            line.append(" disabled");
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append("\"");
        }
        if (view instanceof WebView) {
            line.append(" url=").append(shadowOf((WebView) view).getLastLoadedUrl());
        }
        System.out.println(line);
        if (view instanceof ViewGroup && view.getVisibility() != View.GONE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static void printDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) {
                continue;
            }
            if (dialog instanceof AlertDialog) {
                System.out.println("Dialog: \"" + shadowOf((AlertDialog) dialog).getTitle() + "\" \""
                        + shadowOf((AlertDialog) dialog).getMessage() + "\" buttons: "
                        + button((AlertDialog) dialog, AlertDialog.BUTTON_POSITIVE) + button((AlertDialog) dialog, AlertDialog.BUTTON_NEGATIVE));
            } else {
                System.out.println("Dialog: " + dialog.getClass().getSimpleName());
            }
        }
    }

    private static String button(AlertDialog dialog, int which) {
        return dialog.getButton(which) == null || dialog.getButton(which).getVisibility() != View.VISIBLE
                ? "" : "[" + dialog.getButton(which).getText() + "]";
    }

    // The activity's window, with the dialogs that show drawn over it in the middle
    private static void save(MainActivity activity, String path) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.getWindow().getDecorView();
            if (dialog.isShowing() && view.getWidth() > 0) {
                canvas.save();
                canvas.translate((decor.getWidth() - view.getWidth()) / 2f, (decor.getHeight() - view.getHeight()) / 2f);
                view.draw(canvas);
                canvas.restore();
            }
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
