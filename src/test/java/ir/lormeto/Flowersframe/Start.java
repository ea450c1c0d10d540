package ir.lormeto.Flowersframe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

import ir.lormeto.Flowersframe.start.MainActivity;

/**
 * The app's start under Robolectric, which stands in for the device: launches MainActivity as the
 * launcher does and writes what the screen shows to target/start.png. Run by the README's start
 * command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View screen = main.getWindow().getDecorView();
        // setupActivity has laid out the decor view, so the shot takes its size; ARGB_8888 keeps
        // alpha for the PNG.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The target folder must exist, or FileOutputStream throws FileNotFoundException. PNG is
        // lossless and ignores the quality of 100.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("MainActivity is showing; its screen is in target/start.png");
    }
}
