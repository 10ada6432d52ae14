/*
 * Holds the fixed locations of six gift animation files in a gift_effect folder under the app
 * storage directory. The paths are computed once when the class loads and again by initFiles,
 * which also creates the folder. deleteGiftFiles removes whichever of the six files exist. The
 * File fields are public and static, so other code reads the paths directly.
 */
package com.dy.live.common;

import com.dy.live.utils.FileUtil;

import java.io.File;

/**
 * The downloaded animations of the big gift effects, one file each in the effect folder, so a
 * repeated effect is not downloaded again. deleteGiftFiles removes them when the live ends.
 */
public class GiftEffectManager {
    private static GiftEffectManager instance;

    public static String effectDir;
    public static File rocketGif;
    public static File planeGif;
    public static File kissGif;
    public static File carGif;
    public static File shipGif;
    public static File waterGif;

    static {
        setUpFiles();
    }

    public static synchronized GiftEffectManager getInstance() {
        if (instance == null) {
            instance = new GiftEffectManager();
        }
        return instance;
    }

    private static void setUpFiles() {
        // Rebuilt from FileUtil.getAppStorageDir() on every call, so the paths follow whatever
        // that method returns at the moment.
        effectDir = FileUtil.getAppStorageDir() + File.separator + "gift_effect";
        rocketGif = new File(effectDir, "rocket.gif");
        planeGif = new File(effectDir, "plane.gif");
        kissGif = new File(effectDir, "kiss.gif");
        carGif = new File(effectDir, "car.gif");
        shipGif = new File(effectDir, "ship.gif");
        waterGif = new File(effectDir, "water.gif");
    }

    /** Makes sure the effect folder exists (the storage root may have changed since). */
    public void initFiles() {
        setUpFiles();
        File dir = new File(effectDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public void deleteGiftFiles() {
        for (File file : new File[]{rocketGif, planeGif, kissGif, carGif, shipGif, waterGif}) {
            // A missing file is skipped, and the folder itself is never removed.
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }
}
