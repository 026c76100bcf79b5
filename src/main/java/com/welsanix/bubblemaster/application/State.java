/*
 * Base for this game's states: it narrows the application getter to this Application by a cast and
 * adds a shortcut to its asset manager.
 */
package com.welsanix.bubblemaster.application;

import com.welsanix.bubblemaster.assets.AssetManager;
import com.welsanix.nebengine.application.BaseState;

public abstract class State extends BaseState {
    public State(Application application) {
        super(application);
    }

    @Override
    public Application getApplication() {
        return (Application) super.getApplication();
    }

    public AssetManager getAssetManager() {
        return getApplication().getAssetManager();
    }
}
