/*
 * An empty class that declares no fields or methods.
 */
package com.bratetix.commonapp.module.room.extra;

public class VerifyStartShowTip {
}
