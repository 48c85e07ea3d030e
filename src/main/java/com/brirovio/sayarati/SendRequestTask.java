/*
 * Sends a car request to the server as JSON on a background thread and reports the outcome on the
 * UI thread. activity.isEditing chooses between the create and edit endpoints. The request is
 * serialized with Gson and sent through AppUtils.postRequest. The returned status picks the toast
 * text, and 201 or 200 notifies the activity's listener of an insert or an update. onPreExecute
 * shows the progress layout and disables the submit button, and both are restored when the result
 * arrives.
 */
package com.brirovio.sayarati;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brirovio.sayarati.carstore.CarRequest;

import org.apache.http.HttpStatus;

class SendRequestTask extends AsyncTask<CarRequest, Void, Integer> {

    final RequestActivity activity;

    private String json;
    private String url;
    private String postUrl = AppUtils.serverUrl() + "api/values/SetRequest";
    private String editUrl = AppUtils.serverUrl() + "api/values/EditRequest";

    SendRequestTask(RequestActivity activity) {
        this.activity = activity;
    }

    private CarRequest request;
    protected Integer sendRequest(CarRequest... cars) {
        Integer result1 = 0;
        // If no request is passed, nothing is sent and 0 is returned, which matches no case in
        // onRequestResult.
        if (cars != null && cars.length > 0) {
            if (activity.isEditing) {
                url = editUrl;
            } else {
                url = postUrl;
            }
            CarRequest car = cars[0];
            request = car;
            Gson gson = new Gson();
            json = gson.toJson(car);
            try {
                result1 = AppUtils.postRequest(url, json).getStatusCode();
            } catch (Exception e) {
                if (e != null) {
                    Log.e(activity.context.getPackageName(), "connection error", e);
                }
                // -1 marks a connection failure, kept apart from any HTTP status, and is passed on
                // to choose the toast message.
                result1 = -1;
            }
        }
        return result1;
    }

    protected void onRequestResult(Integer result1) {
        super.onPostExecute(result1);
        Toast.makeText(activity.context, AppUtils.getResponseMessage(result1, activity.context), Toast.LENGTH_SHORT).show();
        switch (result1) {
            // On 201 the server ID is taken from AppUtils.responseValue and set on the request
            // before the listener sees it.
            case HttpStatus.SC_CREATED: request.setIdServer(AppUtils.responseValue);
                if (activity.listener != null)
                    activity.listener.onInserted(request);
                break;
            case HttpStatus.SC_OK:
                if (activity.listener != null) {
                    activity.listener.onUpdated(request);
                }
                break;
        }
        // Runs on every outcome, including errors, before the progress layout is hidden and the
        // button is enabled again.
        activity.onRequestDone();


        activity.progressLayout.setVisibility(View.GONE);
        activity.requestBtn.setEnabled(true);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.progressLayout.setVisibility(View.VISIBLE);
        activity.requestBtn.setEnabled(false);
    }

    @Override
    protected Integer doInBackground(CarRequest... objects) {
        return sendRequest(objects);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        onRequestResult(integer);
    }
}
