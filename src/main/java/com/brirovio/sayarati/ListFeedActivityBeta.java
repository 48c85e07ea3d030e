/*
 * Shows a list of cars, either for a car model whose id arrives in the intent bundle or for a
 * search or favorites list when no model id is given. onCreate picks the data source in order: the
 * shared list in AppUtils, then a network task (CarFetchTask or CarListTask), then the local
 * CarDao. The tasks receive this activity together with its list view, footer button, adapter,
 * spinner and empty view. A "Load More" footer stays only when the shown list has at least 19
 * cars. The request fields are written to the saved instance state and read back from it, so the
 * screen can be rebuilt after a restart.
 */
package com.brirovio.sayarati;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirovio.sayarati.adapter.CarListAdapter;
import com.brirovio.sayarati.carstore.Car;
import com.brirovio.sayarati.carstore.CarDao;
import com.brirovio.sayarati.carstore.Marque;
import com.brirovio.sayarati.tasks.CarFetchTask;
import com.brirovio.sayarati.tasks.CarListTask;
import com.brirovio.sayarati.tasks.CarSearchTask;

import java.sql.SQLException;
import java.util.List;

public class ListFeedActivityBeta extends Activity {

    /**
     * Public so the tasks and helpers that receive this activity can reach the spinner; every
     * branch that fills the adapter hides it.
     */
    public ProgressBar progressBar;
    ListView listView;
    TextView emptyView;
    Marque model;
    CarDao database;
    /**
     * Created only on the cached, offline and favorites paths, so it can still be null when passed
     * to CarFetchTask or CarListTask.
     */
    public CarListAdapter adapter;
    int requestId;
    /**
     * Written to and read from the saved instance state; onCreate does not change it.
     */
    int currentPage=0;
    List<Car> items;
    CarSearchTask searchTask;
    private ImageButton searchButton, favoritesButton,menuButton,logoButton;
    Button loadMoreButton;
    Context context;
    int minPrice;
    int maxPrice;
    int year;
    String modelName;
    boolean fromSearch = false;
    private int modelId;
    private int carModelId;


