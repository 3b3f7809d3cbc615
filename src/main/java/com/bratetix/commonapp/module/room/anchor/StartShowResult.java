package com.bratetix.commonapp.module.room.anchor;

/**
 * The server's reply to startshow.
 */
public class StartShowResult {
    public String showid;
    public String roompwd;
    public String msg;
}
