/*
 * Creates the category_new table in a complete or a base shape, and adds the column groups that
 * bring a base table up to the complete one: two cover columns, then four company and app columns.
 * The base table plus both add methods has the same columns as the complete table, but the added
 * columns come at the end. No method guards against existing tables, indexes or columns, so each
 * runs once.
 */
package app.database.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * category_new 表相关的 SQL 建表/改表语句
 */
public class CategoryMigration {

    /**
     * 建表（当前完整版）
     */
    public static void createTableWithCompanyColumns(SQLiteDatabase db) {
        // Has six more columns than createTableBase: the four company and app columns and the pad
        // and phone cover columns. All six default to 0 or the empty string.
        db.execSQL("CREATE TABLE category_new("
                + "category_id INTEGER DEFAULT 0,"
                + "category_company_id INTEGER DEFAULT 0,"
                + "category_company_identifier TEXT DEFAULT '',"
                + "category_app_id INTEGER DEFAULT 0,"
                + "category_app_identifier TEXT DEFAULT '',"
                + "category_channel_id INTEGER DEFAULT 0,"
                + "category_name TEXT DEFAULT '',"
                + "category_book_count INTEGER DEFAULT 0,"
                + "category_open_book_count INTEGER DEFAULT 0,"
                + "category_order INTEGER DEFAULT 0,"
                + "category_cover_url TEXT DEFAULT '',"
                + "category_cover_pad TEXT DEFAULT '',"
                + "category_cover_phone TEXT DEFAULT '')");
        // Index name and columns match those in createTableBase.
        db.execSQL("CREATE INDEX tbl_category_new_id_ci_or ON category_new(category_id,category_channel_id,category_order)");
    }

    /**
     * 建表（不含 company 列、pad/phone 列）
     */
    public static void createTableBase(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_new("
                + "category_id INTEGER DEFAULT 0,"
                + "category_channel_id INTEGER DEFAULT 0,"
                + "category_name TEXT DEFAULT '',"
                + "category_book_count INTEGER DEFAULT 0,"
                + "category_open_book_count INTEGER DEFAULT 0,"
                + "category_order INTEGER DEFAULT 0,"
                + "category_cover_url TEXT DEFAULT '')");
        db.execSQL("CREATE INDEX tbl_category_new_id_ci_or ON category_new(category_id,category_channel_id,category_order)");
    }

    /**
     * 添加 pad 和 phone 封面列
     */
    public static void addCoverPadAndPhoneColumns(SQLiteDatabase db) {
        // SQLite's ADD COLUMN fails on an existing name, so this must not run against a table
        // built by createTableWithCompanyColumns.
        db.execSQL("ALTER TABLE category_new ADD category_cover_pad TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE category_new ADD category_cover_phone TEXT DEFAULT ''");
    }

    /**
     * 添加 company 和 app 相关列
     */
    public static void addCompanyAndAppColumns(SQLiteDatabase db, int companyId, String companyIdentifier, String appIdentifier) {
        // The parameter order here is companyId, companyIdentifier, appIdentifier.
        // ChannelMigration's version takes them in a different order.
        db.execSQL("ALTER TABLE category_new ADD category_company_id INTEGER  DEFAULT " + companyId);
        db.execSQL("ALTER TABLE category_new ADD category_company_identifier TEXT  DEFAULT " + companyIdentifier);
        // Existing rows get the fixed literal 1563346514, while the complete table defaults this
        // column to 0.
        db.execSQL("ALTER TABLE category_new ADD category_app_id INTEGER  DEFAULT 1563346514");
        db.execSQL("ALTER TABLE category_new ADD category_app_identifier TEXT  DEFAULT " + appIdentifier);
    }
}
