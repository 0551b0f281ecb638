/*
 * Gives read-only access to a prebuilt SQLite file of country photo specifications bundled in the
 * app's assets. On first use, getInstance builds the single instance. Its constructor sets
 * DatabasePaths.directory and copies the asset there if the file cannot be opened; openDatabase
 * then opens that file read-only into the database field. getCountryDetails and getAllCountries
 * both query that field and map rows to CountryDimension objects, so openDatabase must have run
 * before either is called.
 */
package com.km.passportphoto.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.km.passportphoto.model.CountryDimension;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class CountryStore extends SQLiteOpenHelper {
    /**
     * Used as the asset name, as the file name under DatabasePaths.directory and as the helper's
     * own database name.
     */
    private static final String DATABASE_V3 = "PassportVisaDetailsV3.sqlite";
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_TABLE = "PassportVisaDetailsV1";
    private static final String KEY_COUNTRY_NAME = "CountryName";
    private static final String KEY_FORMAT_SIZE_DIMENSIONS = "FormatSizeDimensions";
    private static final String KEY_FACE_DIMENSIONS = "FaceDimensions";
    private static final String KEY_NUMBER_OF_PHOTOS = "NumberOfPhotos";
    private static final String KEY_DIMNESTIONS_OF_HEAD_TO_CHIN = "DimnestionsOfHeadToChin";
    private static final String KEY_WIDTH = "Width";
    private static final String KEY_HEIGHT = "Height";
    private static final String KEY_UNIT_TYPE = "UnitType";
    private static final String KEY_FLAGS = "Flags";

    private SQLiteDatabase database;
    private Context context;
    /**
     * The single shared instance, created lazily by getInstance; it keeps the Context from that
     * first call.
     */
    private static CountryStore instance=null;

    /**
     * Any SQLiteException from the read-only open counts as "missing". The probe connection is
     * closed at once so it does not stay open.
     */
    private boolean databaseExists() {
        SQLiteDatabase checkDB = null;
        try {
            checkDB = SQLiteDatabase.openDatabase(DatabasePaths.directory+DATABASE_V3,null,SQLiteDatabase.OPEN_READONLY);
        } catch(SQLiteException e){ }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    /**
     * Empty because the schema comes from the copied asset file, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table in the helper's own database and then calls the empty onCreate, so no
        // table is recreated.
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
        onCreate(db);
    }

    private CountryStore(Context context)
    {
        super(context,DATABASE_V3,null,DATABASE_VERSION);
        this.context=context;
        // Must be set before checkAndCopyDatabase, since databaseExists and copyDatabaseFromAssets
        // both build their paths from it.
        DatabasePaths.directory=this.context.getFilesDir()+File.separator+"databases";
        checkAndCopyDatabase();
    }

    public void checkAndCopyDatabase() {

        boolean dbexist = databaseExists();
        if (!dbexist) {
            // Opening through the helper before copying makes SQLiteOpenHelper create its own
            // database file; the returned handle is not kept.
            this.getReadableDatabase();
            try {
                copyDatabaseFromAssets();

            } catch (IOException e) {
                // Error is unchecked, so a failed copy makes the constructor fail instead of
                // returning an instance without its file.
                throw new Error("Error copying database");
            }
        }

    }

    private void copyDatabaseFromAssets() throws IOException {
        // Streams the asset in 1024-byte chunks until a read returns 0 or -1.
        InputStream in = context.getAssets().open(DATABASE_V3);
        String outFileName = DatabasePaths.directory+DATABASE_V3;

        OutputStream out = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
        }

        out.flush();
        out.close();
        in.close();
    }

    public static CountryStore getInstance(Context context)
    {
        // Only the first call creates and opens the store; later calls ignore their context
        // argument.
        if(instance==null)
        {
            Log.i("DatabaseHandler", "Database handler is null");
            instance=new CountryStore(context);
            // openDatabase sets the field the query methods use, and getReadableDatabase also
            // opens the helper's own connection.
            instance.openDatabase();
            instance.getReadableDatabase();
        }
        return instance;
    }
    public CountryDimension getCountryDetails(String countryName)
    {
        // The name is bound as a parameter, so it is matched exactly rather than spliced into the
        // SQL. A null argument becomes the text "null" through String.valueOf.
        Cursor cursor=database.rawQuery("select * from "+DATABASE_TABLE+" where " + KEY_COUNTRY_NAME  +"=?", new String[]{String.valueOf(countryName)});
        CountryDimension passportVisaInfo =new CountryDimension();
        // With no matching row, a new CountryDimension with null strings and zero numbers is still
        // returned; with several rows, only the first is used.
        if(cursor!=null&&cursor.moveToFirst())
        {
            int index_key_country_name = cursor.getColumnIndex(KEY_COUNTRY_NAME);
            int index_key_format_size_dimensions = cursor.getColumnIndex(KEY_FORMAT_SIZE_DIMENSIONS);
            int index_key_face_dimensions = cursor.getColumnIndex(KEY_FACE_DIMENSIONS);
            int index_key_number_of_photos = cursor.getColumnIndex(KEY_NUMBER_OF_PHOTOS);
            int index_key_dimensnestions_of_head_to_chin = cursor.getColumnIndex(KEY_DIMNESTIONS_OF_HEAD_TO_CHIN);
            int index_key_width = cursor.getColumnIndex(KEY_WIDTH);
            int index_key_height = cursor.getColumnIndex(KEY_HEIGHT);
            int index_key_unit_type = cursor.getColumnIndex(KEY_UNIT_TYPE);

            passportVisaInfo.setCountryName(cursor.getString(index_key_country_name));
            passportVisaInfo.setFormatSizeDimensions(cursor.getString(index_key_format_size_dimensions));
            passportVisaInfo.setFaceDimensions(cursor.getString(index_key_face_dimensions));
            passportVisaInfo.setNumberOfPhotos(cursor.getInt(index_key_number_of_photos));
            passportVisaInfo.setDimensionsOfHeadToChin(cursor.getString(index_key_dimensnestions_of_head_to_chin));
            passportVisaInfo.setWidth(cursor.getInt(index_key_width));
            passportVisaInfo.setHeight(cursor.getInt(index_key_height));
            passportVisaInfo.setUnitType(cursor.getString(index_key_unit_type));

        }
        cursor.close();

        return passportVisaInfo;
    }
    public void openDatabase()
    {
        // Throws SQLiteException if the file is absent or unreadable.
        database = SQLiteDatabase.openDatabase(DatabasePaths.directory+DATABASE_V3, null, SQLiteDatabase.OPEN_READONLY);

    }
    /**
     * Closes the raw connection from openDatabase, then the helper's connection; queries after
     * this fail because the field still points to the closed database.
     */
    public synchronized void close ()
    {
        if(database != null)
            database.close();

        super.close();
    }
    /**
     * Unlike getCountryDetails, this leaves numberOfPhotos at 0 but fills flagResourceId. An empty
     * table gives an empty list.
     */
    public ArrayList<CountryDimension> getAllCountries(Context context) {
        ArrayList<CountryDimension> allCountries = new ArrayList<>();
        Cursor cursor=database.rawQuery("select * from "+DATABASE_TABLE,null);
        if(cursor!=null&&cursor.moveToFirst())
        {
            int index_key_country_name = cursor.getColumnIndex(KEY_COUNTRY_NAME);
            int index_key_format_size_dimensions = cursor.getColumnIndex(KEY_FORMAT_SIZE_DIMENSIONS);
            int index_key_face_dimensions = cursor.getColumnIndex(KEY_FACE_DIMENSIONS);
            int index_key_dimensnestions_of_head_to_chin = cursor.getColumnIndex(KEY_DIMNESTIONS_OF_HEAD_TO_CHIN);
            int index_key_width = cursor.getColumnIndex(KEY_WIDTH);
            int index_key_height = cursor.getColumnIndex(KEY_HEIGHT);
            int index_key_unit_type = cursor.getColumnIndex(KEY_UNIT_TYPE);
            int index_flag_resource_id = cursor.getColumnIndex(KEY_FLAGS);


            do{
                CountryDimension info = new CountryDimension();
                info.setCountryName(cursor.getString(index_key_country_name));
                info.setFormatSizeDimensions(cursor.getString(index_key_format_size_dimensions));
                info.setFaceDimensions(cursor.getString(index_key_face_dimensions));
                info.setDimensionsOfHeadToChin(cursor.getString(index_key_dimensnestions_of_head_to_chin));
                info.setWidth(cursor.getInt(index_key_width));
                info.setHeight(cursor.getInt(index_key_height));
                info.setUnitType(cursor.getString(index_key_unit_type));
                // The Flags value is looked up as a drawable name in this app's package;
                // getIdentifier returns 0 when no drawable has that name, and that 0 is stored.
                int resourceId=context.getResources().getIdentifier(cursor.getString(index_flag_resource_id),"drawable",context.getPackageName());
                info.setFlagResourceId(resourceId);

                allCountries.add(info);
            }
            while(cursor.moveToNext());

        }
        cursor.close();
        return allCountries;
    }


}
