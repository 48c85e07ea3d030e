/*
 * Lists the car requests stored in CarDao and routes the user to create, edit, delete or view the
 * results of a request. loadRequests rebuilds the adapter from the database, both on creation and
 * when RequestActivity returns with request code 1. Requests are edited through RequestActivity,
 * with the id under "ID" in a "BUNDLE" extra. Results open in ListRequestResultActivity, with the
 * id under "id" in a "bundle" extra. A launch from a notification can open the results screen
 * straight away, and the database stays open until onDestroy.
 */
package com.brirovio.sayarati;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirovio.sayarati.adapter.RequestListAdapter;
import com.brirovio.sayarati.carstore.CarDao;
import com.brirovio.sayarati.carstore.CarRequest;

import java.sql.SQLException;
import java.util.List;

public class ListRequestActivity extends Activity {
    private ListView requestList;
    private TextView emptyText;
    private ImageButton addButton, settingsButton;
    private TextView headerTitle;
    private List<CarRequest> requests;
    CarDao database;
    RequestListAdapter adapter;
    LinearLayout progressLayout;
    Context context;

    /**
     * The shared header's search_btn and favorites_btn ids are given new drawables and listeners
     * here, to add a request and to open settings.
     */
    private void initViews(){
        requestList = (ListView)findViewById(R.id.request_list);
        emptyText = (TextView)findViewById(R.id.request_list_no_data);
        addButton = (ImageButton)findViewById(R.id.search_btn);
        addButton.setImageDrawable(getResources().getDrawable(R.drawable.add_request_btn));
        addButton.setOnClickListener(new OpenRequestClickListener(this));
        settingsButton = (ImageButton)findViewById(R.id.favorites_btn);
        settingsButton.setImageDrawable(getResources().getDrawable(R.drawable.setting_menu_button));
        settingsButton.setVisibility(View.VISIBLE);
        settingsButton.setOnClickListener(new OpenSettingsClickListener(this));
        headerTitle = (TextView)findViewById(R.id.header_title);
        headerTitle.setText(getString(R.string.requests_title));
        headerTitle.setOnClickListener(new RequestListBackClickListener(this));
        progressLayout = (LinearLayout)findViewById(R.id.request_list_progress);

    }
    /**
     * Called from onCreate and whenever RequestActivity returns. The first call creates the CarDao,
     * which stays open until onDestroy; each call rebuilds the adapter.
     */
    private void loadRequests(){
        if (database == null)
            database = new CarDao(this);
        try {
            database.open();
            requests = database.getAllRequests();
            adapter = new RequestListAdapter(this, R.layout.request_item_layout, requests);
            requestList.setAdapter(adapter);
            // The adapter is set even when the list is null or empty; only the visibility decides
            // whether the list or the empty text shows.
            if(requests != null && requests.size()>0){
                requestList.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
            }
            else{
                emptyText.setVisibility(View.VISIBLE);
                requestList.setVisibility(View.GONE);
            }
        } catch (SQLException e) {
            if(e != null)
                Log.e(getPackageName(), "exception", e);
        }
    }
    final void openSettings(){
        Intent intent = new Intent(this, Settings.class);
        startActivity(intent);
    }

    /**
     * Uses upper-case keys, "BUNDLE" and "ID", unlike openResults; request code 1 is what makes
     * onActivityResult reload the list.
     */
    public void openRequest(CarRequest request) {
        if(request != null){
            Intent intent = new Intent(this, RequestActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("ID", request.getId());
            intent.putExtra("BUNDLE", bundle);
            startActivityForResult(intent,1);
        }
    }

    /**
     * The dialog title includes the request's server id; deletion itself is done by the listener
     * that receives the request.
     */
    public void confirmDelete(CarRequest request) {
        if(request != null){
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.delete_request)+ " "+request.getIdServer())
                    .setMessage(getString(R.string.confirm_action))
                    .setNegativeButton(getString(R.string.no),new DismissClickListener(this))
                    .setPositiveButton(getString(R.string.yes), new DeleteRequestConfirmListener(this,request))
                    .create().show();
        }
    }

    /**
     * The "bundle" and "id" keys are the ones ListRequestResultActivity reads in onCreate.
     */
    public void openResults(CarRequest request) {
        if(request != null){
            Intent intent = new Intent(this, ListRequestResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", request.getId());
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 1 triggers a reload, whatever the result code, so the list also refreshes
        // after the user backs out of RequestActivity.
        switch (requestCode){
            case 1:
                loadRequests();
                break;
        }
    }

    /**
     * Called when the activity is first created.
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_request_activity);
        Intent i = getIntent();
        if (i != null){
            // A notification launch carries "ActivityExtraNotif". A positive "ReqIdNotif", for
            // example 7, opens that request's results on top of this screen. A missing id defaults
            // to 0 and shows a toast. The list below is built in either case.
            if(i.getStringExtra("ActivityExtraNotif") != null){
                int scheduleId = i.getIntExtra("ReqIdNotif",0);
                if(scheduleId > 0){
                    Bundle bundle = new Bundle();
                    bundle.putInt("id",scheduleId);
                    startActivity(new Intent(this
                            , ListRequestResultActivity.class)
                            .putExtra("bundle",bundle));
                } else {
                    Toast.makeText(this, getString(R.string.id_wrong),Toast.LENGTH_SHORT).show();
                }
            }
        }

        context = this;
        initViews();
        loadRequests();

    }

    @Override
    public void onDestroy() {
        // Closes the connection that loadRequests opened and kept for the activity's lifetime.
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }


}
