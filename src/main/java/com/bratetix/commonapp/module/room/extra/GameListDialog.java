/*
 * A TagListDialog over the game arrays that also shows the room number. It reports a tap as a
 * GameItem through its own listener rather than the tag listener.
 */
package com.bratetix.commonapp.module.room.extra;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.game.GameItem;

/**
 * The tag dialog over the game list, with the anchor's room number on top.
 */
public class GameListDialog extends TagListDialog {
    /**
     * Separate from the parent's private listener. setListener(GameListListener) overloads the
     * parent's setListener, and because onItemClick is overridden, the tag listener is never
     * called.
     */
    private GameListListener listener;
    private String roomNumber;

    public GameListDialog(Context context) {
        super(context, R.array.game_names, R.array.game_ids);
    }

    @Override
    public void show() {
        super.show();
        // Looked up after super.show(), which creates the dialog and sets its content the first
        // time. If setRoomNumber has not been called before show, the text ends in null.
        TextView tv_roomnumber = findViewById(R.id.tv_roomnumber);
        tv_roomnumber.setText("房间号：" + roomNumber);
        tv_roomnumber.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GameItem gameItem = new GameItem();
        gameItem.name = names[position];
        gameItem.gameid = ids[position];
        // The listener must be set before any tap, or this throws a NullPointerException.
        listener.onSelected(gameItem);
        dismiss();
    }

    public void setListener(GameListListener listener) {
        this.listener = listener;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }
}
