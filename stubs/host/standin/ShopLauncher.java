// Stand-in for the Android device that hosts the app: starts the stand-in server, opens the launcher
// activity under Robolectric, waits for its first data and prints the text that the screen shows.
// Run by the README's start command; it checks nothing.
package standin;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draletor.tea.R;
import com.draletor.tea.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopLauncher {
    @Test
    public void launch() throws InterruptedException {
        StandInServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = activity.findViewById(R.id.rv_home);
        // Unlike a device, Robolectric runs main-looper work only when idled, so each of up to 300
        // rounds idles it 50 ms and sleeps 20 ms, stopping once items show and no loading dialog
        // does.
        for (int i = 0; i < 300; i++) {
            Dialog loading = ShadowDialog.getLatestDialog();
            if (home.getAdapter().getItemCount() > 0 && (loading == null || !loading.isShowing())) {
                break;
            }
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
            System.out.println(indent + "[" + view.getResources().getResourceEntryName(view.getId()) + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
