/*
 * Lets the user pick a model from a spinner and loads that model's tutorial list. If a
 * product_model_id extra is present, it is stored in the static GlobalConfiguration.modelId before
 * GetAllModelListATask is given the spinner. Each selection then starts GetPdfTutorialListATask
 * with the literal "2" and the chosen model's id. The up arrow returns through onBackPressed.
 */
package com.soltevo.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.soltevo.AsynkTask.GetAllModelListATask;
import com.soltevo.AsynkTask.GetPdfTutorialListATask;
import com.soltevo.R;
import com.soltevo.util.Config;
import com.soltevo.util.GlobalConfiguration;

/**
 * Tutorials of a model: a model spinner above the PDF list (TutorialPdfFragment) and the video list (TutorialVideoFragment).
 */
public class TutorialActivity extends AppCompatActivity {

    Context mContext;
    Spinner sp_model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        mContext = this;
        sp_model = (Spinner) findViewById(R.id.sp_model);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) findViewById(R.id.title);
        mTitle.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        mTitle.setText("Tutorials");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        drawable.setColorFilter(getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);

        // Without the extra, the static GlobalConfiguration.modelId keeps whatever value an
        // earlier screen left there, and any code reading it sees that older value.
        if (getIntent().getStringExtra("product_model_id") != null) {
            GlobalConfiguration.modelId = getIntent().getStringExtra("product_model_id");
        }
        new GetAllModelListATask(mContext, sp_model).execute();

        sp_model.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes Config.arrList_gallModel directly, so that list must hold the
                // spinner's entries in the same order. Android also calls this for the initial
                // selection once an adapter is set, so the initially selected model's tutorials
                // load without a tap.
                new GetPdfTutorialListATask(mContext).execute("2", Config.arrList_gallModel.get(i).getModel_id());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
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
