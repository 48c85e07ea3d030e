/*
 * Dialog button handler that deletes all stored marques through CarDao and then restarts the app
 * through the row adapter. If a SQLException is thrown, it is logged under the package name and
 * the restart does not run.
 */
package com.brirovio.sayarati.animation;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.sql.SQLException;

import com.brirovio.sayarati.carstore.CarDao;

class ClearDataDialogListener implements DialogInterface.OnClickListener {
    Context context;
    BigRightRowAdapter rowAdapter;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CarDao carDao = new CarDao(context);
        try {
            carDao.open();
            carDao.deleteMarques();
            carDao.close();
            rowAdapter.restartApp();
        } catch (SQLException e) {
            Log.e(context.getPackageName(), e.getMessage());
        }
    }
}
