/*
 * Receives the GameItem picked in a GameListDialog.
 */
package com.bratetix.commonapp.module.room.extra;

import com.bratetix.commonapp.pojo.game.GameItem;

public interface GameListListener {
    void onSelected(GameItem gameItem);
}
