/*
 * Room DAO for stored group chat messages: inserts, newest-first pages per group, the queue of
 * messages not yet sent, and updates once the server has them.
 */
package com.milevel.camu.mycamuapp.persistence;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.milevel.camu.mycamuapp.models.GroupChatsMsg;

import java.util.List;

/**
 * Group chat messages kept on the device. GroupChatMessageDao_Impl is its implementation.
 */
@Dao
public interface GroupChatMessageDao {

    /**
     * REPLACE overwrites a row whose id already exists instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addMsg(GroupChatsMsg entity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addMsgToGrp(GroupChatsMsg entity);

    /**
     * Returns the newest 100 messages of a group, skipping rows with no SndID.
     */
    @Query("select * from groupchatsmsg where GrpID = :grpId and SndID is not null order by id desc limit 100")
    List<GroupChatsMsg> getAllMsg(String grpId);

    @Query("select * from groupchatsmsg where GrpID = :grpId order by id desc limit 1")
    GroupChatsMsg getLastMessage(String grpId);

    @Query("select id from groupchatsmsg where GrpID = :grpId order by id desc limit 1")
    long getLastMessageID(String grpId);

    /**
     * SQLite reads limit a,b as offset a and count b, so number 100 returns the 101st to 200th
     * newest messages.
     */
    @Query("select * from groupchatsmsg where GrpID = :grpId order by id desc limit :number,100")
    List<GroupChatsMsg> getNextMsg(String grpId, int number);

    /**
     * SQLite column names are case-insensitive, so sentToServer matches the SentToServer column.
     */
    @Query("select * from groupchatsmsg where sentToServer = 'N'")
    List<GroupChatsMsg> getPendingQueues();

    /**
     * Marks a queued message as sent and stores the server's _id on its row; ids is the local id
     * given as text.
     */
    @Query("update groupchatsmsg set sentToServer='Y', _id = :_id where id = :ids")
    void updateCompletedQueueByID(String ids, String _id);

    @Query("update groupchatsmsg set localFilePath=:localFilePath where id = :id")
    void updateLocalFilePathByMsgID(long id, String localFilePath);
}
