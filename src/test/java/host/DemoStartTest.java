/*
 * Opens the demo activity and checks its first screen before init has finished: the version line
 * followed by the init-in-progress text, a login button, and a hidden game panel holding the
 * game's buttons.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obratix.android.proxy.R;
import com.obratix.uo.demo.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemoStartTest {

    @Test
    public void demoShowsItsLayoutWithInitUnderWay() {
        // Only the state right after setup is checked; nothing waits for init.
        GameActivity demo = Robolectric.buildActivity(GameActivity.class).setup().get();
        String info = ((TextView) demo.findViewById(R.id.info)).getText().toString();
        assertTrue(info, info.startsWith("SDK Demov3.3.9\n初始化中..."));
        assertTrue(demo.findViewById(R.id.login) instanceof Button);
        // the game's buttons wait for a login, each a direct child of the panel with a word on it
        ViewGroup game = demo.findViewById(R.id.game);
        assertEquals(View.GONE, game.getVisibility());
        for (int id : new int[]{R.id.logout, R.id.charge, R.id.createRole, R.id.chooseServer, R.id.levelUp}) {
            View button = demo.findViewById(id);
            assertTrue(button instanceof Button && button.getParent() == game);
            // Each button must show some text, whatever its word.
            assertTrue(((Button) button).getText().length() > 0);
        }
    }
}
