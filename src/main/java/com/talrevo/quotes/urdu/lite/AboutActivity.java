/*
 * Shows a fixed About page. On creation the activity inflates its layout, finds the WebView and
 * loads a hard-coded HTML string into it. The background is made transparent first, so the
 * layout's own background shows behind the text.
 */
package com.talrevo.quotes.urdu.lite;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

public class AboutActivity extends Activity {

	private WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.about_activity);

		mWebView = (WebView) findViewById(R.id.webview);

		// The HTML is built inline as one string, not read from resources. It holds justified
		// paragraphs with font tags, plus links to a website, an email address and a store
		// listing.
		String aboutText = "<html><body>"
				+ "<font size=\"3\" face=\"verdana\" color=\"06ef06\"><p align=\"justify\">Nimbus Apps is pleased to offer a top of the shelf UrduQuotes app for its worldwide Urdu readers.</br></br>UrduQuotes brings inspirational and motivational quotes for all age groups.</br></br>UrduQuotes presents you a classical and out of the box quotes collection for better guidance, improved vision and insightful thinking to face the life realities.</p> <a href=\"http://www.nimbusapps.example/\">Visit Nimbus Apps</a>  |  <a href=\"mailto:support@nimbusapps.example\">Contact us</a></br>"
				+ "<p align=\"justify\">You can purchase UrduQuotes app with 500+ best quotes collection only for <b><font size=\"3\" face=\"verdana\" color=\"a6da00\">$0.72</font></b> from <a href=\"https://play.google.com/store/apps/details?id=com.example.quotes.urdu&feature=search_result#?t=W251bGwsMSwxLDEsImNvbS5xYXVzZXFhemEucXVvdGVzLnVyZHUiXQ..\">Google Play</a></p></body></html>";
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		// Passes empty strings for both the base URL and the history URL. The string is given as
		// UTF-8 HTML, so nothing is fetched to build the page itself.
		mWebView.loadDataWithBaseURL("", aboutText, "text/html", "utf-8", "");

	}
}
