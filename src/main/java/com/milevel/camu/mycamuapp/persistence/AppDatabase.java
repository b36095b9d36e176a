/*
 * Process-wide singleton Room database over the GroupChatsMsg table, giving access to
 * GroupChatMessageDao.
 */
package com.milevel.camu.mycamuapp.persistence;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.milevel.camu.mycamuapp.models.GroupChatsMsg;

/**
 * The app's Room database, holding the group chat messages. Room finds the implementation
 * AppDatabase_Impl by name. Callers read and write on whatever thread they are on, so main thread
 * queries are allowed.
 */
@Database(entities = {GroupChatsMsg.class}, version = 1, exportSchema = false)
@TypeConverters({Converters.class})
public abstract class AppDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "mycamu_db";

    // volatile, so a thread that skips the lock still sees a fully built instance.
    private static volatile AppDatabase INSTANCE;

    public abstract GroupChatMessageDao groupChatMessageDao();

    // Double-checked locking: the first caller builds the database under the class lock, and later
    // calls return the cached instance without locking.
    public static AppDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    // The application context is used so that the singleton does not hold on to
                    // the activity or service that first asked for it.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
