/*
 * Runs the app's start screen once on the JVM against a local HTTP config server and records what
 * a user would see. The class hooks own the server: startConfigServer binds it and publishes its
 * URL in the shurf.baseUrl system property before any activity is built, and stopConfigServer
 * shuts it down afterwards. start() launches the activity, composites the window and any showing
 * dialog into one bitmap, prints visible texts and writes a PNG.
 */
package com.evsarel.shurf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsarel.shurf.activty.StartActivity;
import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): does the host's part only. Brings up
 * the config server stand-in on a local port (-Dshurf.port, default 8099), launches StartActivity
 * as a device's launcher does, runs the main looper, prints the texts on the screen it reaches and
 * draws that screen to target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Shared by the two class hooks; it stays null until startConfigServer runs.
     */
    private static HttpServer server;

    @BeforeClass
    public static void startConfigServer() {
        // Integer.getInteger reads a system property, so -Dshurf.port overrides 8099. The data
        // file path is resolved against the working directory.
        server = ConfigServer.start(Integer.getInteger("shurf.port", 8099), Paths.get("stubs/config-server/configs.json"));
        // The actual bound port is read back from the server, which also covers port 0, where the
        // OS picks one. The URL ends in /m/, the prefix of the path the server answers on.
        System.setProperty("shurf.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/m/");
    }

    @AfterClass
    public static void stopConfigServer() {
        // stop(0) closes at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.evsarel.shurf", StartActivity.class.getName());
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // Runs work posted to the main looper during setup before the screen is read and drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // The qualifiers give a 360x640 dp display at xhdpi (2 px per dp), so 720x1280 px. NATIVE
        // graphics mode makes the drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        printTexts(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // 0x99000000 is black at alpha 153 of 255 (about 60%), dimming the screen behind the
            // dialog.
            canvas.drawColor(0x99000000);
            // Centres the dialog: for example, a 600 px wide dialog on a 720 px wide screen is
            // shifted right by (720 - 600) / 2 = 60 px.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            printTexts(window);
        }
        // Creates target/screens, relative to the working directory, if it is absent.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/screens/start.png");
    }

    private static void printTexts(View view) {
        // Only shown TextViews with non-empty text are printed. A TextView is not descended into,
        // and hidden groups are still walked, but their TextViews fail isShown.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
