/*
 * Shows the main menu: five buttons under a logo. Play, Records and Contact slide the table left
 * and then push the chosen state, More Games opens a native link, and Exit pops this state.
 * moveToNextState stores the target, sets a 0.5 second countdown and starts the slide; updateState
 * runs the countdown down, and renderState pushes the target after drawing the frame in which it
 * reaches zero. activateState clears the pending target and slides back whatever is still left of
 * x 0 when this menu becomes active again. Every pop goes through the popState override, which
 * sends the ranker data, pops, then disposes the stage.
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
import com.welsanix.bubblemaster.highscore.PersonalHighScoresState;
import com.welsanix.bubblemaster.menu.actor.Background;

public class MainMenuState extends State {

    private final Stage stage;
    private final ClickListener clickListener;
    private final Image logo;
    private final TextButton playGameButton;
    private final TextButton recordsButton;
    private final TextButton moreGamesButton;
    private final TextButton contactButton;
    private final TextButton exitGameButton;

    private Table table;

    /**
     * Target chosen by a tap; non-null means a push is pending, which makes keyDown consume every
     * key. It stays set after the push until activateState clears it.
     */
    private State nextState;
    private float nextStateIn;

    public MainMenuState(Application application) {
        super(application);

        // Uses the same 480 by 800 stretched virtual space as the other two menus, so the layout
        // numbers below match theirs.
        this.stage = new Stage(new ScalingViewport(Scaling.stretch, 480.0f, 800.0f));
        this.clickListener = this.createClickListener();

        Skin skin = this.getAssetManager().getUiSkin();
        this.logo = new Image(skin.getAtlas().findRegion("menu_logo"));
        this.playGameButton = new TextButton("Play", skin.get(TextButton.TextButtonStyle.class));
        this.recordsButton = new TextButton("Records", skin.get(TextButton.TextButtonStyle.class));
        this.moreGamesButton = new TextButton("More Games", skin.get(TextButton.TextButtonStyle.class));
        this.contactButton = new TextButton("Contact", skin.get(TextButton.TextButtonStyle.class));
        this.exitGameButton = new TextButton("Exit", skin.get(TextButton.TextButtonStyle.class));

        this.setupStage();
    }

    private void setupStage() {

        this.logo.setPosition(0.0f, 570.0f);

        this.table = new Table();
        this.table.setBounds(0.0f, 0.0f, 480.0f, 570.0f);
        // Unlike the two submenus, the top padding here is 0, which leaves 8 more units of height
        // for the extra fifth row.
        this.table.padLeft(8.0f).padRight(8.0f).padTop(0.0f).padBottom(8.0f).top().center();
        this.table.add(this.playGameButton).padBottom(20.0f).width(300.0f).height(60.0f);
        this.table.row();
        this.table.add(this.recordsButton).padBottom(20.0f).width(300.0f).height(60.0f);
        this.table.row();
        this.table.add(this.moreGamesButton).padBottom(20.0f).width(300.0f).height(60.0f);
        this.table.row();
        this.table.add(this.contactButton).padBottom(20.0f).width(300.0f).height(60.0f);
        this.table.row();
        // The last row takes the leftover height with its button at the top. Five 60-unit buttons
        // plus four 20-unit gaps fill 380 units, and 570 minus 8 of padding leaves 562, so this
        // cell gets 562 - 380 = 182 extra units.
        this.table.add(this.exitGameButton).width(300.0f).height(60.0f).top().expandY();
        this.table.row();

        this.stage.addActor(new Background(false, this.getAssetManager()));
        this.stage.addActor(this.logo);
        this.stage.addActor(this.table);

        this.playGameButton.addListener(this.clickListener);
        this.recordsButton.addListener(this.clickListener);
        this.moreGamesButton.addListener(this.clickListener);
        this.contactButton.addListener(this.clickListener);
        this.exitGameButton.addListener(this.clickListener);
    }

    @Override
    public void initializeState() {
        this.getApplication().getSoundsPlayer().playSilent();
    }

    @Override
    public void activateState() {
        this.nextState = null;
        this.nextStateIn = 0.0f;

        this.getApplication().addInputProcessor(this.stage);
        // Only actors that an earlier moveToNextState pushed off to the left are brought back; the
        // logo stays put unless the Records path moved it.
        if(this.table.getX() < 0.0f) {
            Action action = Actions.moveTo(0.0f, 0.0f, 0.5f, Interpolation.pow5Out);
            this.table.addAction(action);
        }
        if(this.logo.getX() < 0.0f) {
            Action action = Actions.moveTo(0.0f, 570.0f, 0.5f, Interpolation.pow5Out);
            this.logo.addAction(action);
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        boolean inputHandled = true;

        if(this.nextState == null) {
            if (keycode == Input.Keys.BACK) {
                // BACK pops at once with no slide, unlike the two submenus.
                this.popState();
            } else {
                inputHandled = super.keyDown(keycode);
            }
        }
        return inputHandled;
    }

    @Override
    public void updateState(float delta) {
        this.stage.act(delta);
        // The countdown runs alongside the stage's actions, so the slide and the countdown share
        // the same 0.5 second span.
        if (this.nextState != null) {
            this.nextStateIn -= delta;
        }
    }

    @Override
    public void renderState(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        this.stage.draw();

        // Checking here rather than in updateState lets the last frame of the slide be drawn
        // before the push.
        if (this.nextState != null && this.nextStateIn <= 0.0f) {
            this.pushState(nextState);
        }
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Actor actor = event.getListenerActor();
                if (actor == playGameButton) {
                    getApplication().getSoundsPlayer().addSelect();
                    moveToNextState(new PlayGameMenuState(getApplication()), false);
                }
                if (actor == recordsButton) {
                    getApplication().getSoundsPlayer().addSelect();
                    // Only the records screen moves the logo as well, so the logo leaves the
                    // screen together with the table.
                    moveToNextState(new PersonalHighScoresState(getApplication()), true);
                }
                if (actor == moreGamesButton) {
                    getApplication().getSoundsPlayer().addSelect();
                    // Logs an event through getFlurry() before opening the native link.
                    getApplication().getFlurry().logEvent("menu_more_games");
                    getApplication().getNativeUi().openGooglePlayMoreGames();
                }
                if (actor == contactButton) {
                    getApplication().getSoundsPlayer().addSelect();
                    moveToNextState(new ContactMenuState(getApplication()), false);
                }
                // Exit plays no select sound and pops directly.
                if (actor == exitGameButton) {
                    popState();
                }
            }
        };
    }

    private void moveToNextState(State nextState, boolean moveLogo) {
        this.nextState = nextState;
        this.nextStateIn = 0.5f;

        // The table keeps its y and moves one full width to the left; pow5In starts slowly and
        // speeds up.
        Action action = Actions.moveTo(-480.0f, 0.0f, this.nextStateIn, Interpolation.pow5In);
        this.table.addAction(action);

        if(moveLogo) {
            action = Actions.moveTo(-480.0f, 570.0f, this.nextStateIn, Interpolation.pow5In);
            this.logo.addAction(action);
        }
    }

    @Override
    public void popState() {
        // Runs for both BACK and Exit, since both go through this method.
        this.getApplication().getRanker().send();
        super.popState();
        this.stage.dispose();
    }
}
