/*
 * Loads the page given by the WEB_URL extra into a WebView and takes the toolbar title from the
 * PAGE_NAME extra. JavaScript is enabled, WebViewController is installed as the WebViewClient, and
 * the up arrow returns through onBackPressed.
 */
package com.soltevo.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.soltevo.R;
import com.soltevo.util.GlobalConfiguration;
import com.soltevo.util.WebViewController;

/**
 * Shows a web page (WEB_URL) under the title PAGE_NAME: FAQ, website, terms, privacy, refund.
 */
public class WebViewActivity extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = (WebView) findViewById(R.id.webView);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) findViewById(R.id.title);
        mTitle.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        mTitle.setText(getIntent().getStringExtra("PAGE_NAME"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        drawable.setColorFilter(getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);

        // JavaScript is off by default in a WebView, so pages that rely on scripts would not run
        // their scripts without this.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        // The client is set before loadUrl, so it already receives the callbacks for the first
        // page.
        webView.setWebViewClient(new WebViewController());
        // The URL is taken from the intent as given, with no check or default value.
        webView.loadUrl(getIntent().getStringExtra("WEB_URL"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
