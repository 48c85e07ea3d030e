package com.brirovio.sayarati;

import com.brirovio.sayarati.carstore.CarRequest;

/**
 * Told by SendRequestTask when the server has created or updated a request.
 */
interface RequestSaveListener {

    void onInserted(CarRequest request);

    void onUpdated(CarRequest request);
}
