/*
 * Marker event posted on the default EventBus when no share platform is selected.
 */
package com.bratetix.commonapp.module.room;

public class NoShareEvent {
    public NoShareEvent() {
    }
}
