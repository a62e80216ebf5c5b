/*
 * Starts a local HTTP server, points ChannelNameSync at it and calls startSync. It then polls
 * series_channel_name and prints the first non-empty result as tab-separated lines. Nothing here
 * makes startSync run inline, so the loop waits for the sync to write its rows.
 */
package example;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import app.database.migration.SeriesChannelNameMigration;
import database.DatabaseManager;
import server.ChannelNameServer;
import sync.ChannelNameSync;

/**
 * 示例：对本机的服务器替身启动 series channel name 同步，并打印同步到的数据
 * （mvn -B test -Dtest=SyncExample）
 */
@RunWith(RobolectricTestRunner.class)
public class SyncExample {

    /**
     * 启动同步，等待（最多 10 秒）数据写入后打印
     */
    @Test
    public void run() throws Exception {
        ChannelNameServer server = new ChannelNameServer(Paths.get("stubs/channel_names.tsv"), 0);
        ChannelNameSync.serverUrl = "http://localhost:" + server.getPort();
        DatabaseManager.initializeInstance(RuntimeEnvironment.getApplication());
        SeriesChannelNameMigration.startSync();
        try {
            // 100 tries with a 100 ms sleep after each give the 10 second limit named in the error
            // below.
            for (int i = 0; i < 100; i++) {
                SQLiteDatabase db = DatabaseManager.getInstance().openDatabase().getReadableDatabase();
                try (Cursor cursor = db.rawQuery("SELECT page_id,target_app_id,name_text FROM series_channel_name", null)) {
                    // The sync inserts in one transaction, so the first non-empty read already
                    // shows the whole set. A fresh cursor sits before the first row, so moveToNext
                    // starts at row one.
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            System.out.println(cursor.getInt(0) + "\t" + cursor.getInt(1) + "\t" + cursor.getString(2));
                        }
                        return;
                    }
                } finally {
                    // Every pass closes what it opened, including the pass that returns, so the
                    // open count goes back to zero each time.
                    DatabaseManager.getInstance().closeDatabase();
                }
                Thread.sleep(100);
            }
            throw new AssertionError("no series channel names arrived within 10 seconds");
        } finally {
            // The server stops whether the rows arrived, the wait timed out or the query threw.
            server.stop();
        }
    }
}
