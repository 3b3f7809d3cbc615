/*
 * Receives a tapped tag's display name and the id stored at the same index.
 */
package com.bratetix.commonapp.module.room.extra;

public interface TagListListener {
    void onSelected(String name, String tagid);
}
