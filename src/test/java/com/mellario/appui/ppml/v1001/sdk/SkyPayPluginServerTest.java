/*
 * Runs SkyPayPluginServer.startAppUI inside Robolectric activities and checks the screen it leaves
 * behind. For an order string with a pay point, startAppUI returns 0, fills in the charge and
 * hotline texts, keeps the screen on, gives only the matching title and hint views a background,
 * and passes the close and confirm clicks to the host's listeners. For an activity that reports
 * another package, it returns -1 and leaves the activity unchanged.
 */
package com.mellario.appui.ppml.v1001.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SkyPayPluginServerTest {

	/**
	 * Every title and hint tag a stage pay point can use; tagsWithBackground reports which of them
	 * received an image.
	 */
	private static final String[] STAGE_TAGS = { "titile_comment", "hint_comment", "title_summer", "hint_summer",
			"title_autumn", "hint_autumn", "title_winter", "hint_winter", "title_share", "hint_share", "title_reborn",
			"hint_reborn" };
	private static final String[] GIFT_TAGS = { "title_advanced", "hint_advanced", "title_brilliant", "hint_brilliant" };

	/** An activity of a host app that is not the one the plug-in serves */
	public static class OtherGameActivity extends Activity {
		@Override
		public String getPackageName() {
			return "com.other.game";
		}
	}

	/**
	 * Listener calls in the order they happened, so the test can check which button maps to which
	 * listener.
	 */
	private final List<String> mClicks = new ArrayList<String>();

	/**
	 * The confirm listener comes before the cancel listener; each adds its own name to mClicks.
	 */
	private int start(Activity activity, String orderInfo) {
		return new SkyPayPluginServer().startAppUI(activity, new Handler(), orderInfo, new View.OnClickListener() {
			public void onClick(View v) {
				mClicks.add("confirm");
			}
		}, new View.OnClickListener() {
			public void onClick(View v) {
				mClicks.add("cancel");
			}
		});
	}

	/**
	 * Looks up the view id by name in the activity's package, the same lookup XMLLoader makes.
	 */
	private static View shown(Activity activity, String name) {
		int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
		return activity.findViewById(id);
	}

	private static List<String> tagsWithBackground(Activity activity, String[] tags) {
		List<String> tagged = new ArrayList<String>();
		for (String tag : tags) {
			// Searches from the decor view so that any view in the window counts; a missing tag
			// would throw on the next line.
			View view = activity.getWindow().getDecorView().findViewWithTag(tag);
			if (view.getBackground() != null) {
				tagged.add(tag);
			}
		}
		return tagged;
	}

	@Test
	public void gamePayPointShowsItsChargeTextAndHandsClicksToTheHost() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		// The pay point sits in the middle of the query here; the second test puts it at the end.
		assertEquals(0, start(activity, "a=1&payPointNum=16&b=2"));

		String hint = ((TextView) shown(activity, "text_view_charge_hint")).getText().toString();
		assertTrue(hint, hint.contains("60颗心心"));
		assertTrue(((TextView) shown(activity, "text_view_tel")).getText().toString().contains("客服热线"));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		shown(activity, "image_view_pay_dialog_close").performClick();
		shown(activity, "image_view_pay_dialog_confirm").performClick();
		// Close was clicked first, so the cancel listener must have run before the confirm
		// listener.
		assertEquals("[cancel, confirm]", mClicks.toString());
	}

	@Test
	public void stageAndGiftPayPointsShowOnlyTheirOwnTitleAndHintInTheLatestActivity() {
		Activity stage = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(0, start(stage, "payPointNum=21&b=2"));
		// Pay point 21 must give a background to the summer pair only, out of all the stage tags.
		assertEquals("[title_summer, hint_summer]", tagsWithBackground(stage, STAGE_TAGS).toString());

		// payPointNum as the last parameter, on a second activity
		Activity gift = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(0, start(gift, "x=9&payPointNum=15"));
		assertEquals("[title_advanced, hint_advanced]", tagsWithBackground(gift, GIFT_TAGS).toString());
		// The first child of the content frame is the screen that was shown. Its context must be
		// the second activity, which shows that views are inflated from the most recent context.
		View content = ((ViewGroup) gift.findViewById(android.R.id.content)).getChildAt(0);
		assertSame(gift, content.getContext());
		assertNotNull(content.getBackground());
	}

	@Test
	public void otherPackageGetsMinusOneAndKeepsItsScreen() {
		Activity activity = Robolectric.buildActivity(OtherGameActivity.class).setup().get();
		// The flags are saved before the call so the test can prove that nothing, such as
		// keep-screen-on, was added.
		int flags = activity.getWindow().getAttributes().flags;

		assertEquals(-1, start(activity, "payPointNum=16"));

		// No view was added to the content frame.
		assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
		assertEquals(flags, activity.getWindow().getAttributes().flags);
	}
}
