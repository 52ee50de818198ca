package com.garvevel.parent.qpass.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garvevel.parent.qpass.dto.StudentAuthRequest;
import com.google.gson.Gson;

/**
 * Keeps the sign-in (one StudentAuthRequest) in the app's database.
 */
public class DataBaseUtil {

    /**
     * The stored sign-in, or null when none is stored.
     */
    public static StudentAuthRequest getProfile(Context context) {
        BaseDao dao = new BaseDao(context);
        Cursor cursor = dao.getReadableDatabase().query(BaseDao.TABLE_PROFILE, new String[]{"data"}, "id = ?", new String[]{"1"}, null, null, null);
        try {
            return cursor.moveToFirst() ? new Gson().fromJson(cursor.getString(0), StudentAuthRequest.class) : null;
        } finally {
            cursor.close();
            dao.close();
        }
    }

    /**
     * Stores a sign-in that has a qPass id; one without is ignored.
     */
    public static void storeProfile(Context context, StudentAuthRequest request) {
        storeProfile(context, request, false);
    }

    /**
     * With overwrite set, the request replaces the stored one even when it is empty.
     */
    public static void storeProfile(Context context, StudentAuthRequest request, boolean overwrite) {
        if (!overwrite && (request == null || StringUtil.isEmpty(request.qpassId))) {
            return;
        }
        BaseDao dao = new BaseDao(context);
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("data", new Gson().toJson(request));
        dao.getWritableDatabase().insertWithOnConflict(BaseDao.TABLE_PROFILE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        dao.close();
    }
}
