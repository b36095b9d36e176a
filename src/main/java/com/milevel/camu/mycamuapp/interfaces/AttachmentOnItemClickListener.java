/*
 * Defines a callback that hands one CounsellingAttachment to the implementer when an item is
 * clicked.
 */
package com.milevel.camu.mycamuapp.interfaces;

import com.milevel.camu.mycamuapp.models.CounsellingAttachment;

public interface AttachmentOnItemClickListener {
    void onItemClick(CounsellingAttachment attachment);
}
