/*
 * Stores weight entries in one SQLite table and reads them back as WeightRecord lists. Each public
 * data method calls open() on the shared connection, runs one insert, query, update or delete, and
 * closes the connection again in a finally block, so no connection stays open between calls. The
 * connection, the context and the helper are static, so every DBAdapter instance shares them, and
 * the static file helpers use the context of the most recently constructed instance. The inner
 * DatabaseHelper is a lazily built singleton that creates the table on first open, first copying a
 * bundled asset database when no database file exists yet.
 */
package com.raldelix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.raldelix.Utils.LogUtils;
import com.raldelix.model.WeightRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DBAdapter
{

    public static final String DATABASE_NAME = "raldelix_database.db";
    /**
     * Passed to SQLiteOpenHelper; raising it makes the helper call onUpgrade on the next open.
     */
    static final int version = 1;
    /**
     * Overwritten by every constructor call, and the static file helpers below read it, so a
     * DBAdapter must be constructed before any of them runs.
     */
    private static Context mContext;
    /**
     * Shared by all instances; open() replaces it and close() closes it around each operation.
     */
    static SQLiteDatabase db;
    private static DatabaseHelper DBHelper;
    /**
     * Produces the same yyyy-MM-dd text that the range query compares against startdate, and with
     * that layout string order matches date order.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    // TB_WEIGHT
    private static final String TB_WEIGHT = "tb_weight";
    private static final String ID = "id";
    /**
     * Holds a long that the range and full queries sort on, and that the chart reads back as a
     * millisecond time.
     */
    private static final String START_DAY = "startday";
    /**
     * Text column that the range query filters with BETWEEN against yyyy-MM-dd strings.
     */
    private static final String START_DATE = "startdate";
    private static final String START_TIME = "starttime";
    private static final String WEIGHT = "weight";
    private static final String PROGRESS = "progress";
    private static final String GOALWEIGHT = "goalweight";

    // SQL statement to create weight table
    private static final String WEIGHT_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TB_WEIGHT + "(" +
            ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
            START_DAY + " INTEGER," +
            START_DATE + " TEXT," +
            START_TIME + " TEXT," +
            WEIGHT + " REAL," +
            PROGRESS + " REAL," +
            GOALWEIGHT + " REAL);";

    /**
     * Builds the adapter, setting the shared context and fetching the helper singleton.
     */
    public DBAdapter(Context ctx)
    {
        this.mContext = ctx;
        // The helper singleton keeps the context from the first call, and later contexts passed
        // here are ignored by it.
        DBHelper = DatabaseHelper.getInstance(mContext);
    }

    /**
     * Copies the asset file with the same name as the database into the app's database path,
     * creating the folder first. Errors are printed and not rethrown, so a caller cannot tell
     * whether the copy happened.
     */
    public static void copyDataBase()
    {

        try
        {
            getDatabaseFolder();

            // Copy the bundled asset database into the app database path
            final OutputStream databaseOutputStream = new FileOutputStream(getDatabaseFilePath());
            InputStream databaseInputStream = mContext.getAssets().open(DATABASE_NAME);

            byte[] buffer = new byte[1024];
            int length;
            // read() returns -1 at end of stream, which stops the loop; each pass writes only the
            // bytes actually read.
            while ((length = databaseInputStream.read(buffer)) > 0)
            {
                databaseOutputStream.write(buffer, 0, length);
            }

            //close the streams
            databaseInputStream.close();
            databaseOutputStream.flush();
            databaseOutputStream.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private static void getDatabaseFolder()
    {

        // Cuts the file name from the full path to get its folder, e.g.
        // ".../databases/raldelix_database.db" gives ".../databases/".
        String outputDatabasePath = getDatabaseFilePath().replace(DATABASE_NAME, "");
        File outputDatabaseFile = new File(outputDatabasePath);
        System.out.println("outputDatabaseFile::" + outputDatabaseFile.getAbsolutePath());
        if (!outputDatabaseFile.exists())
        {
            outputDatabaseFile.mkdirs();
        }
    }

    /**
     * Checks only whether a file exists at the database path, not whether it holds the weight
     * table.
     */
    public static boolean isDatabaseAvailable()
    {
        return mContext.getDatabasePath(DATABASE_NAME).exists();
    }

    public static String getDatabaseFilePath()
    {
        return mContext.getDatabasePath(DATABASE_NAME).getAbsolutePath();
    }

    /**
     * Closes any previous connection first so the static field never holds two, then asks the
     * helper for a writable one, which also runs onCreate or onUpgrade when needed.
     */
    public void open() throws SQLException
    {
        close();
        db = DBHelper.getWritableDatabase();
    }

    /**
     * Safe to call when nothing was opened; a null connection is only logged.
     */
    public void close()
    {
        try
        {
            if (db != null)
            {
                db.close();
            } else
            {
                Log.e("", "db is null so not close");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public boolean addWeight(WeightRecord mWeightRecord)
    {
        boolean addWeight = false;

        // The connection must be open before insert; the finally block closes it whatever happens.
        this.open();

        ContentValues addRValues = new ContentValues();
        addRValues.put(START_DAY, mWeightRecord.getStartDay());
        addRValues.put(START_DATE, mWeightRecord.getStartDate());
        addRValues.put(START_TIME, mWeightRecord.getStartTime());
        addRValues.put(WEIGHT, mWeightRecord.getWeight());
        addRValues.put(PROGRESS, mWeightRecord.getProgress());
        addRValues.put(GOALWEIGHT, mWeightRecord.getGoalweight());

        try
        {
            Long addId = db.insert(TB_WEIGHT, "", addRValues);

            LogUtils.e("", "addId::" + addId);
            // SQLiteDatabase.insert returns -1 when the row could not be added, otherwise the new
            // row id.
            if (addId == -1)
            {
                addWeight = false;
            } else
            {
                addWeight = true;
            }

        }
        catch (Exception e)
        {
            // Exceptions are swallowed here, so the method reports false instead of throwing.
            e.printStackTrace();
        }
        finally
        {
            this.close();
        }
        return addWeight;
    }

    public ArrayList<WeightRecord> getAllWeightRecord()
    {
        ArrayList<WeightRecord> alWeightRecord = new ArrayList<>();
        this.open();
        // Newest startday first; ChartFragment reverses the list to get oldest first.
        String query = "SELECT * FROM " + TB_WEIGHT + " ORDER BY " + START_DAY + " DESC";
        LogUtils.e("", "query::" + query);
        Cursor cursor = db.rawQuery(query, null);
        try
        {
            if (cursor != null)
            {
                // Checking the count first keeps the do-while from reading a row out of an empty
                // cursor.
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    do
                    {
                        WeightRecord mWeightRecord = new WeightRecord();
                        // Columns are looked up by name, so the order of columns in the table does
                        // not matter.
                        mWeightRecord.setId(cursor.getInt(cursor.getColumnIndex(ID)));
                        mWeightRecord.setStartDay(cursor.getLong(cursor.getColumnIndex(START_DAY)));
                        mWeightRecord.setStartDate(cursor.getString(cursor.getColumnIndex(START_DATE)));
                        mWeightRecord.setStartTime(cursor.getString(cursor.getColumnIndex(START_TIME)));
                        mWeightRecord.setWeight(cursor.getFloat(cursor.getColumnIndex(WEIGHT)));
                        mWeightRecord.setProgress(cursor.getFloat(cursor.getColumnIndex(PROGRESS)));
                        mWeightRecord.setGoalweight(cursor.getFloat(cursor.getColumnIndex(GOALWEIGHT)));
                        alWeightRecord.add(mWeightRecord);
                    } while (cursor.moveToNext());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
            this.close();
        }
        LogUtils.e("", "alWeightRecord size::" + alWeightRecord.size());
        return alWeightRecord;
    }

    /**
     * Returns records whose startdate falls between the two calendars' days, newest first, or an
     * empty list when none match or the query fails.
     */
    public ArrayList<WeightRecord> getAllWeightRecordByRange(Calendar calStart, Calendar calEnd)
    {
        LogUtils.e("", "startdate::" + calStart.getTime() + " enddate::" + calEnd.getTime());
        ArrayList<WeightRecord> alWeightRecord = new ArrayList<>();
        // Only the day part of each Calendar is kept, so the time of day does not narrow the
        // range.
        String enddate = simpleDateFormat.format(calEnd.getTime());
        String startdate = simpleDateFormat.format(calStart.getTime());
        LogUtils.e("", "startdate::" + startdate + " enddate::" + enddate);
        this.open();
        // BETWEEN includes both ends: with calStart six days before calEnd, both end days and the
        // five days between match, seven days in all.
        String query = "SELECT * FROM " + TB_WEIGHT + " WHERE " + START_DATE + " BETWEEN '" + startdate + "' AND '" + enddate + "' ORDER BY " + START_DAY + " DESC";
        LogUtils.e("", "query::" + query);
        Cursor cursor = db.rawQuery(query, null);
        try
        {
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    do
                    {
                        WeightRecord mWeightRecord = new WeightRecord();
                        mWeightRecord.setId(cursor.getInt(cursor.getColumnIndex(ID)));
                        mWeightRecord.setStartDay(cursor.getLong(cursor.getColumnIndex(START_DAY)));
                        mWeightRecord.setStartDate(cursor.getString(cursor.getColumnIndex(START_DATE)));
                        mWeightRecord.setStartTime(cursor.getString(cursor.getColumnIndex(START_TIME)));
                        mWeightRecord.setWeight(cursor.getFloat(cursor.getColumnIndex(WEIGHT)));
                        mWeightRecord.setProgress(cursor.getFloat(cursor.getColumnIndex(PROGRESS)));
                        mWeightRecord.setGoalweight(cursor.getFloat(cursor.getColumnIndex(GOALWEIGHT)));
                        alWeightRecord.add(mWeightRecord);
                    } while (cursor.moveToNext());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
            this.close();
        }
        LogUtils.e("", "alWeightRecord size::" + alWeightRecord.size());
        return alWeightRecord;
    }

    public boolean updateWeight(WeightRecord mWeightRecord)
    {
        boolean updateWeight = false;

        this.open();

        ContentValues addRValues = new ContentValues();
        addRValues.put(START_DAY, mWeightRecord.getStartDay());
        addRValues.put(START_DATE, mWeightRecord.getStartDate());
        addRValues.put(START_TIME, mWeightRecord.getStartTime());
        addRValues.put(WEIGHT, mWeightRecord.getWeight());
        addRValues.put(PROGRESS, mWeightRecord.getProgress());
        addRValues.put(GOALWEIGHT, mWeightRecord.getGoalweight());

        try
        {
            // The row to change is chosen by id, turned into a string for the selection argument.
            int updateID = db.update(TB_WEIGHT, addRValues, ID + " = ?", new String[]{mWeightRecord.getId() + ""});

            LogUtils.e("", "updateID::" + updateID);
            if (updateID == -1)
            {
                updateWeight = false;
            } else
            {
                updateWeight = true;
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            this.close();
        }
        return updateWeight;
    }

    public boolean deleteWeightById(String id)
    {
        boolean isWeightDeleted = false;
        this.open();
        try
        {
            // delete returns the number of rows removed, so an id with no matching row yields
            // false.
            int rowAffected = this.db.delete(TB_WEIGHT, ID + " = ?", new String[]{id});
            Log.e("", "rowAffected:::" + rowAffected);
            if (rowAffected > 0)
            {
                isWeightDeleted = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            this.close();
        }
        return isWeightDeleted;
    }

    /**
     * Singleton SQLiteOpenHelper that names the database file and sets up the table.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper
    {

        private static DatabaseHelper mInstance = null;

        public static DatabaseHelper getInstance(Context ctx)
        {
            // Built on the first call only; later calls return the same helper and ignore their
            // ctx.
            if (mInstance == null)
            {
                mInstance = new DatabaseHelper(ctx);
            }
            return mInstance;
        }

        public DatabaseHelper(Context context)
        {
            super(context, DATABASE_NAME, null, version);
        }

        /**
         * SQLiteOpenHelper calls this when it opens a database that has no version set yet.
         */
        @Override
        public void onCreate(SQLiteDatabase db)
        {
            System.out.println("onCreate DatabaseHelper");
            try
            {
                // Copies the bundled database only when no file exists at the database path.
                if (!isDatabaseAvailable())
                {
                    copyDataBase();
                }
                // IF NOT EXISTS leaves a table already present, such as one from the copied asset,
                // untouched.
                db.execSQL(WEIGHT_CREATE_TABLE);
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
        }

        /**
         * Runs when the stored version is lower than the version constant.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion)
        {
            Log.w("vegicle", "upgrade database from version" + oldVersion + "to" + newVersion + ",witch will distroy all data");

            // Only re-runs the create-if-not-exists statement, so existing rows and columns stay
            // as they were.
            db.execSQL(WEIGHT_CREATE_TABLE);
        }

    }

}
