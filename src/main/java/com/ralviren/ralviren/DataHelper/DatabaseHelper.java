/*
 * Stores favourite tips in one SQLite table with four TEXT columns: title, image, position and a
 * combined key. deleteFromFavourite rebuilds the same combined string that addToFavourite wrote,
 * so a delete only matches when the caller passes the same three values. getAllFavouriteRows reads
 * every row into ModelTipsFav objects. Raising the schema version drops and recreates the table,
 * and the stored favourites are lost.
 */
package com.ralviren.ralviren.DataHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralviren.ralviren.Models.ModelTipsFav;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "mDatabase.sqlite";
    private static final int DB_VERSION = 1;
    private static final String TABLE_NAME = "motya";
    private static final String COLUMN_TITLE = "tipsName";
    private static final String COLUMN_IMAGES  = "tipsImage";
    private static final String COLUMN_POSITION = "tipsPosition";
    private static final String COLUMN_TOTAL= "all_item";
    private Context context;

    private String CREATE_TABLE;

    public DatabaseHelper(Context context) {
        super(context,DATABASE_NAME, null, DB_VERSION);
        this.context = context;

    }

    @Override
    public void onCreate(final SQLiteDatabase sqLiteDatabase) {

        CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + COLUMN_TITLE + " TEXT,"
                + COLUMN_IMAGES + " TEXT,"
                + COLUMN_POSITION + " TEXT,"
                + COLUMN_TOTAL + " TEXT)";

        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

        onCreate(db);
    }

    public boolean addToFavourite(String title, String image, int position) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(COLUMN_TITLE, title);
        values.put(COLUMN_IMAGES, image);
        // An int goes into a TEXT column, which is why readers parse it back.
        values.put(COLUMN_POSITION, position);
        // title + image + position identifies a favourite row
        values.put(COLUMN_TOTAL, title+image+position);

        // Duplicate keys are not prevented: adding the same favourite twice gives two rows, and
        // one delete removes both.
        db.insert(TABLE_NAME, null, values);

        db.close();

        return true;
    }

    public Integer deleteFromFavourite(String title, String image, int position) {
        String  delThis = title+image+position;
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns how many rows were removed, or 0 if no key matched.
        return db.delete(TABLE_NAME,
                COLUMN_TOTAL + " = ? ",
                new String[] {delThis});

    }

    public int numberOfRows() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        return (int) DatabaseUtils.queryNumEntries(sqLiteDatabase,TABLE_NAME);
    }

    public ArrayList<ModelTipsFav> getAllFavouriteRows() {
        ArrayList<ModelTipsFav> reList = new ArrayList<>();
        boolean check = true;
        ModelTipsFav tipsItems;
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                // Only title, image and position are read; the combined column is not passed to
                // the model.
                tipsItems = new ModelTipsFav(c.getString(c.getColumnIndex(COLUMN_TITLE)),
                    c.getString(c.getColumnIndex(COLUMN_IMAGES)),
                    c.getString(c.getColumnIndex(COLUMN_POSITION)));
                check = false;
                reList.add(tipsItems);
            } while (c.moveToNext());
        }
        c.close();
        // check stays true only when the cursor had no rows; the method then returns a new empty
        // list, so callers get an empty list rather than null.
        if (check) {
            reList = new ArrayList();
        }
        return reList;
    }



}