    /**
     * Only replaces the list reference; the adapter keeps the list it was built with, so the
     * screen does not change until a new adapter is set.
     */
    public void setItems(List<Car> items) {
        this.items=items;
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_activity);
        context = ListFeedActivityBeta.this;
        listView = (ListView)findViewById(R.id.listresult);
        // The footer is built in code and added before any setAdapter call, because older ListView
        // versions accept footers only before an adapter is attached.
        loadMoreButton = new Button(this);
        loadMoreButton.setText("Load More");
        loadMoreButton.setOnClickListener(new LoadNextPageClickListener(this));
        listView.addFooterView(loadMoreButton);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        emptyView = (TextView) findViewById(R.id.empty);
        searchButton = (ImageButton) findViewById(R.id.search_btn);
        searchButton.setOnClickListener(new OpenSearchClickListener(this));
        favoritesButton = (ImageButton) findViewById(R.id.favorites_btn);
        favoritesButton.setOnClickListener(new FavoriteClickListener(this));
        logoButton=(ImageButton) findViewById(R.id.logo);
        logoButton.setOnClickListener(new BackClickListener(this));
        menuButton = (ImageButton) findViewById(R.id.menu_btn);
        menuButton.setOnClickListener(new ContextMenuClickListener(this));
        registerForContextMenu(menuButton);
        database = new CarDao(this);
        Intent intent = getIntent();
        if(intent != null){
            // A missing bundle or "carModele" key leaves modelId at 0, which routes to the search
            // and favorites branch below.
            Bundle bundle = intent.getBundleExtra("bundle");
            if(bundle != null)
                modelId = bundle.getInt("carModele");
        }
        // A positive id selects the model branch; 0 or a negative id selects the search and
        // favorites branch.
        if(modelId>0){
            carModelId = modelId;
            try {
                database.open();
                model = database.getMarque(carModelId);
                // A non-empty AppUtils.cars is shown as-is, with no database read and no network
                // call.
                if(AppUtils.cars != null && AppUtils.cars.size()>0){
                    items=AppUtils.cars;
                    adapter = new CarListAdapter(this, R.layout.snippet_full_layout, items);
                    // With fewer than 19 cars, for example 12, the footer is hidden and removed;
                    // with 19 or more it stays.
                    if(items.size()<19){
                        loadMoreButton.setVisibility(View.GONE);
                        listView.removeFooterView(loadMoreButton);
                    }
                    listView.setAdapter(adapter);
                    progressBar.setVisibility(View.GONE);

                }
                else{
                    if(AppUtils.isNetworkAvailable(this)) {
                        // requestId and modelName are set before the task starts, so
                        // onSaveInstanceState can store them while it runs.
                        requestId = model.serverId;
                        modelName = model.modeleName;
                        // The model name goes first, followed by four "0" arguments; this branch
                        // does not build an adapter before the call.
                        new CarFetchTask(model, listView, loadMoreButton, adapter, progressBar, emptyView, database, this).execute("" + model.modeleName, "0", "0", "0", "0");
                    }
                    else
                    {
                        // Offline, cars are read from the local store by model name and the
                        // model's isConcessionnaire flag.
                        items =database.getCarsByModel(model.modeleName, model.isConcessionnaire);
                        requestId = model.serverId;
                        modelName = model.modeleName;
                        // A null or empty result shows the empty view; the spinner is not hidden
                        // in this branch.
                        if(items==null||items.size()<=0){
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        else
                        {
                            adapter = new CarListAdapter(this, R.layout.snippet_full_layout, items);
                            if(items.size()<19){
                                loadMoreButton.setVisibility(View.GONE);
                                listView.removeFooterView(loadMoreButton);
                            }
                            listView.setAdapter(adapter);
                            progressBar.setVisibility(View.GONE);
                        }

                    }

                }
                database.close();
            } catch (SQLException e) {
                if(e != null)
                    Log.e(this.getPackageName(),e.getMessage());
            }

        }

        else {
            // Set for every launch without a model id, including the favorites path, and saved
            // with the instance state.
            fromSearch = true;
            if(AppUtils.favorites != null && AppUtils.favorites.size()>0){
                items=AppUtils.favorites;
                if(items.size()<19){
                    loadMoreButton.setVisibility(View.GONE);
                    listView.removeFooterView(loadMoreButton);
                }
                // The adapter is built directly on AppUtils.favorites, so it shares that list
                // object.
                adapter = new CarListAdapter(this, R.layout.snippet_full_layout, AppUtils.favorites);
                listView.setAdapter(adapter);
                progressBar.setVisibility(View.GONE);
            } else {
                // Bundle.getInt returns 0 for a missing key, so a search without a year or price
                // range sends "0" for each.
                Bundle searchRequest = getIntent().getBundleExtra("bundle");
                if(searchRequest != null){
                    modelName = searchRequest.getString("requestName");
                    year = searchRequest.getInt("year");
                    minPrice = searchRequest.getInt("minPrice");
                    maxPrice = searchRequest.getInt("maxPrice");

                    // With a null or empty name, no task starts and the spinner is left as it is.
                    if(modelName != null && !modelName.isEmpty()){
                        if(AppUtils.isNetworkAvailable(this)){
                            // The arguments are, in order: name, "0", minimum price, maximum price
                            // and year, all as strings.
                            new CarListTask(modelName, listView, items, adapter, progressBar, emptyView, database,this).
                                    execute(new String[]{modelName, "0", minPrice+"", maxPrice+"", year+""});
                        }
                        else
                        {
                            emptyView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }


        // Registered after every branch, so clicks work whichever data source filled the list.
        listView.setOnItemClickListener(new CarItemClickListener(this));


    }

    /**
     * Runs for menuButton, which onCreate registers for a context menu.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.default_menu, menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.data_menu,menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // searchTask is not assigned in this class; the dialog is dismissed only when some other
        // code has set it.
        if(searchTask != null && searchTask.progressDialog != null) {
            searchTask.progressDialog.dismiss();
            searchTask.progressDialog = null;

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AlertDialog alert;
        // Both cases show a dialog whose buttons delegate to listener classes; any other item goes
        // straight to the superclass.
        switch (item.getItemId()){
            case R.id.emptyDb:
                alert = new AlertDialog.Builder(this).create();
                alert.setIcon(R.drawable.alert_icon);
                alert.setCancelable(false);
                alert.setTitle("Delete Cache");
                alert.setMessage("do you really want to Delete all Cached Data? ");
                alert.setButton(AlertDialog.BUTTON_POSITIVE,"Yes",new DeleteConfirmListener(this));
                alert.setButton(AlertDialog.BUTTON_NEGATIVE,"No",new CancelListener(this));
                alert.show();
                break;
            case R.id.updateDb:
                if(AppUtils.isNetworkAvailable(this)){
                    alert = new AlertDialog.Builder(this).create();
                    alert.setIcon(R.drawable.alert_icon);
                    alert.setCancelable(false);
                    alert.setTitle("Synchronization");
                    alert.setMessage("do you really want to synchronize data? ");
                    alert.setButton(AlertDialog.BUTTON_POSITIVE,"Yes",new SyncConfirmListener(this, this));
                    alert.setButton(AlertDialog.BUTTON_NEGATIVE,"No",new DialogDismissListener(this));
                    alert.show();
                } else {
                    alert = new AlertDialog.Builder(this).create();
                    alert.setIcon(R.drawable.alert_icon);
                    alert.setTitle("Sync failed");
                    alert.setMessage("you have to connect via WiFi to update data");
                    alert.setButton(AlertDialog.BUTTON_NEUTRAL,"Ok",new DialogCancelListener(this));
                    alert.show();

                }
                break;
        }
        // The superclass result is returned even for the two items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Called after onCreate, so these restored values replace the ones onCreate took from the
        // intent; the keys match those written in onSaveInstanceState.
        requestId = savedInstanceState.getInt("request");
        modelName = savedInstanceState.getString("requestName");
        fromSearch = savedInstanceState.getBoolean("fromSearch");
        currentPage = savedInstanceState.getInt("currentPage");
        year = savedInstanceState.getInt("year");
        minPrice = savedInstanceState.getInt("minPrice");
        maxPrice = savedInstanceState.getInt("maxPrice");
        Log.i(getPackageName(), "restored stat "+requestId+" "+fromSearch);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys must match the ones read in onRestoreInstanceState, or the restored fields fall
        // back to 0, false or null.
        outState.putString("requestName",modelName);
        outState.putInt("request",requestId);
        outState.putBoolean("fromSearch",fromSearch);
        outState.putInt("minPrice",minPrice);
        outState.putInt("maxPrice",maxPrice);
        outState.putInt("year",year);
        outState.putInt("currentPage",currentPage);

        Log.i(getPackageName(),"saved stat "+requestId +" "+fromSearch);
        super.onSaveInstanceState(outState);
    }
}
