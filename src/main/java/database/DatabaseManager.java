/*
 * Shares one AppDatabase across callers and counts how many of them hold it open. Callers must
 * call initializeInstance, then getInstance, and pair each openDatabase with one closeDatabase.
 * The file is closed only when the last holder closes it.
 */
package database;

import android.content.Context;

/**
 * 数据库管理，按打开次数计数，计数归零时关闭数据库
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private final AppDatabase appDatabase;
    /**
     * Holds the number of open calls not yet matched by a close, and is guarded by the instance's
     * monitor.
     */
    private int openCount;

    private DatabaseManager(AppDatabase appDatabase) {
        this.appDatabase = appDatabase;
    }

    /**
     * 初始化（创建 AppDatabase）
     */
    public static synchronized void initializeInstance(Context context) {
        // Each call replaces the shared instance with a new helper and a count of zero.
        instance = new DatabaseManager(new AppDatabase(context));
    }

    /**
     * 获取实例，须先调用 initializeInstance
     */
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DatabaseManager is not initialized, call initializeInstance first");
        }
        return instance;
    }

    /**
     * 打开数据库（计数加一）
     */
    public synchronized AppDatabase openDatabase() {
        openCount++;
        if (openCount == 1) {
            // The first opener forces the file open, which runs onCreate when it is new; later
            // openers reuse that connection.
            appDatabase.getWritableDatabase();
        }
        return appDatabase;
    }

    /**
     * 关闭数据库（计数减一，归零时关闭）
     */
    public synchronized void closeDatabase() {
        openCount--;
        // For example, after open, open and close the count is 1 and the file stays open. The next
        // close brings it to 0 and closes the file.
        if (openCount == 0) {
            appDatabase.close();
        }
    }
}
