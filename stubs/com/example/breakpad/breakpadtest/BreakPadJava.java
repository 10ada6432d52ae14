/* Stand-in for the app-local Breakpad module (com.example.breakpad, not served; the real one loads a native
 * crash-dump library): initBreakpad() makes the dump folder ready and remembers it; no native handler is put
 * in, so no dump is ever written. */
package com.example.breakpad.breakpadtest;

import java.io.File;

public class BreakPadJava {

    private static BreakPadJava instance;

    private String dumpDir;

    private BreakPadJava() {
    }

    public static synchronized BreakPadJava getInstance() {
        if (instance == null) {
            instance = new BreakPadJava();
        }
        return instance;
    }

    public void initBreakpad(String dumpDir) {
        this.dumpDir = dumpDir;
        if (dumpDir != null) {
            new File(dumpDir).mkdirs();
        }
    }

    public String getDumpDir() {
        return dumpDir;
    }
}
