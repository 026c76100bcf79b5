/*
 * Turns libGDX's listener callbacks into calls on a stack of BaseState screens. create sends all
 * input through one InputMultiplexer. render first updates the top state and then draws it, with
 * the delta optionally capped. pushState and popState change which state is on top, and activate
 * points the multiplexer at the new top. The native UI, ads and analytics given to the constructor
 * are only held here and handed out to the states.
 */
package com.welsanix.nebengine.application;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Array;
import com.welsanix.nebengine.ads.AdsProvider;
import com.welsanix.nebengine.flurry.Flurry;
import com.welsanix.nebengine.nativeui.NativeUi;

/**
 * Runs a stack of states. Only the top state is updated, rendered and fed input; popping the last
 * state ends the application.
 */
public abstract class BaseApplication implements ApplicationListener {
    private final NativeUi nativeUi;
    private final AdsProvider adsManager;
    private final Flurry flurry;

    /**
     * The last element is the top; pushState appends and popState removes from the end.
     */
    private final Array<BaseState> states = new Array<BaseState>();
    /**
     * Holds the top state first, then any processors added for it.
     */
    private final InputMultiplexer inputMultiplexer = new InputMultiplexer();

    /**
     * Counts down once per render call; while it is above 0, deltas are capped at maxDelta.
     */
    private int clampedFrames;
    private float maxDelta;

    public BaseApplication(NativeUi nativeUi, AdsProvider adsProvider, Flurry flurry) {
        this.nativeUi = nativeUi;
        this.adsManager = adsProvider;
        this.flurry = flurry;
    }

    @Override
    public void create() {
        Gdx.input.setInputProcessor(inputMultiplexer);
        // BACK reaches the states instead of closing the activity.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }

    @Override
    public void render() {
        float delta = Gdx.graphics.getDeltaTime();
        // After clampFpsForNextFrames(2, 30), a 0.1 s frame is handed on as 0.0333 s for the next
        // two renders, and a 0.01 s frame stays 0.01 s.
        if (clampedFrames > 0) {
            clampedFrames--;
            delta = Math.min(delta, maxDelta);
        }

        if (states.size > 0) {
            states.peek().updateState(delta);
        }
        // The update may have pushed or popped, so the state drawn is the top one now.
        if (states.size > 0) {
            states.peek().renderState(delta);
        }
    }

    @Override
    public void pause() {
        if (states.size > 0) {
            states.peek().pauseState();
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void dispose() {
    }

    /**
     * The state is initialized the first time it is pushed, then activated.
     */
    public void pushState(BaseState state) {
        states.add(state);
        // The flag is set before initializeState runs. A state pushed a second time, such as after
        // a pop, only gets activateState.
        if (!state.initialized) {
            state.initialized = true;
            state.initializeState();
        }
        activate(state);
    }

    void popState() {
        // The popped state gets no call. The one below is activated again, so its activateState
        // runs on every return.
        states.pop();
        if (states.size == 0) {
            Gdx.app.exit();
        } else {
            activate(states.peek());
        }
    }

    private void activate(BaseState state) {
        // Clearing drops the processors added for the previous top, so input reaches only the new
        // top and anything added during its activateState.
        inputMultiplexer.clear();
        inputMultiplexer.addProcessor(state);
        state.activateState();
    }

    /**
     * Adds a processor after the active state; the next push or pop removes it.
     */
    public void addInputProcessor(InputProcessor processor) {
        inputMultiplexer.addProcessor(processor);
    }

    public void postRunnable(Runnable runnable) {
        Gdx.app.postRunnable(runnable);
    }

    /**
     * For the next frames, the delta handed to the states is at most 1/fps seconds, so that a slow
     * frame does not make a slide jump.
     */
    public void clampFpsForNextFrames(int frames, int fps) {
        clampedFrames = frames;
        maxDelta = 1f / fps;
    }

    public NativeUi getNativeUi() {
        return nativeUi;
    }

    public Flurry getFlurry() {
        return flurry;
    }

    public AdsProvider getAdsManager() {
        return adsManager;
    }
}
