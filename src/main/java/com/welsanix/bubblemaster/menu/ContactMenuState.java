/*
 * Shows a contact menu of four stacked buttons under a logo; the table slides in from the right on
 * activation and slides back out before this state is popped. The constructor builds the stage and
 * widgets, and setupStage lays them out and gives every button one shared click listener. Both the
 * BACK key and the Return button go through beginPopState. It starts a 0.5 second slide and arms a
 * countdown, and updateState runs that countdown down before calling popState and disposing the
 * stage.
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
import com.welsanix.bubblemaster.menu.actor.Background;

public class ContactMenuState extends State {

    private final Stage stage;
    private final ClickListener clickListener;
    private final Image logo;
    private final TextButton followButton;
    private final TextButton emailButton;
    private final TextButton rateButton;
    private final TextButton returnButton;

    private Table table;

    /**
     * Set by beginPopState; while true, keyDown consumes every key and updateState counts
     * popStateIn down to the pop.
     */
    private boolean popState;
    private float popStateIn;

    public ContactMenuState(Application application) {
        super(application);

        // Every coordinate below is in a 480 by 800 virtual space, which Scaling.stretch fills to
        // the screen without keeping the aspect ratio.
        this.stage = new Stage(new ScalingViewport(Scaling.stretch, 480.0f, 800.0f));
        this.clickListener = this.createClickListener();

        Skin skin = this.getAssetManager().getUiSkin();
        this.logo = new Image(skin.getAtlas().findRegion("menu_logo"));
        this.followButton = new TextButton("Twitter", skin.get(TextButton.TextButtonStyle.class));
        this.emailButton = new TextButton("Email", skin.get(TextButton.TextButtonStyle.class));
        this.rateButton = new TextButton("Rate game", skin.get(TextButton.TextButtonStyle.class));
        this.returnButton = new TextButton("Return", skin.get(TextButton.TextButtonStyle.class));

        this.setupStage();
    }

    public void setupStage() {

        // The logo sits above the table: the table covers y 0 to 570 and the logo starts at y 570.
        this.logo.setPosition(0.0f, 570.0f);

        this.table = new Table();
        this.table.setBounds(0.0f, 0.0f, 480.0f, 570.0f);
        // With 8 units of padding the content width is 464, so each centred 300-wide button starts
        // at x = 8 + (464 - 300) / 2 = 90.
        this.table.padLeft(8.0f).padRight(8.0f).padTop(8.0f).padBottom(8.0f).top().center();
        this.table.add(this.followButton).padBottom(20.0f).width(300.0f).height(60.0f);
        this.table.row();
        this.table.add(this.emailButton).padBottom(20.0f).width(300.0f).height(60.0f);
        this.table.row();
        this.table.add(this.rateButton).padBottom(20.0f).width(300.0f).height(60.0f);
        this.table.row();
        // expandY gives this last cell all the leftover height, and top() keeps the button at that
        // cell's top, so the upper rows stay packed under the table's top edge.
        this.table.add(this.returnButton).width(300.0f).height(60.0f).top().expandY();
        this.table.row();

        // Added first, so it is drawn behind the logo and the table.
        this.stage.addActor(new Background(false, this.getAssetManager()));
        this.stage.addActor(this.logo);
        this.stage.addActor(this.table);

        this.followButton.addListener(this.clickListener);
        this.emailButton.addListener(this.clickListener);
        this.rateButton.addListener(this.clickListener);
        this.returnButton.addListener(this.clickListener);
    }

    @Override
    public void initializeState() {
    }

    @Override
    public void activateState() {
        this.getApplication().addInputProcessor(this.stage);

        // Placing the table one full width to the right puts it off-screen, so the move to x 0
        // slides it in; this runs on each activation.
        this.table.setX(480.0f);
        Action action = Actions.moveTo(0.0f, 0.0f, 0.5f, Interpolation.pow5Out);
        this.table.addAction(action);
    }

    @Override
    public boolean keyDown(int keycode) {
        // Starts true, so a key pressed during the exit slide is reported as handled even though
        // nothing is done.
        boolean inputHandled = true;

        if(!this.popState) {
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
        if(this.popState) {
            // At 60 frames per second delta is about 0.0167, so the 0.5 second countdown ends
            // after about 30 frames, the same span as the slide.
            this.popStateIn -= delta;
            if(this.popStateIn <= 0.0f) {
                this.popState();
                this.stage.dispose();
            }
        }
        this.stage.act(delta);
    }

    @Override
    public void renderState(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        this.stage.draw();
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // All buttons share this listener, so the listening actor tells which one was
                // tapped.
                Actor actor = event.getListenerActor();
                if (actor == followButton) {
                    getApplication().getSoundsPlayer().addSelect();
                    getApplication().getNativeUi().followTwitter();
                }
                if (actor == emailButton) {
                    getApplication().getSoundsPlayer().addSelect();
                    getApplication().getNativeUi().email("Bubble Master");
                }
                if (actor == rateButton) {
                    getApplication().getSoundsPlayer().addSelect();
                    getApplication().getNativeUi().openGooglePlay("com.example.bubblegame");
                }
                if (actor == returnButton) {
                    getApplication().getSoundsPlayer().addSelect();
                    beginPopState();
                }
            }
        };
    }

    private void beginPopState() {
        this.popState = true;
        this.popStateIn = 0.5f;

        Action action = Actions.moveTo(480.0f, 0.0f, this.popStateIn, Interpolation.pow5In);
        this.table.addAction(action);
    }
}
