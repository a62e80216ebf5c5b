package app.database.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * rel_web_url_series 表相关的 SQL 建表/改表语句
 */
public class WebUrlSeriesMigration {

    /**
     * 建表（当前完整版）
     */
    public static void createTableWithAppColumns(SQLiteDatabase db) {
        // Fails if rel_web_url_series already exists. This method and createTableBase are
        // alternatives, and only one runs once per database.
        db.execSQL("CREATE TABLE rel_web_url_series("
                + "web_url_id INTEGER DEFAULT 0,"
                + "series_id INTEGER DEFAULT 0,"
                + "web_order INTEGER DEFAULT 0,"
                + "service_type INTEGER DEFAULT 0,"
                + "service_id INTEGER DEFAULT 0,"
                + "series_secondary_status INTEGER DEFAULT 0,"
                + "app_id INTEGER  DEFAULT 1563346514)");
        db.execSQL("CREATE INDEX tbl_rel_web_url_series_id_ty_or_st_si ON rel_web_url_series(web_url_id,series_id,service_id,service_type)");
    }

    /**
     * 建表（不含 app_id 和 series_secondary_status）
     */
    public static void createTableBase(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE rel_web_url_series(web_url_id INTEGER DEFAULT 0,series_id INTEGER DEFAULT 0,web_order INTEGER DEFAULT 0,service_type INTEGER DEFAULT 0,service_id INTEGER DEFAULT 0)");
        db.execSQL("CREATE INDEX tbl_rel_web_url_series_id_ty_or_st_si ON rel_web_url_series(web_url_id,series_id,service_id,service_type)");
    }

    /**
     * 添加 app 和 status 列
     */
    public static void addAppAndStatusColumns(SQLiteDatabase db) {
        // Existing rows read app_id 1563346514, as in a table from createTableWithAppColumns, and
        // series_secondary_status 0. Each ADD fails if the column already exists.
        db.execSQL("ALTER TABLE rel_web_url_series ADD app_id INTEGER DEFAULT 1563346514");
        db.execSQL("ALTER TABLE rel_web_url_series ADD series_secondary_status INTEGER DEFAULT 0");
    }
}
