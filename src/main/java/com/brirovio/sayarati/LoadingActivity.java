/*
 * A startup screen that prepares data and then moves on to MainActivity. onCreate opens CarDao,
 * parses the bundled cover picture XML into AppUtils.brandItems, then calls decideStart.
 * decideStart uses the stored configuration, network state and marque count to either start
 * RankLoadTask or open MainActivity. With no network and no stored marques, it shows an error and
 * starts a RestartRunnable thread. Any pause closes the database and finishes the activity, so the
 * screen does not remain in the back stack.
 */
package com.brirovio.sayarati;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirovio.sayarati.carstore.CarDao;
import com.brirovio.sayarati.carstore.ConfigEntry;
import com.brirovio.sayarati.carstore.ModelSummary;
import com.brirovio.sayarati.tasks.RankLoadTask;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LoadingActivity extends Activity {

    private TextView percentText;
    private LinearLayout loadingContainer;
    private LinearLayout errorContainer;
    private TextView errorText;
    private TextView loadingText;
    private CarDao database;
    private ConfigEntry syncInfo;
    private boolean upToDate;

    /**
     * Without stored configuration or a parsed date, it syncs directly. With a date, it syncs as
     * well, because upToDate ends up true. syncData returns false only when there is no network
     * and no stored marques, so that case reaches the toast here.
     */
    private void decideStart(){
        syncInfo = database.getConfiguration();
        if (syncInfo != null && syncInfo.parsedConfigDate != null) {
            upToDate = AppUtils.isEarlierSameYear(syncInfo.parsedConfigDate, new Date());
            // the computed result is overridden: always treated as up to date
            upToDate = true;
            if (upToDate) {
                if(!syncData()){
                    if(database.countMarques() > 0)
                        openMainActivity();
                    else
                        Toast.makeText(this, this.getString(R.string.connect_wifi_required), Toast.LENGTH_LONG).show();
                }
            }
            else
                startWhenOffline();
        }
        else
            syncData();
    }

    private void logStart(List<ModelSummary> brandItems) {
        Log.i(getPackageName(),"****start*****");
    }

    /**
     * START_DOCUMENT replaces AppUtils.brandItems. Each "page-garde-picture" element creates a
     * ModelSummary, which its mark, model, big and small children fill. The summary is added when
     * its end tag arrives. Child tags seen before the first picture element are skipped, because
     * currentPicture is still null.
     */
    private void parseCoverPictures(XmlPullParser parser) throws IOException, XmlPullParserException{

        ModelSummary currentPicture = null;
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                   AppUtils.brandItems = new ArrayList<ModelSummary>();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if (name.equals("page-garde-picture")) {
                        currentPicture = new ModelSummary();
                    } else if (currentPicture != null) {
                        if (name.equals("mark")) {
                            // nextText leaves the parser on the child's end tag, so the next() at
                            // the loop's end continues after that child.
                            currentPicture.mark = parser.nextText();
                        } else if (name.equals("model")) {
                            currentPicture.modelName = parser.nextText();
                        } else if (name.equals("big")) {
                            currentPicture.bigPicture = parser.nextText();
                        } else if (name.equals("small")) {
                            currentPicture.smallPicture = parser.nextText();
                        }

                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Matched case-insensitively here, while the start tag uses an exact match.
                    if (parser.getName().equalsIgnoreCase("page-garde-picture") && currentPicture != null) {
                        AppUtils.brandItems.add(currentPicture);
                    }
                    break;
            }
            eventType = parser.next();
        }
        logStart(AppUtils.brandItems);
    }

    /**
     * Opens MainActivity when marques are already stored; otherwise it syncs.
     */
    private void startWhenOffline(){
        if(database.countMarques()>0) {
            openMainActivity();
        }
        else //continue download data
        syncData();
    }

    private void loadCoverXml(){
        InputStream stream = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            // A null encoding lets the parser detect the encoding from the stream. With namespace
            // processing off, tag names are compared as plain strings.
            stream = getApplicationContext().getAssets().open("page-garde/pictures");
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(stream, null);
            parseCoverPictures(parser);
        }
        catch (XmlPullParserException ex){
            if(ex != null)
                Log.e(getPackageName(),ex.getMessage()+" "+ex.getLocalizedMessage());
        }
        catch (IOException ioex){
            if(ioex != null)
                Log.e(getPackageName(),"io "+ioex.getMessage());
        }
        finally {
            try {
                if(stream != null)
                    stream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns true when the task starts or MainActivity opens. It returns false only when the
     * network check fails and no marques are stored.
     */
    private boolean syncData(){
        boolean started = true;
        if(AppUtils.isNetworkAvailableOnType(this, upToDate))
            new RankLoadTask(database,syncInfo,true,percentText,loadingText,this).execute(1);
        else {
            if(database.countMarques()>0)
                openMainActivity();
            else
            {
                Toast.makeText(this, this.getString(R.string.connect_wifi_required), Toast.LENGTH_LONG).show();
                loadingContainer.setVisibility(View.GONE);
                errorContainer.setVisibility(View.VISIBLE);
                errorText.setText(getString(R.string.restart_app_in_5));
                // The error screen stays visible while RestartRunnable runs on its own thread.
                new Thread(new RestartRunnable(this)).start();
                started = false;
            }
        }
        return started;
    }

    private void openMainActivity(){
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startup);
        percentText = (TextView)findViewById(R.id.percentTextView);
        loadingContainer = (LinearLayout)findViewById(R.id.loading_container);
        errorContainer = (LinearLayout)findViewById(R.id.error_container);
        errorText = (TextView)findViewById(R.id.error_message);
        loadingText = (TextView)findViewById(R.id.loading_text);
        database = new CarDao(this);
        try {
            // A failed open is only logged, and the following steps still use the database.
            database.open();
        } catch (SQLException e) {
            Log.e(getPackageName(),"exception",e);
        }
        // Runs before decideStart, so brandItems is filled before the sync task starts or
        // MainActivity opens.
        loadCoverXml();
        this.decideStart();
    }

    @Override
    protected void onPause() {
        // The database is closed, and finish is called, on every pause, including the one caused
        // by opening MainActivity.
        try {
            if (database != null)
                database.close();
        } catch (Exception ignore) {
        }
        super.onPause();
        finish();
    }
}
