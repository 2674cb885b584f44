/*
 * Robolectric tests drive a freshly set up MainActivity through its toolbar, its twenty clip
 * buttons and its about menu item. Each test finds views by their visible text, clicks them, then
 * checks what the shadows record: files on emulated external storage, the next started intent and
 * the latest toast. The sharing test installs a fake WhatsApp package first, because without it a
 * click only shows a toast and writes nothing.
 */
package ali.vaultboyclips;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new test instance per test method, so every test starts with its own newly
     * created activity.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    /**
     * Collects every view under the window's decor view whose text contains the given text, so
     * "Clip " matches each labelled clip button.
     */
    private static ArrayList<View> viewsWithText(Activity shown, CharSequence text) {
        ArrayList<View> found = new ArrayList<>();
        shown.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    @Test
    public void startSetsToolbarAsActionBar() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(activity.getSupportActionBar());
        assertEquals("Clips", toolbar.getTitle());
    }

    @Test
    public void eachButtonCopiesItsClipAndSharesItWithWhatsApp() throws Exception {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        String folder = Environment.getExternalStorageDirectory().getPath() + "/vault_boy/";
        // A longer file already there is overwritten, not appended to.
        new File(folder).mkdir();
        Files.write(new File(folder + "a3.mp4").toPath(), new byte[10000]);

        // Views come back in layout order, and the loop relies on the view at index n - 1 being
        // the button for clip n.
        ArrayList<View> buttons = viewsWithText(activity, "Clip ");
        assertEquals(20, buttons.size());
        for (int n = 1; n <= 20; n++) {
            buttons.get(n - 1).performClick();
            // The expected bytes are read from the raw resource in the source tree, relative to
            // the module's working directory.
            byte[] clip = Files.readAllBytes(new File("src/main/res/raw/a" + n + ".mp4").toPath());
            assertArrayEquals(clip, Files.readAllBytes(new File(folder + "a" + n + ".mp4").toPath()));

            // Taking the next started activity removes it from the queue, so each pass sees only
            // the intent its own click started.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("video/*", share.getType());
            assertEquals("com.whatsapp", share.getPackage());
            // The receiving app can open the shared clip through its Uri.
            Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertArrayEquals(clip, activity.getContentResolver().openInputStream(stream).readAllBytes());
        }
    }

    @Test
    public void withoutWhatsAppButtonShowsToastAndWritesNothing() {
        viewsWithText(activity, "Clip ").get(0).performClick();
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        // Even the folder must be absent, not just the clip file.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "vault_boy").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aboutItemOpensAboutScreen() {
        shadowOf(activity).clickMenuItem(R.id.action_about);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(About.class.getName(), started.getComponent().getClassName());

        // The About screen is built from the very intent the menu click started, and its about
        // text must appear exactly once.
        About about = Robolectric.buildActivity(About.class, started).setup().get();
        assertEquals(1, viewsWithText(about, about.getString(R.string.about_text)).size());
    }
}
