/*
 * Launches the app with points preset and checks its first screen: four tabs with the SMS tab
 * checked and Sms_Activity current, a default export name, the offers banner in its layout, and JF
 * read back as 0 after launch.
 */
package michael.ym.bk.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import michael.backup.vo.JF;
import net.youmi.android.offers.OffersBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts on the SMS export page with its tab bar and banner. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launchShowsTabsSmsPageAndBanner() {
		// Set before launch, yet the test expects JF to read 0 once the app is up.
		JF.setJF(99);
		Main_Activity main = App.launch();

		RadioGroup tabs = main.findViewById(R.id.main_tab1);
		assertEquals(4, tabs.getChildCount());
		assertEquals(R.id.radio_button_dx1, tabs.getCheckedRadioButtonId());
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof Sms_Activity);
		EditText name = App.page(main).findViewById(R.id.text_pach);
		// The default name is a path under /DataBackup/SMS_BK/ made of fourteen digits and .txt.
		assertTrue(name.getText().toString().matches("/DataBackup/SMS_BK/\\d{14}\\.txt"));
		LinearLayout banner = main.findViewById(R.id.OffersMiniBannerLayout);
		assertTrue(banner.getChildAt(0) instanceof OffersBanner);
		assertEquals(0, JF.getJF());
	}
}
