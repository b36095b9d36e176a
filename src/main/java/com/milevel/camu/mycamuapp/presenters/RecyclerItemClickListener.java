/*
 * Callback for a tap on a list row, passing the group chat that the row represents.
 */
package com.milevel.camu.mycamuapp.presenters;

import com.milevel.camu.mycamuapp.models.ChatGroupName;

public interface RecyclerItemClickListener {
        void onItemClick(ChatGroupName currentGrupChatName);
}
