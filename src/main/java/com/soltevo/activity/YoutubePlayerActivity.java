/*
 * Builds a player URL by appending the VIDEO_ID extra to the YouTube embed path and loads it in a
 * JavaScript-enabled WebView, with WebViewController as the client. VIDEO_TITLE and VIDEO_DESC
 * fill two text views, while the toolbar title is fixed. The up arrow returns through
 * onBackPressed.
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
 * Plays a tutorial video (VIDEO_ID) in a WebView through the YouTube embed page.
 */
public class YoutubePlayerActivity extends AppCompatActivity {

    TextView tv_video_title, tv_video_desc;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        tv_video_title = (TextView) findViewById(R.id.tv_video_title);
        tv_video_desc = (TextView) findViewById(R.id.tv_video_desc);
        webView = (WebView) findViewById(R.id.webView);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) findViewById(R.id.title);
        mTitle.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        mTitle.setText("Tutorial Video");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        drawable.setColorFilter(getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);

        tv_video_title.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        tv_video_desc.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        // getStringExtra returns null for an absent extra, and setText with null leaves the view
        // empty.
        tv_video_title.setText(getIntent().getStringExtra("VIDEO_TITLE"));
        tv_video_desc.setText(getIntent().getStringExtra("VIDEO_DESC"));

        // The embed player runs on JavaScript, so without this setting the video would not start.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewController());
        // The id is appended as given: for a VIDEO_ID of "abc123" the path ends in /embed/abc123,
        // and an absent id gives /embed/null.
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("VIDEO_ID"));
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
