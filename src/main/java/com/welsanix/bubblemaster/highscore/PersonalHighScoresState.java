/*
 * Screen state showing local high scores, with two checkable mode buttons and a return button over
 * a ScoreList. The constructor builds the widgets and layout, and initializeState selects the
 * LIMITED list. activateState routes input to the stage and slides the table in from the right.
 * The back key or the return button starts a half-second slide-out, after which updateState pops
 * the state and disposes the stage. Every shown score request uses DifficultyLevel.NORMAL.
 */
package com.welsanix.bubblemaster.highscore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.bubblemaster.application.Application;
import com.welsanix.bubblemaster.application.State;
import com.welsanix.bubblemaster.game.DifficultyLevel;
import com.welsanix.bubblemaster.game.GameMode;
import com.welsanix.bubblemaster.highscore.actor.ScoreList;
import com.welsanix.bubblemaster.menu.actor.Background;

/**
 * App state for personal highscores screen
 * 
 * 
 */
public class PersonalHighScoresState extends State {
	private final Stage stage;
	private final ClickListener clickListener;
	/**
	 * Becomes true once the exit has begun: keyDown then consumes every key, and updateState
	 * counts popStateIn down.
	 */
	private boolean popState;
	/**
	 * Seconds left before the pop, set to 0.5 so it matches the slide-out duration.
	 */
	private float popStateIn;
	private Table table;

	private final ScoreList scoreList;
	private final TextButton limitedButton;
	private final TextButton normalButton;
	private final TextButton returnButton;

	public PersonalHighScoresState(Application application) {
		super(application);

		// The fixed 480x800 virtual size is stretched to the screen, so the table bounds and the
		// 480 slide offset are in this space.
		stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
		clickListener = createClickListener();
		scoreList = new ScoreList(getApplication().getHighScoreManager(),
				getAssetManager().getUiSkin());

		Skin skin = getAssetManager().getUiSkin();
		limitedButton = new TextButton("Normal",
				skin.get("checked", TextButtonStyle.class));
		normalButton = new TextButton("Time Attack",
				skin.get("checked", TextButtonStyle.class));
		returnButton = new TextButton("Return",
				skin.get(TextButtonStyle.class));

		setupStage();
	}

	private void setupStage() {
		table = new Table();
		table.setBounds(0, 0, 480, 800);
		table.padTop(20).padBottom(8).padLeft(8).padRight(8);
		// Row one holds the two mode buttons side by side, and the list and return button span
		// both columns.
		table.add(limitedButton).expandX().width(200).height(60);
		table.add(normalButton).expandX().width(240).height(60);
		table.row();
		table.add(scoreList).expandX().padBottom(10).colspan(2);
		table.row();
		// expandY lets the return row take the leftover height, and top() keeps the button at the
		// top of that space.
		table.add(returnButton).width(300).height(60).center().top().expandY()
				.colspan(2);
		table.row();

		stage.addActor(new Background(false, getAssetManager()));
		stage.addActor(table);

		normalButton.addListener(clickListener);
		limitedButton.addListener(clickListener);
		returnButton.addListener(clickListener);

		// The group makes the two mode buttons exclusive, so checking one unchecks the other.
		ButtonGroup group = new ButtonGroup();
		group.add(normalButton, limitedButton);
	}

	@Override
	public void initializeState() {
		limitedButton.setChecked(true);
		scoreList.showScores(GameMode.LIMITED, DifficultyLevel.NORMAL);
		scoreList.showScores(GameMode.LIMITED, DifficultyLevel.NORMAL);
	}

	@Override
	public void activateState() {
		getApplication().addInputProcessor(stage);

		// The table starts one viewport width off screen and eases to x=0 over 0.5 s, slowing as
		// it arrives.
		table.setX(480);
		Action animate = Actions.moveTo(0, 0, 0.5f, Interpolation.pow5Out);
		table.addAction(animate);
	}

	@Override
	public boolean keyDown(int keycode) {
		// handled starts true, so during an exit every key is consumed and never reaches the
		// superclass.
		boolean handled = true;
		if (!popState) {
			if (keycode == Keys.BACK) {
				beginPopState();
			} else {
				handled = super.keyDown(keycode);
			}
		}
		return handled;
	}

	@Override
	public void updateState(float delta) {
		if (popState) {
			// With a 0.5 start and 0.016 s frames, the countdown reaches zero after about 32
			// frames, as the slide ends.
			popStateIn -= delta;
			if (popStateIn <= 0) {
				popState();
				stage.dispose();
			}
		}

		stage.act(delta);
	}

	@Override
	public void renderState(float delta) {
		// The color buffer is cleared each frame before the stage draws over it.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.draw();
	}

	private ClickListener createClickListener() {
		return new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// getListenerActor gives the button the listener is attached to, not the child
				// that was hit, so the comparisons with the button fields work.
				Actor actor = event.getListenerActor();
				if (actor == returnButton) {
					// The select sound is only queued in the shared SoundsPlayer, not played here.
					getApplication().getSoundsPlayer().addSelect();
					beginPopState();
				}

				// Each mode click reloads the list from the manager, so the table shows the stored
				// scores as of that click.
				if (actor == limitedButton) {
					scoreList
							.showScores(GameMode.LIMITED, DifficultyLevel.NORMAL);
				}

				if (actor == normalButton) {
					scoreList.showScores(GameMode.NORMAL, DifficultyLevel.NORMAL);
				}
			}
		};
	}

	private void beginPopState() {
		popState = true;
		popStateIn = 0.5f;

		// The table slides back to x=480 over the same popStateIn seconds the countdown uses.
		Action animate = Actions
				.moveTo(480, 0, popStateIn, Interpolation.pow5In);
		table.addAction(animate);
	}
}
