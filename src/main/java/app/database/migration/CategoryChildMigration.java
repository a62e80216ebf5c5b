/*
 * Builds the category_child_new table either in its complete shape or in a reduced base shape, and
 * can add the four company and app columns that turn the base shape into the complete one. No
 * method checks whether the table, index or a column already exists, so each must run at most once
 * per database.
 */
package app.database.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * category_child_new 表相关的 SQL 建表/改表语句
 */
public class CategoryChildMigration {

    /**
     * 建表（当前完整版）
     */
    public static void createTableWithCompanyColumns(SQLiteDatabase db) {
        // Plain CREATE TABLE without IF NOT EXISTS, so it fails if category_child_new is already
        // present; here the company and app columns default to 0 or the empty string.
        db.execSQL("CREATE TABLE category_child_new("
                + "category_child_id INTEGER DEFAULT 0,"
                + "category_child_app_id INTEGER DEFAULT 0,"
                + "category_child_app_identifier TEXT DEFAULT '',"
                + "category_child_company_id INTEGER DEFAULT 0,"
                + "category_child_company_identifier TEXT DEFAULT '',"
                + "category_channel_id INTEGER DEFAULT 0,"
                + "category_parent_id INTEGER DEFAULT 0,"
                + "category_name TEXT DEFAULT '',"
                + "category_book_count INTEGER DEFAULT 0,"
                + "category_open_book_count INTEGER DEFAULT 0,"
                + "category_order INTEGER DEFAULT 0,"
                + "category_cover_url TEXT DEFAULT '')");
        // The index has the same name and columns as in createTableBase, so either build path
        // leaves the same index.
        db.execSQL("CREATE INDEX tbl_category_child_new_id_ci_pi_or ON category_child_new(category_child_id,category_channel_id,category_parent_id,category_order)");
    }

    /**
     * 建表（不含 company 列和 app 列）
     */
    public static void createTableBase(SQLiteDatabase db) {
        // Leaves out exactly the four columns that addCompanyAndAppColumns adds, so running both
        // yields the complete column set, with the added columns placed last.
        db.execSQL("CREATE TABLE category_child_new("
                + "category_child_id INTEGER DEFAULT 0,"
                + "category_channel_id INTEGER DEFAULT 0,"
                + "category_parent_id INTEGER DEFAULT 0,"
                + "category_name TEXT DEFAULT '',"
                + "category_book_count INTEGER DEFAULT 0,"
                + "category_open_book_count INTEGER DEFAULT 0,"
                + "category_order INTEGER DEFAULT 0,"
                + "category_cover_url TEXT DEFAULT '')");
        db.execSQL("CREATE INDEX tbl_category_child_new_id_ci_pi_or ON category_child_new(category_child_id,category_channel_id,category_parent_id,category_order)");
    }

    /**
     * 添加 company 和 app 相关列
     */
    public static void addCompanyAndAppColumns(SQLiteDatabase db, int companyId, String companyIdentifier, String appIdentifier) {
        // Rows already in the table take these DEFAULT values, so after an upgrade every old row
        // holds companyId, while a freshly created complete table defaults to 0.
        db.execSQL("ALTER TABLE category_child_new ADD category_child_company_id INTEGER  DEFAULT " + companyId);
        db.execSQL("ALTER TABLE category_child_new ADD category_child_company_identifier TEXT  DEFAULT " + companyIdentifier);
        // Unlike the other three columns, the app id default is the fixed literal 1563346514 and
        // not a parameter.
        db.execSQL("ALTER TABLE category_child_new ADD category_child_app_id INTEGER  DEFAULT 1563346514");
        db.execSQL("ALTER TABLE category_child_new ADD category_child_app_identifier TEXT  DEFAULT " + appIdentifier);
    }
}
