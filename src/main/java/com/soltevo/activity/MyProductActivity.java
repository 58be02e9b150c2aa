/*
 * Lists the customer's registered products page by page. One list and one adapter are created in
 * onCreate and passed to every GetRegisterProductDetailsAsyntask, so all requests share the data
 * the RecyclerView shows. The first request asks for page 1, and an
 * EndlessRecyclerViewScrollListener starts each later page as the user scrolls. Without a
 * connection at creation, nothing loads and no scroll listener is attached.
 */
package com.soltevo.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.AsynkTask.GetRegisterProductDetailsAsyntask;
import com.soltevo.R;
import com.soltevo.adapter.RegisterProdcutDetailsAdapter;
import com.soltevo.model.RegisterProductDetailsSetGet;
import com.soltevo.util.Config;
import com.soltevo.util.EndlessRecyclerViewScrollListener;
import com.soltevo.util.GlobalConfiguration;

import java.util.ArrayList;

public class MyProductActivity extends AppCompatActivity {

    Context mContext;
    RecyclerView rcy_productlist;
    ProgressBar progressbar;
    TextView tv_no_data;

    RegisterProdcutDetailsAdapter mRegisterProdcutDetailsAdapter;
    LinearLayoutManager mLinearLayoutManager;
    /**
     * Current page number, starting at 1; each onLoadMore increments it before making the request.
     */
    private int page = 1;
    /**
     * Shared by the adapter and every task, so this one instance must last for the whole activity.
     */
    private ArrayList<RegisterProductDetailsSetGet> registerProductDetailslist = new ArrayList<RegisterProductDetailsSetGet>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_product);
        // Kept as a field so the anonymous scroll listener can pass this activity to new tasks.
        mContext = this;
        rcy_productlist = findViewById(R.id.productlist);
        progressbar = findViewById(R.id.progressBar);
        tv_no_data = findViewById(R.id.tv_no_data);
        tv_no_data.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.title);
        title.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        title.setText("My Products");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        drawable.setColorFilter(getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);

        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcy_productlist.setLayoutManager(mLinearLayoutManager);
        rcy_productlist.setItemAnimator(new DefaultItemAnimator());
        mRegisterProdcutDetailsAdapter = new RegisterProdcutDetailsAdapter(mContext, registerProductDetailslist);
        rcy_productlist.setAdapter(mRegisterProdcutDetailsAdapter);

        // Connectivity is checked only once, here; later page loads start without a new check.
        if (Config.isOnline(this)) {
            new GetRegisterProductDetailsAsyntask(mContext, rcy_productlist, progressbar, tv_no_data,
                    registerProductDetailslist, mRegisterProdcutDetailsAdapter, page).execute();
            rcy_productlist.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLinearLayoutManager) {
                @Override
                public void onLoadMore(int nextPage, int totalItemsCount) {
                    // The page is counted in this field rather than taken from nextPage. The first
                    // load is page 1, the first onLoadMore asks for 2, and the next for 3.
                    page++;
                    new GetRegisterProductDetailsAsyntask(mContext, rcy_productlist, progressbar, tv_no_data,
                            registerProductDetailslist, mRegisterProdcutDetailsAdapter, page).execute();
                }
            });
        } else {
            Config.showToast(this, getResources().getString(R.string.network_check), "short");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            // Home is the toolbar's up arrow and is treated as back.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
