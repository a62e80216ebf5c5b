/*
 * Fetches one app's series channel names from the server as a JSON array and puts them into
 * series_channel_name in place of that app's old rows. The whole response is read and the
 * connection closed before the database is touched. A failed request therefore leaves the table
 * unchanged.
 */
package sync;

import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import database.AppDatabase;

/**
 * 从服务器同步 series channel name 数据
 */
public class ChannelNameSync {

    /**
     * 服务器地址
     */
    public static String serverUrl = "http://localhost:8080";

    /**
     * 请求 app 的 channel name 并替换 series_channel_name 中该 app 的行
     */
    public static void syncChannelNames(AppDatabase db, int appId) throws IOException, JSONException {
        // The app id goes straight into the query string, for example serverUrl +
        // "/series_channel_name?app_id=7".
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + "/series_channel_name?app_id=" + appId).openConnection();
        JSONArray rows;
        try {
            // getResponseCode sends the request. Any status other than 200 becomes an IOException
            // before the body is read.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("series_channel_name request failed with status " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                rows = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } finally {
            // The connection is released whether the request succeeded, returned a bad status or
            // held malformed JSON.
            connection.disconnect();
        }
        SQLiteDatabase database = db.getWritableDatabase();
        database.beginTransaction();
        // The delete and all the inserts commit together. If any row lacks page_id, target_app_id
        // or name_text, getLong or getString throws, endTransaction rolls back, and the old rows
        // stay.
        try {
            // Only rows of the requested app are removed, so rows of other apps survive the sync.
            database.execSQL("DELETE FROM series_channel_name WHERE target_app_id = ?", new Object[]{appId});
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                database.execSQL("INSERT INTO series_channel_name(page_id,target_app_id,name_text) VALUES(?,?,?)",
                        new Object[]{row.getLong("page_id"), row.getLong("target_app_id"), row.getString("name_text")});
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
