/*
 * Runs SeriesChannelNameMigration.startSync end to end against a local HTTP server and the real
 * AppDatabase, and checks both the table contents and the DatabaseManager open count. setUp starts
 * a server on a free port, points ChannelNameSync at it and seeds two rows: one for app
 * 1563346514, which the sync should replace, and one for app 1000000001, which it must keep. Each
 * test re-initializes DatabaseManager, so its open count starts at zero.
 */
package app.database.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import database.DatabaseManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.ChannelNameServer;
import sync.ChannelNameSync;

@RunWith(RobolectricTestRunner.class)
public class SeriesChannelNameSyncTest {

    private ChannelNameServer server;

    @Before
    public void setUp() throws IOException {
        // Run the io thread's work inline so that startSync has finished when it returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Port 0 lets the system pick a free port, which getPort then reports.
        server = new ChannelNameServer(Paths.get("stubs/channel_names.tsv"), 0);
        ChannelNameSync.serverUrl = "http://localhost:" + server.getPort();
        DatabaseManager.initializeInstance(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase().getWritableDatabase();
        db.execSQL("INSERT INTO series_channel_name VALUES(?,?,?)", new Object[]{101, 1563346514, "old name"});
        db.execSQL("INSERT INTO series_channel_name VALUES(?,?,?)", new Object[]{999, 1000000001, "kept"});
        // This brings the open count back to zero before the test body runs. rowsAndCheckClosed
        // relies on that.
        DatabaseManager.getInstance().closeDatabase();
    }

    @After
    public void tearDown() {
        server.stop();
        // Restores the default io scheduler so the trampoline override does not leak into other
        // tests.
        RxJavaPlugins.reset();
    }

    private static List<String> rowsAndCheckClosed() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase().getWritableDatabase();
        List<String> rows = new ArrayList<>();
        // Ordering by page_id makes the expected lists independent of insertion order.
        try (Cursor cursor = db.rawQuery("SELECT page_id,target_app_id,name_text FROM series_channel_name ORDER BY page_id", null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getInt(0) + " " + cursor.getInt(1) + " " + cursor.getString(2));
            }
        }
        DatabaseManager.getInstance().closeDatabase();
        // Closed by this one closeDatabase only if the sync left the open count at 0.
        assertFalse(db.isOpen());
        return rows;
    }

    @Test
    public void syncReplacesTheAppsNames() {
        SeriesChannelNameMigration.startSync();
        // The "old name" row for app 1563346514 is gone, and the three names served for that app
        // take its place. Row 999 of the other app is untouched.
        assertEquals(Arrays.asList("101 1563346514 推荐", "102 1563346514 新书", "103 1563346514 Free reads",
                "999 1000000001 kept"), rowsAndCheckClosed());
    }

    @Test
    public void errorStatusLeavesTableAndClosesDatabase() {
        ChannelNameSync.serverUrl += "/missing";
        SeriesChannelNameMigration.startSync();
        assertEquals(Arrays.asList("101 1563346514 old name", "999 1000000001 kept"), rowsAndCheckClosed());
        // The failure must be logged through ExceptionLogger, not thrown out of startSync, and the
        // first entry under that tag must carry the IOException.
        assertTrue(ShadowLog.getLogsForTag("ExceptionLogger").get(0).throwable instanceof IOException);
    }

    @Test
    public void databaseStaysOpenUntilLastClose() {
        DatabaseManager manager = DatabaseManager.getInstance();
        // Two opens followed by one close leave the count at 1, so the connection must still be
        // open. The second close brings the count to 0 and closes it.
        SQLiteDatabase db = manager.openDatabase().getWritableDatabase();
        manager.openDatabase();
        manager.closeDatabase();
        assertTrue(db.isOpen());
        manager.closeDatabase();
        assertFalse(db.isOpen());
    }
}
