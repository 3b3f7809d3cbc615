package com.bratetix.commonapp.config;

public class NetConfig {

    /**
     * The app server; by default the stand-in in stubs/server on this machine.
     */
    public static String HOST = "http://localhost:8080/";
}
