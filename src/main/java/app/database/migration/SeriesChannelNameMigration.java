package app.database.migration;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

import database.AppDatabase;
import database.DatabaseManager;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.schedulers.Schedulers;
import logging.ExceptionLogger;
import sync.ChannelNameSync;

/**
 * series_channel_name 表相关的 SQL 建表/改表语句 + 同步触发
 */
public class SeriesChannelNameMigration {

    /**
     * 建表（当前完整版）
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE series_channel_name(page_id INTEGER DEFAULT 0,target_app_id INTEGER DEFAULT 0,name_text TEXT DEFAULT '')");
        db.execSQL("CREATE INDEX tbl_series_channel_name_pi_tai ON series_channel_name(page_id,target_app_id)");
    }

    /**
     * 同步 series channel name 数据（同步请求）
     */
    private static void syncSeriesChannelNames(CompletableEmitter emitter) {
        // Open and close are paired through finally, so closeDatabase runs even when the sync
        // throws. Failures go to the emitter, whose subscriber logs them.
        AppDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            ChannelNameSync.syncChannelNames(db, 1563346514);
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    private static void doNothing() {
    }

    /**
     * 启动同步数据（异步调用）
     */
    @SuppressLint("CheckResult")
    public static void startSync() {
        // The chain's return value is not kept, which the CheckResult suppression covers.
        Completable.create(emitter -> syncSeriesChannelNames(emitter))
                .subscribeOn(Schedulers.io()).subscribe(() -> doNothing(), ExceptionLogger::log);
    }
}
