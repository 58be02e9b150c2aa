/*
 * Shows the customer's service feedback in a vertical list. onCreate sets up the toolbar with a
 * title and a black-tinted back arrow. It then binds the list, progress bar and empty-state text
 * and starts GetFeedbackDetailsAsyntask with all three. The toolbar's home button acts as back.
 */
package com.soltevo.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.AsynkTask.GetFeedbackDetailsAsyntask;
import com.soltevo.R;
import com.soltevo.util.GlobalConfiguration;

public class FeedBackActivity extends AppCompatActivity {

    RecyclerView rv_feedback;
    ProgressBar progressBar;
    TextView tv_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.title);
        title.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        title.setText("Service Feedback");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable backArrow = getResources().getDrawable(R.drawable.ic_back);
        // SRC_ATOP keeps the arrow's shape and replaces its colour with colorBlack.
        backArrow.setColorFilter(getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(backArrow);

        rv_feedback = findViewById(R.id.rv_feedback);
        progressBar = findViewById(R.id.progressBar);
        tv_no_data = findViewById(R.id.tv_no_data);
        tv_no_data.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        // The layout manager is set before the task starts, since a RecyclerView cannot lay out
        // items without one.
        rv_feedback.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        new GetFeedbackDetailsAsyntask(this, rv_feedback, progressBar, tv_no_data).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up button, enabled above, and is routed to the normal
        // back behaviour.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
