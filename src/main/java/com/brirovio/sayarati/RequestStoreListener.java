package com.brirovio.sayarati;

import com.brirovio.sayarati.carstore.CarRequest;

/**
 * Stores an accepted request in the local database: a created one is inserted with its server id,
 * an edited one is updated.
 */
class RequestStoreListener implements RequestSaveListener {

    final RequestActivity activity;

    RequestStoreListener(RequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInserted(CarRequest request) {
        activity.database.insertRequest(request);
    }

    @Override
    public void onUpdated(CarRequest request) {
        activity.database.updateRequest(request);
    }
}
