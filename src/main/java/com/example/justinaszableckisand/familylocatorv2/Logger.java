/*
 * Wraps a message between marker lines and writes it to logcat at a level chosen by type: info
 * goes to debug, success to error, error to warning, and any other value to debug.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.util.Log;

public class Logger {
    static final int TYPE_INFO = 0;
    static final int TYPE_SUCCESS = 1;
    static final int TYPE_ERROR = -1;

    public static void Log(int type, String tag, String msg) {
        switch (type) {
            case TYPE_INFO:
                Log.d(tag,"\nMessage:::::::\n" + msg + "\n:::::::Message");
                break;
            case TYPE_SUCCESS:
                Log.e(tag,"\nMessage:::::::\n" + msg + "\n:::::::Message");
                break;
            case TYPE_ERROR:
                Log.w(tag,"\nMessage:::::::\n" + msg + "\n:::::::Message");
                break;
            default:
                Log.d(tag,"\nMessage:::::::\n" + msg + "\n:::::::Message");

        }
    }
}
