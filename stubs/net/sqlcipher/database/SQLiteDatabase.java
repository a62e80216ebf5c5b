// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase, which ships only Android-ABI
// native code and cannot run on this JVM. It runs each statement on a plain Android SQLite
// database: no encryption, no passphrase, and none of SQLCipher's other members.
package net.sqlcipher.database;

/**
 * SQLCipher 数据库的替身（不加密），把语句交给普通 SQLite 数据库执行
 */
public class SQLiteDatabase {

    private final android.database.sqlite.SQLiteDatabase db;

    /**
     * 包装一个普通 SQLite 数据库
     */
    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * 执行一条 SQL 语句
     */
    public void execSQL(String sql) {
        db.execSQL(sql);
    }
}
