/*
 * Shows the game-mode menu. It slides in from the right, and it either starts a GameState in one
 * of two modes by sliding left and pushing it, or slides right and pops itself. Each exit arms a
 * 0.5 second countdown: beginPopState does so for Return and BACK, and moveToNextState for either
 * mode button. Both first call clampFpsForNextFrames(120, 60) on the application. updateState runs
 * both countdowns and pops when the pop countdown ends, while renderState pushes the pending state
 * after drawing and then clears it.
 */
package com.welsanix.bubblemaster.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.bubblemaster.application.Application;
import com.welsanix.bubblemaster.application.State;
import com.welsanix.bubblemaster.game.GameMode;
import com.welsanix.bubblemaster.game.GameState;
import com.welsanix.bubblemaster.menu.actor.Background;

public class PlayGameMenuState extends State {

    private final Stage stage;
    private final ClickListener clickListener;
    private final Image logo;
    private final TextButton limitedMovesButton;
    private final TextButton normalButton;
    private final TextButton returnButton;

    private Table table;

    /**
     * The pop flag and the push target are separate fields; the guards in keyDown and in the click
     * listener keep at most one of them set.
     */
    private boolean popState;
    private float popStateIn;

    /**
     * Non-null while a push is pending; renderState sets it back to null right after the push, so
     * keys and taps work again when this menu is shown anew.
     */
    private State nextState;
    private float nextStateIn;

    public PlayGameMenuState(Application application) {
        super(application);

        this.stage = new Stage(new ScalingViewport(Scaling.stretch, 480.0f, 800.0f));
        this.clickListener = this.createClickListener();

        Skin skin = this.getAssetManager().getUiSkin();
        this.logo = new Image(skin.getAtlas().findRegion("menu_logo"));
        // The field names do not match the labels: the button labelled Normal starts
        // GameMode.LIMITED, and the one labelled Time attack starts GameMode.NORMAL.
        this.limitedMovesButton = new TextButton("Normal", skin.get(TextButton.TextButtonStyle.class));
        this.normalButton = new TextButton("Time attack", skin.get(TextButton.TextButtonStyle.class));
        this.returnButton = new TextButton("Return", skin.get(TextButton.TextButtonStyle.class));

        this.setupStage();
    }

    public void setupStage() {

        this.logo.setPosition(0.0f, 570.0f);

        this.table = new Table();
        this.table.setBounds(0.0f, 0.0f, 480.0f, 570.0f);
        this.table.padLeft(8.0f).padRight(8.0f).padTop(8.0f).padBottom(8.0f).top().center();
        this.table.add(this.limitedMovesButton).padBottom(20.0f).width(300.0f).height(60.0f);
        this.table.row();
        this.table.add(this.normalButton).padBottom(20.0f).width(300.0f).height(60.0f);
        this.table.row();
        this.table.add(this.returnButton).width(300.0f).height(60.0f).top().expandY();
        this.table.row();

        this.stage.addActor(new Background(false, this.getAssetManager()));
        this.stage.addActor(this.logo);
        this.stage.addActor(this.table);

        this.limitedMovesButton.addListener(this.clickListener);
        this.normalButton.addListener(this.clickListener);
        this.returnButton.addListener(this.clickListener);
    }

    @Override
    public void initializeState() {
    }

    @Override
    public void activateState() {
        this.getApplication().addInputProcessor(this.stage);

        // The table always restarts from x 480, even when returning from a game after sliding out
        // to the left, so it always enters from the right.
        this.table.setX(480.0f);
        Action action = Actions.moveTo(0.0f, 0.0f, 0.5f, Interpolation.pow5Out);
        this.table.addAction(action);
    }

    @Override
    public boolean keyDown(int keycode) {
        boolean inputHandled = true;

        // Keys are blocked while a pop or a push is pending, so BACK cannot start a pop during a push.
        if(!this.popState && this.nextState == null) {
            if (keycode == Input.Keys.BACK) {
                this.beginPopState();
            } else {
                inputHandled = super.keyDown(keycode);
            }
        }
        return inputHandled;
    }

    @Override
    public void updateState(float delta) {
        // The pop countdown lasts 0.5 seconds, the same span as the exit slide, so at 60 frames
        // per second the pop comes about 30 frames after the tap.
        if(this.popState) {
            this.popStateIn -= delta;
            if(this.popStateIn <= 0.0f) {
                this.popState();
            }
        }
        this.stage.act(delta);
        if (this.nextState != null) {
            this.nextStateIn -= delta;
        }
    }

    @Override
    public void renderState(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        this.stage.draw();

        // Pushing after the draw lets the final frame of the leftward slide appear first.
        if (this.nextState != null && this.nextStateIn <= 0.0f) {
            this.pushState(nextState);
            // Clearing the target stops later frames from pushing it again and reopens the key and
            // click guards.
            this.nextState = null;
        }
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Taps are ignored while a slide is under way, so a pop and a push never both run.
                if (popState || nextState != null) {
                    return;
                }
                Actor actor = event.getListenerActor();
                if (actor == limitedMovesButton) {
                    getApplication().getSoundsPlayer().addSelect();
                    // The GameState is built at tap time, half a second before it is pushed.
                    moveToNextState(new GameState(getApplication(), GameMode.LIMITED), false);
                }
                if (actor == normalButton) {
                    getApplication().getSoundsPlayer().addSelect();
                    moveToNextState(new GameState(getApplication(), GameMode.NORMAL), false);
                }
                if (actor == returnButton) {
                    getApplication().getSoundsPlayer().addSelect();
                    beginPopState();
                }
            }
        };
    }

    private void beginPopState() {
        getApplication().clampFpsForNextFrames(120, 60);
        this.popState = true;
        this.popStateIn = 0.5f;

        // Only the table slides out; the logo stays where it is.
        Action action = Actions.moveTo(480.0f, 0.0f, this.popStateIn, Interpolation.pow5In);
        this.table.addAction(action);
    }

    private void moveToNextState(State nextState, boolean moveLogo) {
        getApplication().clampFpsForNextFrames(120, 60);
        this.nextState = nextState;
        this.nextStateIn = 0.5f;

        Action action = Actions.moveTo(-480.0f, 0.0f, this.nextStateIn, Interpolation.pow5In);
        this.table.addAction(action);

        // Both callers in this class pass false, so the logo never moves here.
        if(moveLogo) {
            action = Actions.moveTo(-480.0f, 570.0f, this.nextStateIn, Interpolation.pow5In);
            this.logo.addAction(action);
        }
    }

    @Override
    public void popState() {
        super.popState();
        // A new menu is built on each tap on Play, so its stage and batch are freed here.
        this.stage.dispose();
    }
}
