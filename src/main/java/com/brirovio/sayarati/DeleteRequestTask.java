/*
 * Deletes one car request on the server, then locally. onPreExecute shows the activity's progress
 * layout, and doInBackground sends the request's server id to the delete endpoint and yields a
 * status code. onPostExecute, back on the UI thread, removes the local row and reloads the adapter
 * on success, or shows an error message otherwise. The request passed to execute is kept in a
 * field between the background and UI phases.
 */
package com.brirovio.sayarati;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.brirovio.sayarati.carstore.CarRequest;

import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;

class DeleteRequestTask extends AsyncTask<CarRequest, Integer, Integer>
{
    final ListRequestActivity activity;
    private CarRequest request;
    /**
     * The endpoint is built once, from AppUtils.serverUrl(), when the task is created.
     */
    private String deleteUrl = AppUtils.serverUrl() + "api/values/DeleteRequest";
    private Context context;

    DeleteRequestTask(ListRequestActivity activity, Context context)
    {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Performs the work to send the deleted request information to server.
     */
    protected Integer sendDeleteRequest(CarRequest... params)
    {
        int responseCode;

        // Result codes are -1 with no arguments, 0 when the call throws or returns no status line,
        // and otherwise the HTTP status; only params[0] is used.
        if (params == null)
            responseCode = -1;
        else
        {
            this.request = params[0];

            try
            {
                StatusLine statusLine = AppUtils.deleteRequest(this.deleteUrl, request.getIdServer());
                responseCode = (statusLine != null) ? statusLine.getStatusCode() : 0;
            }
            catch (Exception e)
            {
                responseCode = 0;
            }
        }

        return responseCode;
    }

    /**
     * Handles the result of the async operation of deleting car request by the user.
     * @param result Web service response.
     */
    protected void handleDeleteResult(Integer result)
    {

        // Both 200 and 204 count as success; -1, 0 and every other code go through
        // getResponseMessage instead.
        if (result == HttpStatus.SC_OK || result == HttpStatus.SC_NO_CONTENT)
        {
            // The local row is removed by its local id, not by the server id sent earlier.
            activity.database.deleteRequest(request.getId());
            Toast.makeText(activity.context, activity.getString(R.string.request_deleted), Toast.LENGTH_SHORT).show();

            activity.adapter.setRequests(activity.database.getAllRequests());
            activity.adapter.notifyDataSetChanged();
        }
        else
        {
            String message = AppUtils.getResponseMessage(result, activity.context);
            Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
        }

        // The progress layout is hidden on both paths, undoing onPreExecute.
        activity.progressLayout.setVisibility(View.GONE);
    }

    /** {@inheritDoc} */
    @Override
    protected Integer doInBackground(CarRequest... params)
    {
        return sendDeleteRequest(params);
    }

    /** {@inheritDoc} */
    @Override
    protected void onPostExecute(Integer result)
    {
        handleDeleteResult(result);
    }

    /** {@inheritDoc} */
    @Override
    protected void onPreExecute()
    {
        activity.progressLayout.setVisibility(View.VISIBLE);
    }
}
