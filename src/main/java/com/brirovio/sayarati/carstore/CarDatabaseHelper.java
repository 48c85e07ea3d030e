/*
 * Defines the on-device SQLite schema for four tables (car listings, brand and model entries,
 * configuration, and saved search requests) and brings older databases up to version 27. Android's
 * SQLiteOpenHelper calls onCreate when no database file exists and onUpgrade when the stored
 * version is lower than DATABASE_VERSION. The public table and column name constants let other
 * code build queries against the same names used here. onUpgrade compares oldVersion against
 * thresholds rather than stepping one version at a time, so a database runs every step from its
 * own version onward, in order.
 */
package com.brirovio.sayarati.carstore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CarDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "cars.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, so any
     * column added to a creation string below also needs a matching ALTER step there.
     */
    private static final int DATABASE_VERSION = 27;
    public static final String TABLE_CAR= "car";
    public static final String TABLE_MARQUE= "marque";
    public static final String TABLE_CONFIG= "configuration";
    public static final String TABLE_REQUEST= "requestTable";
    /**
     * These three column names appear both in the creation strings and, as literals, in the ALTER
     * statements of onUpgrade, so the two spellings must stay identical.
     */
    public static final String COLUMN_CAR_REQ_ID= "carReqId";
    public static final String COLUMN_ACCEPT_NULL_PRICE= "requestAcceptNullPrice";
    public static final String COLUMN_REQUEST_LAST_TIME_CHECK = "requestCarLastTimeCheck";
    /**
     * Fresh installs get this full column list, while upgraded databases get carReqId only through
     * the ALTER step for versions up to 24.
     */
    private static final String CAR_CREATION =
            "create table " + TABLE_CAR+ "("
                    + "_id integer primary key autoincrement, "
                    + "isConcess integer null,"
                    + "title text not null,"
                    + "description real null,"
                    + "price text null,"
                    + "originalPrice text null,"
                    + "date text null,"
                    + "originalDate text null,"
                    + "imageUrl text null,"
                    + "image2Url text null,"
                    + "image3Url text null,"
                    + "ThumbUrl text null,"
                    + "userName text null,"
                    + "userTel text null,"
                    + "userTel2 text null,"
                    + "userTel3 text null,"
                    + "link text null,"
                    + "adresse text null,"
                    + "site integer null,"
                    + "kilometrage text null,"
                    + "energie text null,"
                    + "couleur text null,"
                    + "moteur text null,"
                    + "transmission text null,"
                    + "specification text null,"
                    + "puissance text null,"
                    + "papier text null,"
                    + "modele text null,"
                    + "originalid integer null,"
                    + "favorie numeric null,"
                    + COLUMN_CAR_REQ_ID + " integer null,"
                    + "image blob null,"
                    + "image2 blob null,"
                    + "image3 blob null,"
                    + "bigImage blob null"
                        +");";

    private static final String MARQUE_CREATION =
            "create table " + TABLE_MARQUE+ "("
                        + "_id integer primary key autoincrement, "
                        + "serverId integer null,"
                        + "marqueName text null,"
                        + "modeleName text null,"
                        + "marqueOrder integer null,"
                        + "version integer null,"
                        + "isPremium numeric null,"
                        + "isConcessionnaire numeric null,"
                        + "date text null,"
                        + "dateMaj text null,"
                        + "smallImage blob null,"
                        + "carsCount int null,"
                        + "minPrice text null,"
                        + "maxPrice text null,"
                        + "bigImage blob null" + ");";

        private static final String CONFIG_CREATION =
                "create table " + TABLE_CONFIG+ "("
                        + "_id integer primary key autoincrement, "
                        + "carReqInterval integer null, "
                        + "configDate text null" + ");";


    /**
     * requestCarCount, requestCarLastTimeCheck and requestAcceptNullPrice are also added by ALTER
     * steps, so for each version path the created and altered tables end up with the same columns.
     */
    private static final String CAR_REQUEST_CREATION =
            "create table " + TABLE_REQUEST+ "("
                    + "_id integer primary key autoincrement, "
                    + "requestIdServer integer null,"
                    + "requestDeviceId text null,"
                    + "requestCarMarque text null,"
                    + "requestCarModele text null,"
                    + "requestMinPrice text null,"
                    + "requestMaxPrice text null,"
                    + "requestCarCount integer null,"
                    + COLUMN_ACCEPT_NULL_PRICE + " integer null,"
                    + COLUMN_REQUEST_LAST_TIME_CHECK + " text null,"
                    + "requestMinYear text null,"
                    + "requestMaxYear text null" + ");";

    /**
     * Passing null for the cursor factory makes SQLite use its default cursor.
     */
    public CarDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // This runs only for a new database, so the tables are created directly at the version 27
        // layout and none of the upgrade steps run.
        database.execSQL(CAR_CREATION);
        database.execSQL(MARQUE_CREATION);
        database.execSQL(CONFIG_CREATION);
        database.execSQL(CAR_REQUEST_CREATION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(CarDatabaseHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // Databases at version 22 or older lose every saved request, because the table is dropped
        // and rebuilt from the current definition. For example, oldVersion 22 recreates
        // requestTable, skips the version 23 block, then adds carReqId to car and carReqInterval
        // to configuration.
        if(oldVersion <= 22 ) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_REQUEST);
            db.execSQL(CAR_REQUEST_CREATION);
        }
        // a request table recreated above already has these columns
        if(oldVersion > 22 && oldVersion <= 23 ) {
            // Only an oldVersion of exactly 23 reaches this block.
            db.execSQL("ALTER TABLE requestTable ADD COLUMN requestCarLastTimeCheck TEXT NULL");
            db.execSQL("ALTER TABLE requestTable ADD COLUMN requestCarCount INTEGER NULL");
        }
        // SQLite rejects ADD COLUMN for a column that already exists, so each threshold must match
        // the last version whose schema lacked that column.
        if(oldVersion <= 24 ) db.execSQL("ALTER TABLE car ADD COLUMN carReqId INTEGER NULL");

        if(oldVersion <= 25 ) {
            db.execSQL("ALTER TABLE configuration ADD COLUMN carReqInterval INTEGER NULL");
        }

        // Example: oldVersion 25 has already added carReqId, so it gains carReqInterval in the
        // step above and requestAcceptNullPrice here.
        if(oldVersion <= 26 ) {
            // A requestTable rebuilt for versions up to 22 already contains this column, so only
            // versions 23 to 26 alter it.
            if(oldVersion > 22 ) {
                db.execSQL("ALTER TABLE requestTable ADD COLUMN requestAcceptNullPrice INTEGER NULL");
            }
            Log.d("","database updated");
        }
    }

}
