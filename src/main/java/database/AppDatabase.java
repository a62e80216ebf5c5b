/*
 * Opens app.db at schema version 1 and, when the file does not exist yet, builds every table in
 * its full current form in one pass by calling each migration class's full-create method. The
 * stepwise add methods in those classes are not called here, because onUpgrade has nothing to do
 * at version 1. MigrationTest checks that each full create ends with the same columns as its
 * stepwise upgrade.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.database.migration.CategoryChildMigration;
import app.database.migration.CategoryMigration;
import app.database.migration.ChannelMigration;
import app.database.migration.SeriesChannelNameMigration;
import app.database.migration.SeriesMigration;
import app.database.migration.WebUrlSeriesMigration;

/**
 * App 数据库，建立当前版本的全部表
 */
public class AppDatabase extends SQLiteOpenHelper {

    private static final String NAME = "app.db";
    /**
     * Android calls onUpgrade only when this number is higher than the version stored in the file,
     * so raising it needs matching steps in onUpgrade.
     */
    private static final int VERSION = 1;

    /**
     * 创建数据库帮助类
     */
    public AppDatabase(Context context) {
        // A null CursorFactory makes queries return the default SQLite cursor.
        super(context, NAME, null, VERSION);
    }

    /**
     * 建立当前完整版的表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Android runs onCreate once, inside its own transaction, on the first getWritableDatabase
        // or getReadableDatabase against a missing file.
        ChannelMigration.createTableWithIndex(db);
        SeriesMigration.createTableWithIndex(db);
        CategoryMigration.createTableWithCompanyColumns(db);
        CategoryChildMigration.createTableWithCompanyColumns(db);
        WebUrlSeriesMigration.createTableWithAppColumns(db);
        SeriesChannelNameMigration.createTable(db);
    }

    /**
     * 版本 1 无需升级
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
