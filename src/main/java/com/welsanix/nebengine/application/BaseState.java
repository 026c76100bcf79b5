/*
 * A screen that BaseApplication initializes once, activates on each return to the top, and then
 * updates and renders every frame. While it is on top it is also the first input processor.
 */
package com.welsanix.nebengine.application;

import com.badlogic.gdx.InputAdapter;

/**
 * One screen of the application. It receives input before the processors that activateState adds.
 */
public abstract class BaseState extends InputAdapter {
    private final BaseApplication application;
    /**
     * Written only by BaseApplication.pushState, which reaches it because both classes share the
     * package.
     */
    boolean initialized;

    public BaseState(BaseApplication application) {
        this.application = application;
    }

    public BaseApplication getApplication() {
        return application;
    }

    /** Called once, the first time the state is pushed. */
    public abstract void initializeState();

    /** Called whenever the state becomes the top one. */
    public abstract void activateState();

    /** Called when the application goes to the background while this state is on top. */
    public void pauseState() {
    }

    public abstract void updateState(float delta);

    public abstract void renderState(float delta);

    public void pushState(BaseState state) {
        application.pushState(state);
    }

    /**
     * Pops the application's top state, which is this one only while it is on top; popping the
     * last state exits.
     */
    public void popState() {
        application.popState();
    }
}
