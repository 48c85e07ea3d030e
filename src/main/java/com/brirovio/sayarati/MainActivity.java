/*
 * Builds the home screen. onCreate forwards notification launches to the request list, wires the
 * header buttons, starts CheckRequestCarService and registers a connectivity receiver. It then
 * reads the stored marques both to refill AppUtils.carModels and to build the featured and
 * overflow rows shown through MixedFeedAdapter. The receiver stays registered until onDestroy. The
 * overridden finish closes the DAO and clears shared state, and restartApp goes through it when
 * relaunching the app.
 */
package com.brirovio.sayarati;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.brirovio.sayarati.adapter.Listable;
import com.brirovio.sayarati.adapter.MixedFeedAdapter;
import com.brirovio.sayarati.carstore.CarDao;
import com.brirovio.sayarati.carstore.HomeRow;
import com.brirovio.sayarati.carstore.Marque;
import com.brirovio.sayarati.services.CheckRequestCarService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Represents the main screen of the application.
 */
public class MainActivity extends Activity implements Listable
{

    ImageButton searchBtn;
    ImageButton favoritesBtn;
    ImageButton fullSearchBtn;
    ImageButton refreshBtn;
    ListView autoList;

    /**
     * Data access object.
     */
    CarDao database;

    /**
     * Data provider for the list view that displays the car rows.
     */
    public MixedFeedAdapter adapter;

    /**
     * Created with this activity when the instance is built, so onCreate registers and onDestroy
     * unregisters the very same receiver.
     */
    private NetworkReceiver updateChecker = new NetworkReceiver(this);

    /**
     * Shows a dialog that asks for the user to refresh the data.
     */
    final void showUpdateDialog()
    {
        // Online, the user is asked whether to refresh; offline, only a failure notice is shown,
        // so this method offers the reset only with a network.
        if(AppUtils.isNetworkAvailable(this))
        {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setIcon(R.drawable.alert_icon);
            // Not cancelable, so back cannot dismiss it; the user has to pick yes or no.
            alertDialog.setCancelable(false);
            alertDialog.setTitle(getString(R.string.update));
            alertDialog.setMessage(getString(R.string.update_text));
            // Yes hands over to ResetDatabaseListener, and no goes to DismissDialogListener.
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), new ResetDatabaseListener(this, this));
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), new DismissDialogListener(this));
            alertDialog.show();
        }
        else
        {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setIcon(R.drawable.alert_icon);
            alertDialog.setTitle(getString(R.string.update_failed));
            alertDialog.setMessage(getString(R.string.update_failed_message));
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Ok", new CancelDialogListener(this));
            alertDialog.show();
        }
    }

    /**
     * Restarts the application.
     */
    final void restartApp()
    {
        // Asks the package manager for this app's own launch intent, so the restart opens the
        // activity the launcher would.
        Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        // CLEAR_TOP drops activities stacked above the launch target, and NEW_TASK is set on the
        // intent before it is started.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mStartActivity);
        // Finishing runs the overridden finish below, which closes the DAO and clears the adapter
        // and AppUtils.cars.
        this.finish();
    }

    /** Called through ModelUpdateRunnable once ModelInfoTask has stored a refreshed model. */
    public void onDatabaseUpdated(Date newUpdateDate, CarDao newDatabase)
    {
        // A null DAO is only logged; the date and a non-null DAO are not used here.
        if (newDatabase == null)
            Log.e(getPackageName(), "db is null - update-mainActivity");
    }

    /** {@inheritDoc} */
    @Override
    public void finish()
    {
        if(database != null)
        {
            database.close();
            database = null;
        }

        adapter = null;
        // AppUtils.cars is shared static state; it is cleared so it does not outlive this screen.
        AppUtils.cars = null;
        super.finish();
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {



        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);


        Intent intent = getIntent(); // gets the previously created intent
        // A launch from a notification carries ActivityExtraNotif; the request list opens on top,
        // while the home screen still builds itself below.
        if(intent != null && intent.getStringExtra("ActivityExtraNotif") != null)
        {
            Intent i = new Intent(MainActivity.this, ListRequestActivity.class);
            i.putExtra("ActivityExtraNotif", MainActivity.class.getName());
            // Passes the request id along, or -1 when the launching intent has none.
            i.putExtra("ReqIdNotif", intent.getIntExtra("ReqIdNotif", -1));

            startActivity(i);
        }


        searchBtn = (ImageButton) findViewById(R.id.search_btn);
        searchBtn.setOnClickListener(new OpenSearchListener(this));

        favoritesBtn = (ImageButton) findViewById(R.id.favorites_btn);
        favoritesBtn.setOnClickListener(new OpenFavoritesListener(this));

        fullSearchBtn = (ImageButton) findViewById(R.id.full_search_btn);
        fullSearchBtn.setOnClickListener(new OpenRequestListListener(this));

        refreshBtn = (ImageButton) findViewById(R.id.refresh_btn_home);
        refreshBtn.setOnClickListener(new RefreshClickListener(MainActivity.this));

        // The background request-checking service is started on every creation of this screen.
        startService(new Intent(this, CheckRequestCarService.class));
        registerReceiver(updateChecker, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Starts empty, so RowBuilder still receives a list if open or getAllMarques throws.
        List<Marque> marques = new ArrayList<Marque>();
        // Getting the list of car ads from database.
        CarDao database = new CarDao(this);
        try
        {
            database.open();
            marques = database.getAllMarques();
            // The stored model names feed the completion of the search and request forms.
            AppUtils.carModels.clear();
            // Cleared before refilling, so a repeated onCreate does not duplicate model names.
            for (Marque marque : marques) AppUtils.carModels.add(marque.modeleName);
            database.close();
        }
        catch (SQLException e)
        {
            if (e != null)
            {

                e.printStackTrace();
            }
        }

        // Builds the rows (featured and overflow).
        RowBuilder rowBuilder = new RowBuilder(this, marques).buildRows();

        // Gets the rows that should be displayed on the UI.
        List<HomeRow> rows = rowBuilder.getRows();

        // Gets the overflow rows.
        List<HomeRow> overflowRows = rowBuilder.getOverflowRows();

        adapter = new MixedFeedAdapter(this, rows, overflowRows, this.database);
        autoList = (ListView) findViewById(R.id.listAuto);
        // findViewById returns null when the id is missing from the layout; the list then simply
        // gets no adapter.
        if (autoList != null)
            autoList.setAdapter(adapter);

        AppUtils.updateBadgeCount(this, 0);
    }

    /** {@inheritDoc} */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.default_menu, menu);
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection.
        switch (item.getItemId())
        {
            case R.id.settings:
                Toast.makeText(this, "settings", Toast.LENGTH_SHORT).show();
                break;
            case R.id.about:
                showUpdateDialog();
                break;
        }

        // Every item, handled or not, returns the superclass result.
        return super.onOptionsItemSelected(item);
    }


    /** {@inheritDoc} */
    @Override
    protected void onDestroy()
    {
        // Pairs with registerReceiver in onCreate and must receive the same updateChecker
        // instance.
        unregisterReceiver(updateChecker);
        super.onDestroy();
    }

    /** {@inheritDoc} */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

}
