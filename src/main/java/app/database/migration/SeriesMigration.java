/*
 * Creates the series table with its two indexes, or upgrades an older series table one column
 * group at a time. The add methods together supply every column beyond the ones in the older
 * table, so a table built by createTableWithIndex must not go through them. createPageIdIndex
 * depends on addIntroAndPageIdColumns, because the index covers the series_page_id column that
 * method adds.
 */
package app.database.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * series 表相关的 SQL 建表/改表语句
 */
public class SeriesMigration {

    /**
     * 建表（当前完整版）
     */
    public static void createTableWithIndex(SQLiteDatabase db) {
        // Both prices are REAL, so fractional amounts survive. All other numeric columns are
        // INTEGER with default 0.
        db.execSQL("CREATE TABLE series("
                + "series_id INTEGER DEFAULT 0,"
                + "series_app_id INTEGER DEFAULT 0,"
                + "series_identifier TEXT DEFAULT '',"
                + "series_company_id INTEGER DEFAULT 0,"
                + "series_company_identifier TEXT DEFAULT '',"
                + "series_name TEXT DEFAULT '',"
                + "series_short_name TEXT DEFAULT '',"
                + "series_type INTEGER DEFAULT 0,"
                + "series_cover TEXT DEFAULT '',"
                + "series_book_id TEXT DEFAULT '',"
                + "series_sell_status INTEGER DEFAULT 0,"
                + "series_current_price REAL DEFAULT 0,"
                + "series_original_price REAL DEFAULT 0,"
                + "series_url TEXT DEFAULT '',"
                + "series_channel_cover TEXT DEFAULT '',"
                + "series_thumb TEXT DEFAULT '',"
                + "update_time INTEGER DEFAULT 0,"
                + "series_valid_period INTEGER DEFAULT 0,"
                + "series_intro TEXT DEFAULT '',"
                + "series_page_id INTEGER DEFAULT 0,"
                + "secondary_status INTEGER DEFAULT 0,"
                + "cover_show_status INTEGER DEFAULT 0)");
        // Builds two single-column indexes, so lookups by series_id or by series_page_id can each
        // use their own index.
        db.execSQL("CREATE INDEX tbl_series_si ON series(series_id)");
        db.execSQL("CREATE INDEX tbl_series_pi ON series(series_page_id)");
    }

    /**
     * 添加 app_id 列
     */
    public static void addAppIdColumn(SQLiteDatabase db) {
        // Existing rows get the literal 1563346514, while createTableWithIndex defaults
        // series_app_id to 0.
        db.execSQL("ALTER TABLE series ADD series_app_id INTEGER  DEFAULT 1563346514");
    }

    /**
     * 添加 short_name 列
     */
    public static void addShortNameColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_short_name TEXT DEFAULT ''");
    }

    /**
     * 添加 intro 和 page_id 列
     */
    public static void addIntroAndPageIdColumns(SQLiteDatabase db) {
        // series_page_id is added here, and only after this step can createPageIdIndex succeed on
        // an upgraded table.
        db.execSQL("ALTER TABLE series ADD series_intro TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE series ADD series_page_id INTEGER DEFAULT 0");
    }

    /**
     * 建立 page_id 索引
     */
    public static void createPageIdIndex(SQLiteDatabase db) {
        // The index name matches the one in createTableWithIndex. CREATE INDEX without IF NOT
        // EXISTS fails if that name exists, so this runs only on upgraded tables that lack it.
        db.execSQL("CREATE INDEX tbl_series_pi ON series(series_page_id)");
    }

    /**
     * 添加 cover_show_status 列
     */
    public static void addCoverShowStatusColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD cover_show_status INTEGER DEFAULT 0");
    }

    /**
     * 添加 secondary_status 列
     */
    public static void addSecondaryStatusColumn(SQLiteDatabase db) {
        // Existing rows read 0 for secondary_status, the same default the complete table uses.
        db.execSQL("ALTER TABLE series ADD secondary_status INTEGER DEFAULT 0");
    }

    /**
     * 添加 valid_period 列
     */
    public static void addValidPeriodColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_valid_period INTEGER DEFAULT 0");
    }
}
