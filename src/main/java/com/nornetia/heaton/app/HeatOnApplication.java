/*
 * Starts crash reporting, which shows a toast on a crash, before the base onCreate, then
 * initialises the game service and activates the game with the id it now reports. Also keeps a
 * synchronized set of string keys that screens can add, test and remove to mark a context as
 * active.
 */
package com.nornetia.heaton.app;

import android.app.Application;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.api.service.GLGameActivator;
import com.nornetia.heaton.R;

import java.util.HashSet;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "", formUri = "http://heaton.example/app/errorlog", mode = ReportingInteractionMode.TOAST, resToastText = R.string.app_crash_toast_text)
public class HeatOnApplication extends Application {

    /**
     * Because this is a set, adding the same key twice keeps one entry, and a single reset removes
     * it.
     */
    private HashSet<String> contextObjects = new HashSet<String>();

    public synchronized boolean ContainActiveContext(String key) {
        return contextObjects.contains(key);
    }

    @Override
    public void onCreate() {
        // The following line triggers the initialization of ACRA
        ACRA.init(this);
        super.onCreate();
        GamePlus.init(this, "YOUR_GAMEPLUS_GAME_ID");
        GLGameActivator.activate(this, GamePlus.getGameId());
    }

    public synchronized void resetActiveContext(String key) {
        contextObjects.remove(key);
    }

    public synchronized void setActiveContext(String key) {
        contextObjects.add(key);
    }

}
