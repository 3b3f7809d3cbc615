/*
 * Plain holder that pairs a game's id with its display name; GameListDialog fills it.
 */
package com.bratetix.commonapp.pojo.game;

public class GameItem {
    public String gameid;
    public String name;
}
