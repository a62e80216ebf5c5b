/*
 * Defines the channel table schema once, in two private SQL builders, and runs it through either
 * Android's SQLiteDatabase or SQLCipher's SQLiteDatabase. This keeps plain and encrypted databases
 * identical in shape. The remaining methods each add a group of columns with ALTER TABLE. Every
 * column they add is already in buildCreateTableSql, so they only fit tables built from an
 * earlier, smaller definition. Only the org/image and view/slide-style groups have SQLCipher
 * copies. Their statements are the same as the plain versions.
 */
package app.database.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * channel 表相关的 SQL 建表/改表语句
 */
public class ChannelMigration {

    /**
     * 建表（当前完整版）
     */
    public static void createTableWithIndex(SQLiteDatabase db) {
        // The table must be created before the index, because CREATE INDEX on a missing table
        // fails.
        db.execSQL(buildCreateTableSql());
        db.execSQL(buildIndexSql());
    }

    /**
     * 建表（SQLCipher 加密版）
     */
    public static void createTableWithIndexCipher(net.sqlcipher.database.SQLiteDatabase db) {
        // Uses the same builders as createTableWithIndex; only the database class differs, so the
        // two schemas cannot drift apart.
        db.execSQL(buildCreateTableSql());
        db.execSQL(buildIndexSql());
    }

    /**
     * Every column has a DEFAULT of 0 or the empty string, so inserts that leave a column out
     * still store a value instead of NULL.
     */
    private static String buildCreateTableSql() {
        return "CREATE TABLE channel("
                + "channel_id INTEGER DEFAULT 0,"
                + "channel_company INTEGER DEFAULT 0,"
                + "channel_app_id INTEGER DEFAULT 0,"
                + "channel_app_identifier TEXT DEFAULT '',"
                + "channel_company_identifier TEXT DEFAULT '',"
                + "channel_name TEXT DEFAULT '',"
                + "channel_show_type INTEGER DEFAULT 0,"
                + "channel_show_in_client INTEGER DEFAULT 0,"
                + "channel_type INTEGER DEFAULT 0,"
                + "channel_order INTEGER DEFAULT 0,"
                + "channel_series_id TEXT DEFAULT '',"
                + "channel_location INTEGER DEFAULT 0,"
                + "channel_identifier TEXT DEFAULT '',"
                + "channel_page_line_count INTEGER DEFAULT 0,"
                + "channel_second_name TEXT DEFAULT '',"
                + "channel_inside_split INTEGER DEFAULT 0,"
                + "channel_top_split_phone INTEGER DEFAULT 0,"
                + "channel_top_split_pad INTEGER DEFAULT 0,"
                + "channel_top_split_pad_land INTEGER DEFAULT 0,"
                + "channel_inside_split_phone INTEGER DEFAULT 0,"
                + "channel_inside_split_pad INTEGER DEFAULT 0,"
                + "channel_inside_split_pad_land INTEGER DEFAULT 0,"
                + "view_count INTEGER DEFAULT 0,"
                + "view_count_status INTEGER DEFAULT 0,"
                + "channel_show_style INTEGER DEFAULT 0,"
                + "in_page INTEGER DEFAULT 0,"
                + "top_split INTEGER DEFAULT 0,"
                + "model_pc INTEGER DEFAULT 0,"
                + "model_phone INTEGER DEFAULT 0,"
                + "color_phone INTEGER DEFAULT 0,"
                + "picture_position INTEGER DEFAULT 0,"
                + "logo_phone TEXT DEFAULT '',"
                + "channel_org_id INTEGER DEFAULT 0,"
                + "channel_bg_img TEXT DEFAULT '',"
                + "channel_logo TEXT DEFAULT '',"
                + "channel_bg_color INTEGER DEFAULT 0,"
                + "channel_view_style INTEGER DEFAULT 0,"
                + "channel_cover_radius INTEGER DEFAULT 0,"
                + "channel_slide_style INTEGER DEFAULT 0,"
                + "channel_json TEXT DEFAULT '')";
    }

    private static String buildIndexSql() {
        // channel_location is the leading column, so SQLite can use this index only for lookups
        // that constrain channel_location. After that, channel_order and channel_id narrow or
        // order the match.
        return "CREATE INDEX tbl_channel_l_o_ci ON channel(channel_location,channel_order,channel_id)";
    }

