package app.database.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    /**
     * This is the channel table before any upgrade, with 9 columns. The add steps in the channel
     * tests start from it.
     */
    private static final String OLD_CHANNEL = "CREATE TABLE channel(channel_id INTEGER,channel_name TEXT,"
            + "channel_show_type INTEGER,channel_show_in_client INTEGER,channel_type INTEGER,channel_order INTEGER,"
            + "channel_series_id TEXT,channel_location INTEGER,channel_identifier TEXT)";

    /**
     * Collects every database a test opens so that closeDatabases can close them all, even when an
     * assertion fails partway through.
     */
    private final List<SQLiteDatabase> opened = new ArrayList<>();

    private SQLiteDatabase newDatabase() {
        // A null path gives a private in-memory database, so each call starts empty and shares
        // nothing with the others.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        opened.add(db);
        return db;
    }

    @After
    public void closeDatabases() {
        opened.forEach(SQLiteDatabase::close);
    }

    private static List<String> pragma(SQLiteDatabase db, String pragma, String table) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA " + pragma + "(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            }
        }
        return names;
    }

    private static Set<String> columns(SQLiteDatabase db, String table) {
        // The set ignores column order, so an upgrade that appends columns in a different order
        // still matches the full create.
        return new HashSet<>(pragma(db, "table_info", table));
    }

    private static Set<String> indexes(SQLiteDatabase db, String table) {
        return new HashSet<>(pragma(db, "index_list", table));
    }

    /**
     * Fails the test when the query returns no rows. The caller must close the returned cursor.
     */
    private static Cursor firstRow(SQLiteDatabase db, String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        assertTrue(cursor.moveToFirst());
        return cursor;
    }

    /** The row inserted before addCompanyAndAppColumns(db, 12, "'acme'", "'reader'") reads its defaults. */
    private static void assertCompanyAndAppDefaults(SQLiteDatabase db, String select) {
        // The caller's SELECT must list its columns in this order: company id, company identifier,
        // app identifier, app id. The app id value is not a parameter of addCompanyAndAppColumns,
        // so it comes from the migration itself.
        try (Cursor row = firstRow(db, select)) {
            assertEquals(12, row.getInt(0));
            assertEquals("acme", row.getString(1));
            assertEquals("reader", row.getString(2));
            assertEquals(1563346514, row.getInt(3));
        }
    }

    @Test
    public void categoryChildUpgradeMatchesFullCreate() {
        SQLiteDatabase full = newDatabase();
        CategoryChildMigration.createTableWithCompanyColumns(full);
        // The full create must give 12 columns and a single index.
        assertEquals(12, columns(full, "category_child_new").size());
        assertEquals(Set.of("tbl_category_child_new_id_ci_pi_or"), indexes(full, "category_child_new"));

        SQLiteDatabase old = newDatabase();
        CategoryChildMigration.createTableBase(old);
        // This row exists before the new columns are added, so its values for them can only come
        // from the column defaults.
        old.execSQL("INSERT INTO category_child_new(category_child_id) VALUES(?)", new Object[]{7});
        // The text arguments carry their own SQL quotes ("'acme'"). assertCompanyAndAppDefaults
        // checks that the stored values come back without them.
        CategoryChildMigration.addCompanyAndAppColumns(old, 12, "'acme'", "'reader'");
        assertEquals(columns(full, "category_child_new"), columns(old, "category_child_new"));
        assertCompanyAndAppDefaults(old, "SELECT category_child_company_id,category_child_company_identifier,"
                + "category_child_app_identifier,category_child_app_id FROM category_child_new");
    }

    @Test
    public void categoryUpgradeMatchesFullCreate() {
        SQLiteDatabase full = newDatabase();
        CategoryMigration.createTableWithCompanyColumns(full);
        // The category table needs the cover pad and phone step before the company step to reach
        // the 13 columns of the full create.
        assertEquals(13, columns(full, "category_new").size());
        assertEquals(Set.of("tbl_category_new_id_ci_or"), indexes(full, "category_new"));

        SQLiteDatabase old = newDatabase();
        CategoryMigration.createTableBase(old);
        old.execSQL("INSERT INTO category_new(category_id) VALUES(?)", new Object[]{7});
        CategoryMigration.addCoverPadAndPhoneColumns(old);
        CategoryMigration.addCompanyAndAppColumns(old, 12, "'acme'", "'reader'");
        assertEquals(columns(full, "category_new"), columns(old, "category_new"));
        assertCompanyAndAppDefaults(old, "SELECT category_company_id,category_company_identifier,"
                + "category_app_identifier,category_app_id FROM category_new");
    }

    @Test
    public void channelUpgradeMatchesFullCreate() {
        SQLiteDatabase full = newDatabase();
        ChannelMigration.createTableWithIndex(full);
        // The full create gives 40 columns. The old path below starts at 9 and runs the nine
        // channel add steps in the order shown.
        assertEquals(40, columns(full, "channel").size());
        assertEquals(Set.of("tbl_channel_l_o_ci"), indexes(full, "channel"));

        SQLiteDatabase old = newDatabase();
        old.execSQL(OLD_CHANNEL);
        // Unlike the category step, the channel step takes the quoted app identifier first, then
        // the company identifier, then the number 3.
        ChannelMigration.addCompanyAndAppColumns(old, "'reader'", "'acme'", 3);
        ChannelMigration.addPageLineCountColumn(old);
        ChannelMigration.addSplitColumns(old);
        ChannelMigration.addViewAndSlideStyleColumns(old);
        ChannelMigration.addOrgAndImageColumns(old);
        ChannelMigration.addPicturePositionColumn(old);
        ChannelMigration.addPageLayoutColumns(old);
        ChannelMigration.addJsonColumn(old);
        ChannelMigration.addInsideSplitAndViewColumns(old);
        // Only columns are compared here, not indexes.
        assertEquals(columns(full, "channel"), columns(old, "channel"));
    }

    @Test
    public void channelOnSqlCipherMatchesPlain() {
        SQLiteDatabase plain = newDatabase();
        ChannelMigration.createTableWithIndex(plain);
        SQLiteDatabase cipherBacked = newDatabase();
        ChannelMigration.createTableWithIndexCipher(new net.sqlcipher.database.SQLiteDatabase(cipherBacked));
        assertEquals(columns(plain, "channel"), columns(cipherBacked, "channel"));
        assertEquals(indexes(plain, "channel"), indexes(cipherBacked, "channel"));

        SQLiteDatabase old = newDatabase();
        old.execSQL(OLD_CHANNEL);
        net.sqlcipher.database.SQLiteDatabase cipher = new net.sqlcipher.database.SQLiteDatabase(old);
        ChannelMigration.addOrgAndImageColumnsCipher(cipher);
        ChannelMigration.addViewAndSlideStyleColumnsCipher(cipher);
        Set<String> added = columns(old, "channel");
        // The two cipher add steps must take the 9 old columns to 16, which means exactly the
        // seven names listed next.
        assertEquals(16, added.size());
        assertTrue(added.containsAll(Arrays.asList("channel_org_id", "channel_bg_img", "channel_logo",
                "channel_view_style", "channel_bg_color", "channel_cover_radius", "channel_slide_style")));
    }

    @Test
    public void seriesUpgradeMatchesFullCreate() {
        SQLiteDatabase full = newDatabase();
        SeriesMigration.createTableWithIndex(full);
        assertEquals(22, columns(full, "series").size());
        assertEquals(Set.of("tbl_series_si", "tbl_series_pi"), indexes(full, "series"));
        // The full create already has tbl_series_pi, so creating the page id index a second time
        // fails with SQLiteException.
        assertThrows(SQLiteException.class, () -> SeriesMigration.createPageIdIndex(full));

        SQLiteDatabase old = newDatabase();
        // The old series table has 15 columns. The six add steps below bring it to the full
        // create's 22, since the intro and page id step adds two.
        old.execSQL("CREATE TABLE series(series_id INTEGER,series_identifier TEXT,series_company_id INTEGER,"
                + "series_company_identifier TEXT,series_name TEXT,series_type INTEGER,series_cover TEXT,"
                + "series_book_id TEXT,series_sell_status INTEGER,series_current_price REAL,"
                + "series_original_price REAL,series_url TEXT,series_channel_cover TEXT,series_thumb TEXT,"
                + "update_time INTEGER)");
        // The old schema already had the series id index. Only the page id index is made during
        // the upgrade, so both paths end with the same two indexes.
        old.execSQL("CREATE INDEX tbl_series_si ON series(series_id)");
        SeriesMigration.addAppIdColumn(old);
        SeriesMigration.addShortNameColumn(old);
        SeriesMigration.addIntroAndPageIdColumns(old);
        SeriesMigration.createPageIdIndex(old);
        SeriesMigration.addCoverShowStatusColumn(old);
        SeriesMigration.addSecondaryStatusColumn(old);
        SeriesMigration.addValidPeriodColumn(old);
        assertEquals(columns(full, "series"), columns(old, "series"));
        assertEquals(indexes(full, "series"), indexes(old, "series"));
    }

    @Test
    public void webUrlSeriesUpgradeGivesOldRowsTheAppId() {
        SQLiteDatabase full = newDatabase();
        WebUrlSeriesMigration.createTableWithAppColumns(full);
        assertEquals(Set.of("tbl_rel_web_url_series_id_ty_or_st_si"), indexes(full, "rel_web_url_series"));
        // Inserted after the full create, this row gets app_id from the column default.
        full.execSQL("INSERT INTO rel_web_url_series(web_url_id) VALUES(?)", new Object[]{1});

        SQLiteDatabase old = newDatabase();
        WebUrlSeriesMigration.createTableBase(old);
        old.execSQL("INSERT INTO rel_web_url_series(web_url_id) VALUES(?)", new Object[]{1});
        WebUrlSeriesMigration.addAppAndStatusColumns(old);
        assertEquals(columns(full, "rel_web_url_series"), columns(old, "rel_web_url_series"));
        // Both paths must give the same app_id, whether the row was inserted after the full create
        // or existed before addAppAndStatusColumns ran.
        for (SQLiteDatabase db : Arrays.asList(full, old)) {
            try (Cursor row = firstRow(db, "SELECT app_id FROM rel_web_url_series")) {
                assertEquals(1563346514, row.getInt(0));
            }
        }
    }

    @Test
    public void seriesChannelNameCreate() {
        SQLiteDatabase db = newDatabase();
        SeriesChannelNameMigration.createTable(db);
        // A list, not a set, is compared here, so the column order itself is checked.
        assertEquals(Arrays.asList("page_id", "target_app_id", "name_text"), pragma(db, "table_info", "series_channel_name"));
        assertEquals(Set.of("tbl_series_channel_name_pi_tai"), indexes(db, "series_channel_name"));
    }
}
