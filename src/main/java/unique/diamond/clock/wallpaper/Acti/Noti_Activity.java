package unique.diamond.clock.wallpaper.Acti;

import android.support.v7.app.AppCompatActivity;

/**
 * Opened from the home screen; its action-bar title is its label in the manifest.
 */
public class Noti_Activity extends AppCompatActivity {
}
