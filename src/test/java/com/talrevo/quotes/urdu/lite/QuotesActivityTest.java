/*
 * Robolectric tests that drive QuotesActivity through its real views and check which quote, image
 * and star it ends up showing. Helpers start an activity on a zero-based QUOTE_INDEX, tap views
 * and flush the main looper, then read back the count text and the resource id of each drawable.
 * Moving to another quote finishes the activity and starts a new one, so restarted() launches that
 * intent to see the result. Favourites live in the "Settings" preferences under FAV_QUOTES as a
 * comma list, which tests seed and read directly.
 */
package com.talrevo.quotes.urdu.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talrevo.quotes.urdu.lite.widget.SegmentedButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuotesActivityTest {

	private static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
		// setup() runs create, start, postCreate, resume and visible, so views exist and listeners
		// are wired before a test touches them.
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	private static QuotesActivity startOnQuote(int quoteIndex) {
		// QUOTE_INDEX is zero-based: 0 opens the quote whose count reads 1.
		return start(QuotesActivity.class, new Intent().putExtra("QUOTE_INDEX", quoteIndex));
	}

	// The activity that the given one started on its way out, as the app restarts itself
	private static QuotesActivity restarted(Activity activity) {
		// Guards that the tap really left this activity before its started intent is relaunched.
		assertTrue(activity.isFinishing());
		// getNextStartedActivity removes the intent from the shadow's queue, so each started
		// activity can be restarted only once.
		return start(QuotesActivity.class, shadowOf(activity).getNextStartedActivity());
	}

	private static QuotesActivity tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// performClick runs the listener at once; idling then runs any work it posted to the main
		// looper.
		shadowOf(Looper.getMainLooper()).idle();
		return (QuotesActivity) activity;
	}

	/**
	 * Segment 0 is all quotes and segment 1 is favourites.
	 */
	private static void tapSegment(Activity activity, int index) {
		((SegmentedButton) activity.findViewById(R.id.segmented)).getChildAt(index).performClick();
	}

	private static void type(Activity activity, String text) {
		((EditText) activity.findViewById(R.id.searchEditText)).setText(text);
	}

	private static String count(Activity activity) {
		// Holds the one-based quote number, or "" when nothing matches.
		return ((TextView) activity.findViewById(R.id.quoteCountTextView)).getText().toString();
	}

	private static int image(Activity activity, int id) {
		// The shadow keeps the resource id the drawable was loaded from, so images are compared by
		// id rather than by pixels.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void assertQuote(Activity activity, int quote) {
		assertEquals(String.valueOf(quote), count(activity));
		// Quote n maps to image n-1, for example quote 7 to QUOTE_IMAGES[6].
		assertEquals(QuotesSource.QUOTE_IMAGES[quote - 1], image(activity, R.id.quoteImageView));
	}

	private static String favourites() {
		// "" is the default when nothing has been saved, meaning no favourites.
		return RuntimeEnvironment.getApplication().getSharedPreferences("Settings", Context.MODE_PRIVATE)
				.getString("FAV_QUOTES", "");
	}

	private static void setFavourites(String favourites) {
		RuntimeEnvironment.getApplication().getSharedPreferences("Settings", Context.MODE_PRIVATE)
				.edit().putString("FAV_QUOTES", favourites).commit();
	}

	/**
	 * Sends down, a midway move and up within 40 ms along y=100. For example, 300 to 100 passes
	 * 200 and is a leftward swipe.
	 */
	private static void fling(Activity activity, float fromX, float toX) {
		View quote = activity.findViewById(R.id.quoteImageView);
		long time = SystemClock.uptimeMillis();
		quote.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		quote.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		quote.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void launcherOpensOnQuoteOne() throws Exception {
		// Uses the manifest's launcher entry instead of naming QuotesActivity, so this checks what
		// the app really opens on.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.talrevo.quotes.urdu.lite");
		Activity activity = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		assertQuote(activity, 1);
		SegmentedButton segmented = (SegmentedButton) activity.findViewById(R.id.segmented);
		assertEquals("All Quotes", ((ToggleButton) segmented.getChildAt(0)).getText().toString());
		assertTrue(((ToggleButton) segmented.getChildAt(0)).isChecked());
		assertFalse(((ToggleButton) segmented.getChildAt(1)).isChecked());
		// With empty preferences, quote 1 is not a favourite, so the star shows the white image.
		assertEquals(R.drawable.favourite_pressed_white, image(activity, R.id.addToFavouritesImageView));
	}

	@Test
	public void nextAndPreviousRestartOnTheNeighbouringQuote() {
		QuotesActivity next = restarted(tap(startOnQuote(0), R.id.nextImageView));
		assertQuote(next, 2);
		assertQuote(restarted(tap(next, R.id.previousImageView)), 1);
	}

	@Test
	public void nextAndPreviousWrapAtBothEnds() {
		// Going back from quote 1 wraps to 466, and going forward from 466 wraps back to 1.
		QuotesActivity last = restarted(tap(startOnQuote(0), R.id.previousImageView));
		assertQuote(last, 466);
		assertQuote(restarted(tap(last, R.id.nextImageView)), 1);
	}

	@Test
	public void swipesMoveWithTheSlideAnimations() {
		QuotesActivity activity = startOnQuote(0);
		// A leftward swipe moves forward and queues the right-in, left-out transition.
		fling(activity, 300, 100);
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(R.anim.slide_in_right, shadow.getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.slide_out_left, shadow.getPendingTransitionExitAnimationResourceId());
		assertQuote(restarted(activity), 2);

		activity = startOnQuote(0);
		// A rightward swipe moves back, here wrapping from 1 to 466.
		fling(activity, 100, 300);
		assertEquals(R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		assertQuote(restarted(activity), 466);
	}

	@Test
	public void searchGoesToTheTypedQuote() {
		QuotesActivity activity = startOnQuote(0);
		type(activity, "7");
		assertQuote(activity, 7);
		// 467 matches no quote: the count goes blank, the not-found image shows and the bottom bar
		// hides.
		type(activity, "467");
		assertEquals("", count(activity));
		assertEquals(R.drawable.no_quotes_found, image(activity, R.id.quoteImageView));
		assertEquals(View.GONE, activity.findViewById(R.id.bottomLayout).getVisibility());
		// Clearing the search returns to the last quote found, 7, and shows the bar again.
		type(activity, "");
		assertQuote(activity, 7);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomLayout).getVisibility());
	}

	@Test
	public void voiceSearchOpensTheSpokenQuote() {
		ResolveInfo recogniser = new ResolveInfo();
		recogniser.activityInfo = new ActivityInfo();
		recogniser.activityInfo.packageName = "org.example.recogniser";
		recogniser.activityInfo.name = "org.example.recogniser.Recogniser";
		// Registers a resolver for the speech intent so the activity finds a recogniser and
		// enables the icon.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recogniser);
		QuotesActivity activity = tap(startOnQuote(0), R.id.voiceSearchImageView);
		Intent recognise = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognise.getAction());
		// The candidates are a word then the number; the quote expected is 7, the one the number
		// names.
		Intent spoken = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<String>(Arrays.asList("seven", "7")));
		// Delivers the result to the activity's onActivityResult for the request that started this
		// intent.
		shadowOf(activity).receiveResult(recognise, Activity.RESULT_OK, spoken);
		assertQuote(activity, 7);
	}

	@Test
	public void voiceSearchWithoutRecogniserIsDisabled() {
		// No resolver is registered here, so the icon starts disabled and a toast explains why.
		QuotesActivity activity = startOnQuote(0);
		assertFalse(activity.findViewById(R.id.voiceSearchImageView).isEnabled());
		assertEquals("Recognizer not present.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void starAddsAndRemovesFavouritesSortedNumerically() {
		// Index 9 is quote 10, stored as "10".
		QuotesActivity activity = tap(startOnQuote(9), R.id.addToFavouritesImageView);
		assertEquals("10", favourites());
		assertEquals(R.drawable.favourite_pressed_yellow, image(activity, R.id.addToFavouritesImageView));
		activity = tap(startOnQuote(1), R.id.addToFavouritesImageView);
		// The list sorts by number, so 2 comes before 10 even though "10" sorts first as a string.
		assertEquals("2,10", favourites());
		// A second tap on the same quote removes it again.
		tap(activity, R.id.addToFavouritesImageView);
		assertEquals("10", favourites());
		// A fresh activity on quote 10 reads the star state back from preferences.
		assertEquals(R.drawable.favourite_pressed_yellow, image(startOnQuote(9), R.id.addToFavouritesImageView));
	}

	@Test
	public void favouritesViewCyclesThroughFavourites() {
		setFavourites("3,466");
		QuotesActivity activity = startOnQuote(0);
		tapSegment(activity, 1);
		// Switching to favourites shows the first saved quote, 3.
		assertQuote(activity, 3);
		QuotesActivity next = restarted(tap(activity, R.id.nextImageView));
		assertQuote(next, 466);
		// Next in favourites goes from 3 to 466, then wraps back to 3.
		assertQuote(restarted(tap(next, R.id.nextImageView)), 3);
	}

	@Test
	public void favouritesViewWhenEmptyAndWhenSearched() {
		QuotesActivity activity = startOnQuote(0);
		tapSegment(activity, 1);
		// With no favourites, the empty image shows and the bottom bar hides.
		assertEquals(R.drawable.no_fav, image(activity, R.id.quoteImageView));
		assertEquals(View.GONE, activity.findViewById(R.id.bottomLayout).getVisibility());
		// Idling lets layout run, so the check below proves the image still takes up space.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.findViewById(R.id.quoteImageView).getHeight() > 0);

		setFavourites("3,466");
		// The favourites were changed after start, and tapping the segment again reloads them.
		tapSegment(activity, 1);
		type(activity, "466");
		assertQuote(activity, 466);
		// 5 is not a favourite, so the not-found-in-favourites image shows.
		type(activity, "5");
		assertEquals(R.drawable.no_fav_found, image(activity, R.id.quoteImageView));
	}

	@Test
	public void previousInFavouritesKeepsTheQuoteForAllQuotes() {
		setFavourites("3,466");
		QuotesActivity activity = startOnQuote(0);
		tapSegment(activity, 1);
		// Previous from the first favourite, 3, wraps to the last, 466.
		QuotesActivity previous = restarted(tap(activity, R.id.previousImageView));
		assertQuote(previous, 466);
		// Switching back to all quotes keeps 466 rather than resetting to quote 1.
		tapSegment(previous, 0);
		assertQuote(previous, 466);
	}

	@Test
	public void shareSendsTheStampedQuoteImage() {
		QuotesActivity activity = tap(startOnQuote(0), R.id.shareImageView);
		// Sharing writes the image to quote.gif at the root of external storage before sending it.
		File file = new File(Environment.getExternalStorageDirectory(), "quote.gif");
		assertTrue(file.length() > 0);
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/gif", send.getType());
		assertEquals(Uri.parse("file://" + file.getAbsolutePath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void aboutIconOpensTheAboutPage() {
		QuotesActivity activity = tap(startOnQuote(0), R.id.aboutImageView);
		Intent about = shadowOf(activity).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		// The about intent is started for real to check what its WebView loads.
		WebView webView = (WebView) start(AboutActivity.class, about).findViewById(R.id.webview);
		// The shadow records the last data passed to loadDataWithBaseURL, so the page text can be
		// matched.
		assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("UrduQuotes brings"));
	}
}
