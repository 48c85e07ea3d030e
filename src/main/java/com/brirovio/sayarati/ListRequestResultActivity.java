/*
 * Shows the cars that match one saved request and loads them page by page while the user scrolls.
 * onCreate reads the request from CarDao using the id in the intent bundle. With network it starts
 * RequestResultTask for page 0; without network it shows the cars stored for that request and
 * drops the loading footer. Each task receives this activity, and pages are added to the adapter
 * through showResults. onScroll starts the next page near the list's end while moreAvailable is
 * set and no load is running. Loading stops once the list holds itemLimit rows.
 */
package com.brirovio.sayarati;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brirovio.sayarati.adapter.CarListAdapter;
import com.brirovio.sayarati.carstore.Car;
import com.brirovio.sayarati.carstore.CarDao;
import com.brirovio.sayarati.carstore.CarRequest;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ListRequestResultActivity extends Activity implements AbsListView.OnScrollListener {
    ListView listView;
    ProgressBar progressBar;
    private TextView headerTitle;
    private ImageButton searchButton, favoritesButton;
    TextView emptyText;
    int requestId;
    String carModel;
    String deviceId;
    int minYear;
    int maxYear;
    double minPrice;
    double maxPrice;
    boolean acceptNullPrice;
    Context context;
    CarDao database;
    CarRequest request;
    public CarListAdapter adapter;
    ArrayList<Car> results ;
    boolean hasNextPage = true;
    /**
     * Set to true in onScroll just before a task starts; in this class it is cleared only in
     * onStart.
     */
    boolean loading = false;
    View footerView;
    /**
     * Holds the loading flag seen at the last onStart, so onStop can put it back.
     */
    private boolean wasLoading = false;

    /**
     * The next page starts once the last visible position is within this many rows of the total.
     * For example, total 20, first 10 and visible 8 gives 18 <= 18, so a load starts.
     */
    private int threshold = 2;
    private int pageIndex = 0;
    /**
     * Compared with AbsListView's total, which counts the footer row too; at 50 or more rows,
     * paging stops for good.
     */
    int itemLimit = 50;
    /**
     * Starts false, and nothing in this class sets it to true, so onScroll starts no page until
     * other code does.
     */
    boolean moreAvailable = false;

    /**
     * Server total for the request, from the count call.
     */
    int maxCount;

    /**
     * True until the first result is handled; while true, the task fetches the count first.
     */
    boolean refreshing = true;

    private void initViews() {
        listView = (ListView) findViewById(R.id.listresult);
        // The adapter starts empty so that each page can be appended. The footer is added as
        // non-selectable before setAdapter.
        adapter = new CarListAdapter(context, R.layout.snippet_full_layout, new ArrayList<Car>());
        footerView = LayoutInflater.from(context).inflate(R.layout.loading_view, null);
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        emptyText = (TextView) findViewById(R.id.empty);
        searchButton = (ImageButton) findViewById(R.id.search_btn);
        searchButton.setOnClickListener(new ResultSearchClickListener(this));
        favoritesButton = (ImageButton) findViewById(R.id.favorites_btn);
        favoritesButton.setOnClickListener(new OpenFavoritesClickListener(this));
        headerTitle = (TextView) findViewById(R.id.header_title);
        headerTitle.setText(getString(R.string.request_result_title));
        headerTitle.setOnClickListener(new ResultBackClickListener(this));
    }

    /**
     * A null or empty page shows the empty text. The spinner is hidden either way.
     */
    final void showResults(List<Car> list){
        progressBar.setVisibility(View.GONE);
        if(list != null && list.size()>0) {
            emptyText.setVisibility(View.GONE);
            adapter.appendAds(list);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A failed open is only printed, so database stays non-null even when it is not open.
     */
    private void openDatabase(){
        database = new CarDao(this);
        try {
            database.open();
        } catch (SQLException e) {
            if(e != null)
                e.printStackTrace();
        }

    }

    @Override
    public void finish() {
        // The field is set to null after closing, so onDestroy does not close it a second time.
        if (database != null) {
            try {
                database.close();
            } catch (Exception ignore) {
            }
            database = null;
        }
        super.finish();
    }

    /**
     * Destroyed without finish, for example on rotation, the screen releases its database here.
     */
    @Override
    protected void onDestroy() {
        if (database != null) {
            database.close();
            database = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_request_result_layout);
        context = this;
        initViews();
        openDatabase();
        try {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = intent.getBundleExtra("bundle");
                if (bundle != null) {
                    requestId = bundle.getInt("id");
                    request = database.getRequest(requestId);
                    if (request != null) {
                        carModel = request.getCarModel();
                        deviceId = request.getDeviceId();
                        minYear = request.getMinYear();
                        maxYear = request.getMaxYear();
                        minPrice = request.getMinPrice();
                        maxPrice = request.getMaxPrice();
                        acceptNullPrice = request.isAcceptNullPrice();
                        if (AppUtils.isNetworkAvailable(context)) {
                            // Post-increment: the first task gets "0", and pageIndex becomes 1 for
                            // the next scroll load.
                            new RequestResultTask(this).execute(new String[]{String.valueOf(pageIndex++)});
                        } else {
                            Toast.makeText(context, getString(R.string.request_result_no_internet), Toast.LENGTH_LONG).show();
                            // Offline, the cars stored for this request id are shown, and the
                            // footer is removed because no further page will load.
                            showResults(database.getCarsByReqId(requestId));
                            listView.removeFooterView(footerView);
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.request_result_select_model), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.request_result_no_param), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Toast.makeText(context, getString(R.string.request_result_something_wrong), Toast.LENGTH_SHORT).show();
            if(e != null)
                Log.e(context.getPackageName(), e.getMessage(), e);
        }

    }


    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {

        if(!loading && moreAvailable) {
            // Checked before the distance test, so once the limit is reached the footer is removed
            // and moreAvailable is switched off.
            if (total >= itemLimit) {
                moreAvailable = false;
                listView.removeFooterView(footerView);
            } else {
                if ((total - threshold) <= (first + visible)) {
                    // Set before the task starts, so repeated onScroll calls do not fire duplicate
                    // requests. Without network no task starts, loading stays false and pageIndex
                    // stays unchanged.
                    Log.d(getPackageName(), "loading more data...");
                    if (AppUtils.isNetworkAvailable(context)) {
                        loading = true;
                        new RequestResultTask(this).execute(new String[]{String.valueOf(pageIndex++)});
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Copies the flag and clears it, so scrolling can start a page after the activity returns;
        // onStop puts it back only when it was true at this start.
        wasLoading = loading;
        loading = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(wasLoading){
            wasLoading = false;
            loading = true;
        }
    }
}
