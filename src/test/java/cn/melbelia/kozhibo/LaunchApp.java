package cn.melbelia.kozhibo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Not a test (Surefire doesn't pick the name up): the app's start that AppLauncher runs. It launches the
 * manifest's launcher activity (or -Dapp.activity), lets the first answers of the backend arrive, prints the
 * visible texts top to bottom and writes a PNG of the screen (-Dapp.screenshot).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>)
                Class.forName(System.getProperty("app.activity", "cn.melbelia.kozhibo.ui.MainActivity"));
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        Ui.settle(2000);
        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + activity.getClass().getName() + " in " + activity.getApplication().getClass().getName());
        for (String text : Ui.visibleTexts(root)) {
            System.out.println("  " + text);
        }
        File out = new File(System.getProperty("app.screenshot", "target/screenshots/app.png"));
        out.getAbsoluteFile().getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
