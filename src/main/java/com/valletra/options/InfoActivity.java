/*
 * Screen that shows the device maker and model in one web view and loads a remote info page into a
 * second one; the action-bar up arrow closes it.
 */
package com.valletra.options;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import com.valletra.R;

/**
 * Shows information about the device and a remote info page.
 */
public class InfoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		this.getActionBar().setDisplayHomeAsUpEnabled(true);

		WebView data_webview = (WebView)findViewById(R.id.webView1);
		// The page is built inline from the Build fields, so no network is needed for this part.
		String customHtml = "<html><body style=\" background-color:#FFFFFF;\"><p>About your device:</p>"+
		"<p>manufacturer=" + android.os.Build.MANUFACTURER + ", model=" + android.os.Build.MODEL + "</p></body></html>";
		// With null as the encoding, loadData reads the string as plain markup, not base64.
		data_webview.loadData(customHtml, "text/html", null);
		data_webview.reload();

		WebView info_webview = (WebView)findViewById(R.id.webView2);		
		info_webview.loadUrl("https://downloads.example/valletra/android_info.html");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// This id belongs to the up arrow enabled in onCreate; it closes the screen instead of
		// opening a parent screen.
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
