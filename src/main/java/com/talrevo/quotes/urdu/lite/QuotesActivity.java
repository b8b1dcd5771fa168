/*
 * Shows one quote image at a time from QuotesSource.QUOTE_IMAGES, either across all quotes or
 * across a favourites list. The favourites are kept in the "Settings" preferences under FAV_QUOTES
 * as a comma-separated string of 1-based quote numbers, kept in ascending numeric order. Next and
 * previous, whether from buttons or swipes, finish this instance and start a new one. The display
 * mode, mQuoteIndex and mArrayIndex are passed to the new instance as extras, and onCreate reads
 * them back. A numeric search box and a voice search jump to a quote by its number. Sharing stamps
 * text onto the current image, writes it to external storage and offers it through a send chooser.
 */
package com.talrevo.quotes.urdu.lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrevo.quotes.urdu.lite.Constants.DisplayMode;
import com.talrevo.quotes.urdu.lite.Constants.Tag;
import com.talrevo.quotes.urdu.lite.widget.SegmentedButton;
import com.talrevo.quotes.urdu.lite.widget.SegmentedButton.OnClickListenerSegmentedButton;
import com.searchboxsdk.android.StartAppSearch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QuotesActivity extends Activity {
	private Context mContext;
	private SharedPreferences mPreferences;

	private ImageView mQuoteImageView;
	private ImageView mFavImageView;
	private Bitmap mBitmap;
	private TextView mQuoteCountTextView;
	private LinearLayout mBottomButtonsLayout;
	private EditText mSearchEditText;
	private GestureDetector gestureDetector;
	
	/**
	 * Zero-based index into QuotesSource.QUOTE_IMAGES used in all-quotes mode; the number shown to
	 * the user is mQuoteIndex+1.
	 */
	private int mQuoteIndex=0;
	/**
	 * Position within mFavQuotesArray in favourites mode; -1 means no position has been chosen
	 * yet, and several methods turn -1 into 0 when the stored list is non-empty.
	 */
	private int mArrayIndex=-1;
	/**
	 * Passed straight to setPushedButtonIndex in onCreate, so the mode values also serve as
	 * segment positions, in line with onClickListener mapping segment 0 to ALL.
	 */
	private int mDisplayMode=DisplayMode.ALL;
	/**
	 * The most recent split of the FAV_QUOTES string; share and the favourite edits index it
	 * without re-reading preferences, so they depend on an earlier refresh.
	 */
	private String[] mFavQuotesArray;
	
	/**
	 * Distances are in pixels and velocity in pixels per second, as GestureDetector reports them;
	 * with a minimum distance of 0, any horizontal fling faster than 200 counts.
	 */
	private static final int SWIPE_MIN_DISTANCE = 0;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    

	/**
	 * Returns true only when the detector consumes the event. Because SwipeGestureListener.onDown
	 * returns true, the down event is consumed and the view keeps receiving the rest of the
	 * gesture, which lets onFling fire.
	 */
	OnTouchListener onTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return gestureDetector != null && gestureDetector.onTouchEvent(event);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 belongs to voiceSearch, but share also uses 0; only RESULT_OK results are
		// parsed.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				ArrayList<String> matches = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				// Recognised phrases are tried in order, and the first that parses to a number in
				// 1..QUOTE_IMAGES.length wins. For example "12" sets mQuoteIndex to 11 and shows
				// the twelfth image. Non-numeric phrases throw and are skipped. This path sets
				// mQuoteIndex whatever the display mode.
				for (String match : matches) {
					try {
						int quoteNumber = Integer.parseInt(match);
						if(quoteNumber>0 && quoteNumber<=QuotesSource.QUOTE_IMAGES.length){
							mQuoteIndex=quoteNumber-1;
							mQuoteCountTextView.setText(String.valueOf(mQuoteIndex+1));
							mQuoteImageView.setImageResource(QuotesSource.QUOTE_IMAGES[mQuoteIndex]);
							break;
						}
					}catch (Exception e) {
						continue;
					} 
	            }
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		   // The search SDK is initialised first, ahead of super.onCreate and the layout setup.
		   StartAppSearch.init(this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.quotes_activity);
		mContext = this;
		// This private preferences file holds the FAV_QUOTES string shared by every method that
		// reads or edits favourites.
		mPreferences = getSharedPreferences("Settings", Context.MODE_PRIVATE);
		ImageView aboutImageView = (ImageView) findViewById(R.id.aboutImageView);
		mSearchEditText = (EditText) findViewById(R.id.searchEditText);
		gestureDetector = new GestureDetector(new SwipeGestureListener());
		
		mQuoteImageView = (ImageView) findViewById(R.id.quoteImageView);
		mQuoteCountTextView = (TextView) findViewById(R.id.quoteCountTextView);
		mBottomButtonsLayout = (LinearLayout) findViewById(R.id.bottomLayout);

		ImageView previousImageView = (ImageView) findViewById(R.id.previousImageView);
		previousImageView.setOnClickListener(onImageViewClickListener);
		
		ImageView nextImageView = (ImageView) findViewById(R.id.nextImageView);
		nextImageView.setOnClickListener(onImageViewClickListener);
		
		ImageView shareImageView = (ImageView) findViewById(R.id.shareImageView);
		shareImageView.setOnClickListener(onImageViewClickListener);
		
		mFavImageView = (ImageView) findViewById(R.id.addToFavouritesImageView);
		// The starting tag means "not a favourite"; setupWidgetsOnDisplayMode replaces it with the
		// tag for the current quote before any click can arrive.
		mFavImageView.setTag(Tag.FAV_MINUS);
		mFavImageView.setOnClickListener(onImageViewClickListener);
		
		ImageView voiceSearchImageView = (ImageView) findViewById(R.id.voiceSearchImageView);
		voiceSearchImageView.setOnClickListener(onImageViewClickListener);
		
		RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
		SegmentedButton buttons = (SegmentedButton) findViewById(R.id.segmented);
        buttons.clearButtons();
        // Segment 0 is "All Quotes" and segment 1 is "Favourites", matching the index check in
        // onClickListener.
        buttons.addButtons("All Quotes", "Favourites");
        buttons.setOnClickListener(onClickListener);

        aboutImageView.setOnClickListener(onImageViewClickListener);
        // The listener is attached to both the root layout and the image so that a swipe is caught
        // anywhere on the screen.
        rootLayout.setOnTouchListener(onTouchListener);
        mQuoteImageView.setOnTouchListener(onTouchListener);
        
		// Extras come from moveToNext and moveToPrevious relaunching this activity. On a first
		// launch there are none, and the defaults stay ALL, 0 and -1.
		Bundle bundle=getIntent().getExtras();
		if(null!=bundle){
			mDisplayMode=bundle.getInt("DISPLAY_MODE");
			mQuoteIndex=bundle.getInt("QUOTE_INDEX");
			mArrayIndex=bundle.getInt("ARRAY_INDEX");
		}
		
		buttons.setPushedButtonIndex(mDisplayMode);
        setupWidgetsOnDisplayMode();
        
        
        // The voice button is disabled when no installed activity handles ACTION_RECOGNIZE_SPEECH,
        // so voiceSearch is never started without a handler.
        PackageManager pm = getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() == 0) {
			voiceSearchImageView.setEnabled(false);
		   Toast.makeText(mContext, "Recognizer not present.", Toast.LENGTH_LONG).show();
		}
		
        mSearchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each edit reparses the whole box. In favourites mode the number is looked up in
				// the stored list: with FAV_QUOTES "3,7,12", typing 7 finds index 1, sets
				// mArrayIndex to 1, shows "7" and draws QUOTE_IMAGES[6]. A number that is not
				// found shows a not-found image and hides the bottom button row. Clearing the box
				// redraws the current mode normally.
				if(s.toString().length()>0) {
					int quoteNumber = Integer.valueOf(mSearchEditText.getText().toString());
					if(mDisplayMode==DisplayMode.FAVOURITE) {
						if((quoteNumber>=1 && quoteNumber<=QuotesSource.QUOTE_IMAGES.length)) {
							String favQuotes=mPreferences.getString("FAV_QUOTES", "");
							mFavQuotesArray=favQuotes.split(",");
							List<String> favListOfQuotes=Arrays.asList(mFavQuotesArray);
							int arrayIndex=favListOfQuotes.indexOf(String.valueOf(quoteNumber));
							if(arrayIndex>-1) {
								mArrayIndex=arrayIndex;
								mQuoteCountTextView.setText(mFavQuotesArray[mArrayIndex]);
								int favQuoteNumber = Integer.valueOf(mFavQuotesArray[mArrayIndex]);
								mQuoteImageView.setImageResource(QuotesSource.QUOTE_IMAGES[favQuoteNumber-1]);
							}
							else {
								mQuoteCountTextView.setText("");
								mQuoteImageView.setImageResource(R.drawable.no_fav_found);
								// The bottom row stays hidden until setupWidgetsOnDisplayMode
								// finds something to show and makes it visible again.
								mBottomButtonsLayout.setVisibility(View.GONE);
							}
						} else {
							mQuoteCountTextView.setText("");
							mQuoteImageView.setImageResource(R.drawable.no_fav_found);
							mBottomButtonsLayout.setVisibility(View.GONE);
						}
					} else {
						if(quoteNumber>=1 && quoteNumber<=QuotesSource.QUOTE_IMAGES.length) {
							// The found quote becomes the current one, so navigation, favouriting
							// and sharing then act on it.
							mQuoteIndex=Integer.valueOf(mSearchEditText.getText().toString())-1;
							mQuoteCountTextView.setText(String.valueOf(mQuoteIndex+1));
							mQuoteImageView.setImageResource(QuotesSource.QUOTE_IMAGES[mQuoteIndex]);
						} else {
							mQuoteCountTextView.setText("");
							mQuoteImageView.setImageResource(R.drawable.no_quotes_found);
							mBottomButtonsLayout.setVisibility(View.GONE);
						}
					}
				} else {
					setupWidgetsOnDisplayMode();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
        });
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * onDown must return true; otherwise GestureDetector drops the gesture after the down event
	 * and onFling is never called.
	 */
	class SwipeGestureListener extends SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// The detector can report a null start event, and then no swipe is decided.
			if (e1 == null || e2 == null) return false;
			// A fling drifting more than 250 px vertically is treated as not horizontal and
			// ignored.
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
	            return false;
			} else {
				// A right-to-left fling (say x from 400 to 100 at 500 px/s) moves to the next
				// quote, and left-to-right moves to the previous one. The slide animation is set
				// right after the relaunch so it applies to that transition.
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					moveToNext();
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					moveToPrevious();
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}
			}
			return false;
		}
	}
	
	/**
	 * Redraws the screen for mDisplayMode from the stored favourites. In all-quotes mode it shows
	 * mQuoteIndex and colours the star according to whether mQuoteIndex+1 is in the list. For
	 * example, list "3,7" with mQuoteIndex 6 gives the yellow star and tag FAV_PLUS. In favourites
	 * mode it shows the entry at mArrayIndex. The tag set here decides whether the next star click
	 * adds or removes.
	 */
	private void setupWidgetsOnDisplayMode() {
		String favQuotes=mPreferences.getString("FAV_QUOTES", "");
		if(mDisplayMode==DisplayMode.ALL) {
			mBottomButtonsLayout.setVisibility(View.VISIBLE);
			mQuoteCountTextView.setText(String.valueOf(mQuoteIndex+1));
			mQuoteImageView.setImageResource(QuotesSource.QUOTE_IMAGES[mQuoteIndex]);
			
			if(!TextUtils.isEmpty(favQuotes)) {
				mFavQuotesArray=favQuotes.split(",");
				List<String> favListOfQuotes=new ArrayList<String>(Arrays.asList(mFavQuotesArray));
				String favQuote=String.valueOf(mQuoteIndex+1);
				int index = favListOfQuotes.indexOf(favQuote);
				if(index>-1) {
					mFavImageView.setImageResource(R.drawable.favourite_pressed_yellow);
					mFavImageView.setTag(Tag.FAV_PLUS);
				}
				else {
					mFavImageView.setImageResource(R.drawable.favourite_pressed_white);
					mFavImageView.setTag(Tag.FAV_MINUS);
				}
			} else {
				mFavImageView.setImageResource(R.drawable.favourite_pressed_white);
				mFavImageView.setTag(Tag.FAV_MINUS);
			}
		} else {
			if(!TextUtils.isEmpty(favQuotes)) {
				// With no position chosen yet, the first favourite is shown.
				if(mArrayIndex==-1)
					mArrayIndex=0;
				mFavQuotesArray=favQuotes.split(",");
				mBottomButtonsLayout.setVisibility(View.VISIBLE);
				mQuoteCountTextView.setText(mFavQuotesArray[mArrayIndex]);
				// Stored numbers are 1-based, so 1 is subtracted to index the image array.
				int quoteNumber = Integer.valueOf(mFavQuotesArray[mArrayIndex]);
				mQuoteImageView.setImageResource(QuotesSource.QUOTE_IMAGES[quoteNumber-1]);
				mFavImageView.setImageResource(R.drawable.favourite_pressed_yellow);
				mFavImageView.setTag(Tag.FAV_PLUS);
			} else {
				mQuoteCountTextView.setText("");
				mQuoteImageView.setImageResource(R.drawable.no_fav);
				mBottomButtonsLayout.setVisibility(View.GONE);
			}
		}
	}

	// Stamps the given text centred near the bottom of a copy of the bitmap
	private Bitmap drawIntoBitmap(Bitmap bm, String text) {
		// The Canvas is first bound to bm and then rebound to the copy, so only the returned copy
		// receives the text. Text is white, size 20, centred horizontally, with its baseline 10 px
		// above the bottom edge. SRC mode writes the text pixels over the image rather than
		// blending them.
		float x = bm.getWidth();
		float y = bm.getHeight();
		Canvas c = new Canvas(bm);

		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setAlpha(48);
		p.setColor(0xFFFFFFFF);
		p.setXfermode(new PorterDuffXfermode(Mode.SRC));
		p.setTextSize(20);
		p.setTypeface(Typeface.MONOSPACE);
		p.setTextAlign(Align.CENTER);

		Bitmap bitmap=bm.copy(Bitmap.Config.ARGB_8888, true);
		c.setBitmap(bitmap);
		c.drawText(text, x/2, y-10, p);
		return bitmap;
	}

	/**
	 * Clearing the search box first, when it held text, runs its watcher, which redraws the old
	 * mode. The mode is then switched and the screen is drawn again for it.
	 */
	OnClickListenerSegmentedButton onClickListener=new OnClickListenerSegmentedButton() {
		@Override
		public void onClick(int index) {
			mSearchEditText.setText("");
			if(index==0) {
				mDisplayMode=DisplayMode.ALL;
			} else {
				mDisplayMode=DisplayMode.FAVOURITE;
			}
			setupWidgetsOnDisplayMode();
		}
	};
	
	OnClickListener onImageViewClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.aboutImageView:
				Intent intent=new Intent(QuotesActivity.this,AboutActivity.class);
				startActivity(intent);
				break;
			
			case R.id.voiceSearchImageView:
				voiceSearch();
				break;
				
			case R.id.previousImageView:
				moveToPrevious();
				break;

			case R.id.nextImageView:
				moveToNext();
				break;
				
			case R.id.shareImageView:
				share();
				break;

			// FAV_PLUS marks the shown quote as already a favourite, so a click removes it; any
			// other tag adds it.
			case R.id.addToFavouritesImageView:
				if(v.getTag().equals(Tag.FAV_PLUS))
					removeFromFavourite(v);
				else
					addToFavourite(v);
				break;
			}
		}
	};
	
	/**
	 * Adds the shown quote's number to FAV_QUOTES, keeping the list unique and sorted. The star is
	 * switched before the preferences are touched. With an empty store the list becomes just that
	 * number and mArrayIndex becomes 0. A number already present leaves the string unchanged.
	 */
	private void addToFavourite(View v) {
		StringBuilder sb=new StringBuilder();
		String favQuotes=mPreferences.getString("FAV_QUOTES", "");
		Editor editor=mPreferences.edit();
		String favQuote="";
		((ImageView)v).setImageResource(R.drawable.favourite_pressed_yellow);
		v.setTag(Tag.FAV_PLUS);
		
		if(mDisplayMode==DisplayMode.FAVOURITE) {
			if(!TextUtils.isEmpty(favQuotes)) {
				if(mArrayIndex==-1)
					mArrayIndex=0;
				// In favourites mode the number comes from the last split array at the current
				// position.
				favQuote=mFavQuotesArray[mArrayIndex];
			}
		} else {
			favQuote=String.valueOf(mQuoteIndex+1);
		}

		if(TextUtils.isEmpty(favQuotes)) {
			sb.append(favQuote);
			mArrayIndex=0;
		} else {
			
			String[] arrayOfFavQuotes=favQuotes.split(",");
			List<String> favListOfQuotes=Arrays.asList(arrayOfFavQuotes);
			int index = favListOfQuotes.indexOf(favQuote);
			if(index==-1) {
				// The number is appended and the whole string split again, so the sort below sees
				// the new entry. For example "3,12" plus 7 gives 3, 12, 7, which is sorted and
				// saved as "3,7,12".
				mFavQuotesArray=(favQuotes+","+favQuote).split(",");
				favListOfQuotes=new ArrayList<String>(Arrays.asList(mFavQuotesArray));

				// sort the quote numbers numerically
				Collections.sort(favListOfQuotes, new Comparator<String>() {
					@Override
					public int compare(String s1, String s2) {
						// Numeric comparison puts "12" after "7"; plain string order would put it
						// first.
						Integer quoteNumber1=Integer.valueOf(s1);
						Integer quoteNumber2=Integer.valueOf(s2);
						// Ascending order
						return quoteNumber1.compareTo(quoteNumber2);
					}
				});
		        
				// Joined with commas and no trailing separator, the same format that split(",")
				// reads back.
				int size = favListOfQuotes.size();
				for(int i=0; i<size; i++) {
					if(i==size-1)
						sb.append(favListOfQuotes.get(i));
					else
						sb.append(favListOfQuotes.get(i)+",");
				}
			} else {
				sb.append(favQuotes);
			}
		}
		editor.putString("FAV_QUOTES", sb.toString());
		// commit writes synchronously, so the next read in this instance sees the new list.
		editor.commit();
	}
	
	/**
	 * Removes the shown quote's number from FAV_QUOTES and moves mArrayIndex back by one. For
	 * example, removing 7 from "3,7,12" saves "3,12" with mArrayIndex 0, which shows 3. Removing
	 * index 0 while two or more remain gives -1, which setupWidgetsOnDisplayMode turns into 0.
	 * Emptying the list sets -1.
	 */
	private void removeFromFavourite(View v) {
		String favQuotes=mPreferences.getString("FAV_QUOTES", "");
		Editor editor=mPreferences.edit();
		String favQuote="";
		((ImageView)v).setImageResource(R.drawable.favourite_pressed_white);
		v.setTag(Tag.FAV_MINUS);
		
		if(mDisplayMode==DisplayMode.FAVOURITE) {
			if(!TextUtils.isEmpty(favQuotes)) {
				if(mArrayIndex==-1)
					mArrayIndex=0;
				favQuote=mFavQuotesArray[mArrayIndex];
			}
		} else {
			favQuote=String.valueOf(mQuoteIndex+1);
		}
		
		StringBuilder sb=new StringBuilder();
		// When the number is not in the list, nothing is saved and the screen is not refreshed.
		mFavQuotesArray=favQuotes.split(",");
		List<String> favListOfQuotes=new ArrayList<String>(Arrays.asList(mFavQuotesArray));
		int index=favListOfQuotes.indexOf(favQuote);
		if(index>-1) {
			favListOfQuotes.remove(index);
			int size = favListOfQuotes.size();
			
			if(size==0) {
				sb.append("");
				mArrayIndex=-1;
			}
			else if(size==1) {
				sb.append(favListOfQuotes.get(0));
				mArrayIndex=0;
			}
			else {
				for(int i=0; i<size; i++) {
					if(i==size-1)
						sb.append(favListOfQuotes.get(i));
					else
						sb.append(favListOfQuotes.get(i)+",");
				}
				mArrayIndex=index-1;
			}
			editor.putString("FAV_QUOTES", sb.toString());
			editor.commit();
			
			// Posting the redraw runs it after the current click handling has returned.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					setupWidgetsOnDisplayMode();
				}
			});
		}
	}

	/**
	 * Finishes this instance and starts a new one carrying the advanced position, wrapping from
	 * the last item to the first. With three favourites, mArrayIndex 2 becomes 0. In favourites
	 * mode only mArrayIndex changes, and a value of -1 is passed on unchanged.
	 */
	private void moveToNext() {
		// The fields stay usable after finish, because the object lives on until the method
		// returns and the extras are built from them.
		finish();
		if(mDisplayMode == DisplayMode.FAVOURITE) {
			String favQuotes=mPreferences.getString("FAV_QUOTES", "");
			mFavQuotesArray=favQuotes.split(",");
			if(mArrayIndex>-1) {
				if(mArrayIndex==(mFavQuotesArray.length)-1) {
					mArrayIndex=0;
				} else {
					mArrayIndex++;
				}
			}
		}
		else {
			if(mQuoteIndex==(QuotesSource.QUOTE_IMAGES.length)-1) {
				mQuoteIndex=0;
			} else {
				mQuoteIndex++;
			}
		}
		Intent intent=new Intent(this,QuotesActivity.class);
		intent.putExtra("DISPLAY_MODE", mDisplayMode);
		intent.putExtra("QUOTE_INDEX", mQuoteIndex);
		intent.putExtra("ARRAY_INDEX", mArrayIndex);
		startActivity(intent);
	}
	
	/**
	 * Mirrors moveToNext but steps backward, wrapping from the first item to the last. In
	 * favourites mode it also sets mQuoteIndex from the entry: with "3,7,12" at index 0 it goes to
	 * index 2 and mQuoteIndex 11.
	 */
	private void moveToPrevious() {
		finish();
		if(mDisplayMode == DisplayMode.FAVOURITE) {
			String favQuotes=mPreferences.getString("FAV_QUOTES", "");
			mFavQuotesArray=favQuotes.split(",");
			if(mArrayIndex>-1) {
				if(mArrayIndex==0) {
					mArrayIndex=(mFavQuotesArray.length)-1;
					mQuoteIndex=Integer.valueOf(mFavQuotesArray[mArrayIndex])-1;
				} else {
					mArrayIndex--;
					mQuoteIndex=Integer.valueOf(mFavQuotesArray[mArrayIndex])-1;
				}
			}
		}
		else {
			if(mQuoteIndex==0) {
				mQuoteIndex=(QuotesSource.QUOTE_IMAGES.length)-1;
			} else {
				mQuoteIndex--;
			} 
		}
		Intent intent=new Intent(this,QuotesActivity.class);
		intent.putExtra("DISPLAY_MODE", mDisplayMode);
		intent.putExtra("QUOTE_INDEX", mQuoteIndex);
		intent.putExtra("ARRAY_INDEX", mArrayIndex);
		startActivity(intent);
	}
	
	/**
	 * The recogniser's phrases return through onActivityResult under request code 0, where they
	 * are parsed as quote numbers.
	 */
	private void voiceSearch() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Please Speak Quote No!");
		startActivityForResult(intent, 0);    
	}
	
	private void share() {
		FileOutputStream fos = null;
		Intent shareIntent = null;
		if(mDisplayMode==DisplayMode.FAVOURITE) {
			// Favourites mode reads the last split array at mArrayIndex.
			int quoteNumber = Integer.valueOf(mFavQuotesArray[mArrayIndex]);
			mBitmap = BitmapFactory.decodeResource(getResources(), QuotesSource.QUOTE_IMAGES[quoteNumber-1]);
		}
		else
			mBitmap = BitmapFactory.decodeResource(getResources(), QuotesSource.QUOTE_IMAGES[mQuoteIndex]);
		mBitmap = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
		mBitmap = drawIntoBitmap(mBitmap, "www.quotesite.example");
		File file = new File( Environment.getExternalStorageDirectory(), "quote.gif");
		try {
			// Any earlier file is deleted so that each share writes to the same path afresh.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			fos = new FileOutputStream(file);

			mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			Uri uri=Uri.parse("file://" + file.getAbsolutePath());
			shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("image/gif");
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Quote");
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,"Share this inspirational and motivational quote. Download UrduQuotes android app from Google Play and Amazon app store.");
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "UrduQuotes");
			shareIntent.putExtra(android.content.Intent.EXTRA_STREAM,uri);
			// The chooser is started with request code 0, the same as voice search, so its result
			// also reaches onActivityResult.
			startActivityForResult(Intent.createChooser(shareIntent, "Share via:"), 0);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