    /**
     * 添加 company 和 app 相关列
     */
    public static void addCompanyAndAppColumns(SQLiteDatabase db, String appIdentifier, String companyIdentifier, int companyId) {
        // The parameters come in the order appIdentifier, companyIdentifier, companyId, unlike the
        // category migrations. Callers must match them by position.
        db.execSQL("ALTER TABLE channel ADD channel_company INTEGER  DEFAULT " + companyId);
        db.execSQL("ALTER TABLE channel ADD channel_company_identifier TEXT  DEFAULT " + companyIdentifier);
        // Old rows receive the literal 1563346514 as their app id, while a newly created channel
        // table defaults it to 0.
        db.execSQL("ALTER TABLE channel ADD channel_app_id INTEGER  DEFAULT 1563346514");
        db.execSQL("ALTER TABLE channel ADD channel_app_identifier TEXT  DEFAULT " + appIdentifier);
    }

    /**
     * 添加 page_line_count 列
     */
    public static void addPageLineCountColumn(SQLiteDatabase db) {
        // Each ALTER in this class fails if its column already exists, so every add method must
        // run at most once and only on a table that lacks its group.
        db.execSQL("ALTER TABLE channel ADD channel_page_line_count INTEGER DEFAULT 0");
    }

    /**
     * 添加 second_name 和分格列
     */
    public static void addSplitColumns(SQLiteDatabase db) {
        // Adds five columns. The phone, pad and pad_land inside-split columns belong to
        // addInsideSplitAndViewColumns instead.
        db.execSQL("ALTER TABLE channel ADD channel_second_name TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE channel ADD channel_inside_split INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_top_split_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_top_split_pad INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_top_split_pad_land INTEGER DEFAULT 0");
    }

    /**
     * 添加 view_style 和 slide_style 列
     */
    public static void addViewAndSlideStyleColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_view_style INTEGER DEFAULT 0");
        // This group also adds channel_bg_color, though the method name mentions only view and
        // slide style.
        db.execSQL("ALTER TABLE channel ADD channel_bg_color INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_cover_radius INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_slide_style INTEGER DEFAULT 0");
    }

    /**
     * 添加 org_id 和 image 列
     */
    public static void addOrgAndImageColumns(SQLiteDatabase db) {
        // The statements match addOrgAndImageColumnsCipher exactly. A change to one should be
        // copied to the other to keep both database types alike.
        db.execSQL("ALTER TABLE channel ADD channel_org_id INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_bg_img TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE channel ADD channel_logo TEXT DEFAULT ''");
    }

    /**
     * 添加 picture_position 列
     */
    public static void addPicturePositionColumn(SQLiteDatabase db) {
        // Adds a single column whose name has no channel_ prefix.
        db.execSQL("ALTER TABLE channel ADD picture_position INTEGER DEFAULT 0");
    }

    /**
     * 添加 page 和 layout 列
     */
    public static void addPageLayoutColumns(SQLiteDatabase db) {
        // All six columns here have no channel_ prefix; logo_phone is TEXT and the rest are
        // INTEGER.
        db.execSQL("ALTER TABLE channel ADD in_page INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD top_split INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD model_pc INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD model_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD color_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD logo_phone TEXT DEFAULT ''");
    }

    /**
     * 添加 json 列
     */
    public static void addJsonColumn(SQLiteDatabase db) {
        // Adds the TEXT column channel_json, defaulting to the empty string for existing rows.
        db.execSQL("ALTER TABLE channel ADD channel_json TEXT DEFAULT ''");
    }

    /**
     * 添加 inside_split 和 view_count 列
     */
    public static void addInsideSplitAndViewColumns(SQLiteDatabase db) {
        // The group mixes the three device-specific inside-split columns with view_count,
        // view_count_status and channel_show_style.
        db.execSQL("ALTER TABLE channel ADD channel_inside_split_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_inside_split_pad INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_inside_split_pad_land INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD view_count INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD view_count_status INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_show_style INTEGER DEFAULT 0");
    }

    // ===================== SQLCipher 加密版 =====================

    /**
     * SQLCipher 添加 org_id 和 image 列
     */
    public static void addOrgAndImageColumnsCipher(net.sqlcipher.database.SQLiteDatabase db) {
        // This is the SQLCipher copy of addOrgAndImageColumns, with the same three columns in the
        // same order.
        db.execSQL("ALTER TABLE channel ADD channel_org_id INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_bg_img TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE channel ADD channel_logo TEXT DEFAULT ''");
    }

    /**
     * SQLCipher 添加 view_style 和 slide_style 列
     */
    public static void addViewAndSlideStyleColumnsCipher(net.sqlcipher.database.SQLiteDatabase db) {
        // This is the SQLCipher copy of addViewAndSlideStyleColumns and includes channel_bg_color
        // as well.
        db.execSQL("ALTER TABLE channel ADD channel_view_style INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_bg_color INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_cover_radius INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_slide_style INTEGER DEFAULT 0");
    }
}
