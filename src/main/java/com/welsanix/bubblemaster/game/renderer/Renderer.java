/*
 * Draws one frame of the game screen in a single SpriteBatch pass. It starts with the fixed
 * background, then draws the rest shifted by xOffset: grid lines, highlight outlines, selection
 * marks, bubbles, the floating last score, the leveling text, the time bar in NORMAL mode, and the
 * top bar. Game state is read fresh from Game on every frame. Grid geometry is copied from
 * GridLayout only by updateLayout, so that call must follow any layout change before rendering.
 * Text is built in reusable buffers held as fields.
 */
package com.welsanix.bubblemaster.game.renderer;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Align;
import com.welsanix.bubblemaster.assets.AssetManager;
import com.welsanix.bubblemaster.game.GameMode;
import com.welsanix.bubblemaster.game.model.Game;
import com.welsanix.bubblemaster.game.model.grid.Field;
import com.welsanix.bubblemaster.game.model.grid.Grid;
import com.welsanix.bubblemaster.game.model.grid.Rectangle;
import com.welsanix.nebengine.utils.Formatter;
import com.welsanix.nebengine.utils.LongNumberStringBuffer;

public class Renderer {

    private final Game game;
    private final GridLayout gridLayout;

    private final SpriteBatch batch;

    private final TextureRegion selectedTexture;

    private final TextureRegion[] bubbleTextures;
    private final TextureRegion timeBarTexture;
    private final TextureRegion fieldTexture;
    private final TextureRegion highlightedFieldTexture;
    private final TextureRegion pauseTexture;

    private final BitmapFont labelFont;
    private final BitmapFont scoreFont;
    private final BitmapFont lastScoreFont;

    private final GlyphLayout glyphLayout;

    private final LongNumberStringBuffer scoreBuffer;
    private final LongNumberStringBuffer levelBuffer;
    private final LongNumberStringBuffer clearsForNextLevelBuffer;
    private final LongNumberStringBuffer movesLeftBuffer;
    private final StringBuffer lastScoreBuffer;
    private final StringBuffer levelingBuffer;
    private final NinePatch panelTop;
    private final NinePatch timebarBorder;

    /**
     * Copies of GridLayout values that stay 0 until updateLayout runs.
     */
    private float gridX;
    private float gridY;
    private float fieldSize;

    private final Camera camera;
    private int hintFrame;
    private TextureRegion backgroundTexture;

    /**
     * Horizontal shift applied to everything after the background; at 0 the batch transform is
     * left untouched.
     */
    private float xOffset;
    /**
     * Reused every frame instead of being allocated per frame. oldBatchTransform holds the
     * transform to restore after the shifted drawing.
     */
    private final Matrix3 localTransform = new Matrix3();
    private final Matrix4 batchTransform = new Matrix4();
    private final Matrix4 oldBatchTransform = new Matrix4();

    public Renderer(Game game, Camera camera, GridLayout gridLayout, AssetManager assetManager) {
        this.camera = camera;
        this.game = game;
        this.gridLayout = gridLayout;
        batch = new SpriteBatch();

        selectedTexture = assetManager.getAtlas().findRegion("selected");

        // Four entries filled by prepareAssets; any field color outside 0 to 3 would index past
        // this array in renderBubbles.
        bubbleTextures = new TextureRegion[4];

        timeBarTexture = assetManager.getAtlas().findRegion("color-0");

        fieldTexture = assetManager.getAtlas().findRegion("color-1");
        highlightedFieldTexture = assetManager.getAtlas().findRegion("color-2");

        pauseTexture = assetManager.getAtlas().findRegion("icon-pause");

        labelFont = assetManager.getSmallFont();
        scoreFont = assetManager.getSmallFont();
        lastScoreFont = assetManager.getMediumFont();

        glyphLayout = new GlyphLayout();

        scoreBuffer = new LongNumberStringBuffer();
        levelBuffer = new LongNumberStringBuffer();
        clearsForNextLevelBuffer = new LongNumberStringBuffer();
        movesLeftBuffer = new LongNumberStringBuffer();
        lastScoreBuffer = new StringBuffer();
        levelingBuffer = new StringBuffer();

        panelTop = assetManager.getUiSkin().getPatch("panel-top");
        timebarBorder = assetManager.getUiSkin().getPatch("timebar-border");

        prepareAssets(assetManager);
    }

    private void prepareAssets(AssetManager assetManager) {
        TextureAtlas atlas = assetManager.getAtlas();
        for (int i = 0; i < 4; ++ i) {
            bubbleTextures[i] = atlas.findRegion("bubble2-" + i);
        }
        backgroundTexture = assetManager.getAtlas().findRegion("background");
    }

    /**
     * Copies the values rather than reading them each frame, so it must be called after
     * gridLayout.updateLayout.
     */
    public void updateLayout() {
        gridX = gridLayout.getGridX();
        gridY = gridLayout.getGridY();
        fieldSize = gridLayout.getFieldSize();
    }

    public GridLayout getGridLayout() {
        return gridLayout;
    }

    /** Frees the batch that this renderer owns. */
    public void dispose() {
        batch.dispose();
    }

    /**
     * The background is drawn before applyOffset so it never shifts. revertOffset runs before end
     * so the next frame starts from the original transform.
     */
    public void render() {

        batch.setProjectionMatrix(camera.combined);
        batch.begin();

        renderBackground();

        applyOffset();

        // While leveling or paused, the grid, bubbles and score popup are hidden; the top bar is
        // still drawn.
        if (!game.isStateLeveling() && !game.isStatePaused()) {
            renderFields();
            renderSelected();
            renderBubbles();
            renderLastScore();
        }

        if (game.isStateLeveling()) {
            renderLevelingText();
        }

        if (game.getGameMode() == GameMode.NORMAL) {
            renderTimeBar();
        }

        renderTopBar();

        revertOffset();

        batch.end();
    }

    /**
     * Tests xOffset again, so it restores only what applyOffset saved, provided xOffset did not
     * change during render.
     */
    private void revertOffset() {
        if (xOffset != 0f) {
            batch.setTransformMatrix(oldBatchTransform);
        }
    }

    private void applyOffset() {
        if (xOffset != 0f) {
            oldBatchTransform.set(batch.getTransformMatrix());
            // The translation replaces the batch transform rather than composing with it; for
            // example, an offset of 100 moves every later draw 100 units right.
            localTransform.setToTranslation(xOffset, 0f);
            batchTransform.set(localTransform);
            batch.setTransformMatrix(batchTransform);
        }
    }

    private void renderBackground() {
        // Fixed 480 by 800 area, independent of grid size and xOffset.
        batch.draw(backgroundTexture, 0, 0, 480f, 800f);
    }

    private void renderFields() {
        final Grid grid = game.getGrid();
        final int w = grid.getWidth();
        final int h = grid.getHeight();
        batch.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, Color.WHITE.a);
        // Draws h + 1 horizontal lines spanning x 0 to 480, each 2 units thick and centered on a
        // row boundary by the -1. They are drawn at full opacity before the fade alpha below is
        // set.
        for (int y = 0; y <= h; ++ y) {
            float xp = 0f;
            float yp = gridY + y * fieldSize;
            batch.draw(fieldTexture, xp, yp - 1f, 480f, 2f);
        }

        // Draws w + 1 vertical lines, each a fixed 480 tall regardless of grid height.
        for (int x = 0; x <= w; ++ x) {
            float xp = gridX + x * fieldSize;
            float yp = gridY;
            batch.draw(fieldTexture, xp - 1f, yp, 2f, 480f);
        }

        float alpha = 1f;

        // Fades in over 120 counter frames from 0.4 to 1.0; for example, counter 60 gives 0.4 +
        // 0.6 * 0.5 = 0.7. The finished state then holds 0.4. This alpha affects only the
        // highlight outlines.
        if (game.isStateFinishing()) {
            alpha = 0.4f + 0.6f * (game.getStateFramesCounter().get() / 120f);
        }

        if (game.isStateFinished()) {
            alpha = 0.4f;
        }
        batch.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, alpha);
        for (int y = 0; y < h; ++y) {
            for (int x = 0; x < w; ++x) {

                float xp = gridX + x * fieldSize;
                float yp = gridY + y * fieldSize;

                final Field f = grid.getField(x, y);

                // An edge is drawn only where the neighbour is missing or not highlighted, so a
                // highlighted region gets one outline around its perimeter and no lines between
                // its own cells. Vertical edges start 1 below and run fieldSize + 2 long to cover
                // the corners.
                if (f.isHighlighted()) {

                    final Field tf = grid.getTopField(f);
                    final Field rf = grid.getRightField(f);
                    final Field bf = grid.getBottomField(f);
                    final Field lf = grid.getLeftField(f);

                    if (tf == null || !tf.isHighlighted()) {
                        batch.draw(highlightedFieldTexture, xp, fieldSize + yp - 1f, fieldSize, 2f);
                    }

                    if (bf == null || !bf.isHighlighted()) {
                        batch.draw(highlightedFieldTexture, xp, yp - 1f, fieldSize, 2f);
                    }

                    if (lf == null || !lf.isHighlighted()) {
                        batch.draw(highlightedFieldTexture, xp - 1f, yp - 1f, 2f, fieldSize + 2f);
                    }

                    if (rf == null || !rf.isHighlighted()) {
                        batch.draw(highlightedFieldTexture, fieldSize + xp - 1f, yp - 1f, 2f, fieldSize + 2f);
                    }
                }
            }
        }
        batch.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, Color.WHITE.a);
    }

    private void renderSelected() {
        final Grid grid = game.getGrid();
        final int w = grid.getWidth();
        final int h = grid.getHeight();
        // size equals fieldSize, so the centering terms below cancel and each mark covers its cell
        // exactly.
        final float size = fieldSize;

        for (int y = 0; y < h; ++y) {
            for (int x = 0; x < w; ++x) {

                float xp = gridX + x * fieldSize + fieldSize / 2f - size / 2f;
                float yp = gridY + y * fieldSize + fieldSize / 2f - size / 2f;

                final Field f = grid.getField(x, y);

                if (f.isSelected()) {
                    batch.draw(selectedTexture, xp, yp,
                            size, size);
                }
            }
        }
    }

    private void renderBubbles() {
        final Grid grid = game.getGrid();
        final int w = grid.getWidth();
        final int h = grid.getHeight();
        final float size = fieldSize;
        // One counter drives the fades of all cells in this frame.
        final int frame = game.getStateFramesCounter().get();

        for (int y = 0; y < h; ++y) {
            for (int x = 0; x < w; ++x) {

                float xp = gridX + x * fieldSize + fieldSize / 2f - size / 2f;
                float yp = gridY + y * fieldSize + fieldSize / 2f - size / 2f;

                final Field f = grid.getField(x, y);

                final int color = f.getColor();

                // Each later check overrides the earlier color, so finishing and finished take
                // precedence over clearing. A clearing bubble goes from transparent at frame 0 to
                // opaque at frame 60; for example, frame 30 gives alpha 0.5.
                if (f.getState() == Field.State.CLEARING) {
                    batch.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, Color.WHITE.a * (frame / 60f));
                }

                if (game.isStateFinishing()) {
                    batch.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, 0.3f + 0.7f * (frame / 120f));
                }

                if (game.isStateFinished()) {
                    batch.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, 0.3f);
                }

                batch.draw(bubbleTextures[color], xp, yp,
                        size, size);
                // Reset after every bubble so the next cell starts opaque.
                batch.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, Color.WHITE.a);
            }
        }

    }

    private void renderTimeBar() {
        // For example, time 30 of a max of 60 gives a fill 220 wide out of 440. The border is
        // drawn after the fill so it covers the fill's edges.
        final float percentage = game.getTime() / game.getMaxTime();

        batch.draw(timeBarTexture, 20, 170f, 440f * percentage, 40f);
        timebarBorder.draw(batch, 20, 170f, 440f, 40f);
    }

    private void renderTopBar() {
        panelTop.draw(batch, 0f, 710f, 480f, 90f);

        batch.draw(pauseTexture, 15f, 730f, 64f, 64f);

        int level = game.getLevel();
        int movesLeft = game.getMovesLeft();
        int clearsForNextLevel = game.getClearsForNextLevel();
        int score = game.getScore();

        // Only one branch runs per frame, so levelBuffer can carry the level in NORMAL mode and
        // the moves left in other modes.
        if (game.getGameMode() == GameMode.NORMAL) {
            labelFont.draw(batch, "Level", 80f, 790f, 80f, Align.right, false);
            scoreFont.draw(batch, levelBuffer.getStringBuffer(level), 80f, 760f, 80f, Align.right, false);
            labelFont.draw(batch, "Goal", 160f, 790f, 100f, Align.right, false);
            scoreFont.draw(batch, clearsForNextLevelBuffer.getStringBuffer(clearsForNextLevel), 160f, 760f, 100f, Align.right, false);
        } else {
            labelFont.draw(batch, "Moves left", 160f, 790f, 100f, Align.right, false);
            scoreFont.draw(batch, levelBuffer.getStringBuffer(movesLeft), 160f, 760f, 100f, Align.right, false);
        }
        labelFont.draw(batch, "Score", 300f, 790f, 150f, Align.right, false);
        scoreFont.draw(batch, scoreBuffer.getStringBuffer(score), 300f, 760f, 150f, Align.right, false);

    }

    private void renderLastScore() {
        int frame = game.getLastScoreFramesCounter().get();
        // The popup shows only while the counter is nonzero, and its text is rebuilt on each such
        // frame. For example, score 120 with multiplier 1.5 reads "120 x 1.5", and extra moves add
        // a second line.
        if (frame != 0) {
            Formatter.formatNumber(game.getLastScore(), lastScoreBuffer);
            if (game.getLastComboMultiplier() > 1f) {
                lastScoreBuffer.append(" x ");
                lastScoreBuffer.append(game.getLastComboMultiplier());
            }
            if (game.getLastExtraMoves() > 0) {
                lastScoreBuffer.append("\n + ");
                lastScoreBuffer.append(game.getLastExtraMoves());
                lastScoreBuffer.append(" moves ");
            }
            Rectangle r = game.getLastRectangle();
            // Centers on the cleared rectangle. For example, cMin 2, cMax 4, fieldSize 60 and
            // gridX 0 give (2 + 0.5 + 1) * 60 = 210, the middle of column 3.
            float x = gridX + (r.cMin + 0.5f + (r.cMax - r.cMin) / 2f) * fieldSize;
            float y = gridY + (r.rMin + 0.5f + (r.rMax - r.rMin) / 2f)  * fieldSize;

            glyphLayout.setText(lastScoreFont, lastScoreBuffer);

            float tx = x - glyphLayout.width / 2f;
            float ty = y;
            float tw = glyphLayout.width;
            float th = glyphLayout.height;

            // Keeps the text 20 units from both sides of the 480 width. For example, tx 400 with
            // tw 100 ends at 500, past 460, so tx moves back by 40 to 360. The right shift runs
            // last, so text wider than 440 can cross the left margin.
            if (tx < 20f) {
                tx = 20f;
            }

            if (tx + tw > 480f - 20f) {
                tx -= (tx + tw) - (480f - 20f); 
            }

            // The box is padded by 10 on every side. It extends below ty because the font draws
            // downward from ty.
            float bx = tx - 10f;
            float by = ty - th - 10f;
            float bw = tw + 20f;
            float bh = th + 20f;

            // Box and text fade in together and reach full strength from frame 180 on; for
            // example, frame 90 gives the box 0.25 and the text 0.5. Both colors are reset
            // afterwards so later draws are not tinted.
            batch.setColor(0f, 1f, 1f, 0.5f * (Math.min(frame, 180) / 180f));
            batch.draw(timeBarTexture, bx, by, bw, bh);
            batch.setColor(1f, 1f, 1f, 1f);

            lastScoreFont.setColor(1f, 1f, 1f, 1f * (Math.min(frame, 180) / 180f));
            lastScoreFont.draw(batch, lastScoreBuffer, tx, ty, tw, Align.center, false);
            lastScoreFont.setColor(1f, 1f, 1f, 1f);
        }
    }


    private void renderLevelingText() {
        // The buffer is cleared and refilled every frame. The text is centered across the full 480
        // width, 300 above the grid's bottom edge.
        levelingBuffer.setLength(0);
        levelingBuffer.append("Level ");
        Formatter.appendNumber(game.getLevel(), levelingBuffer);
        levelingBuffer.append("\n+ ");
        Formatter.appendNumber(game.getLastLevelScore(), levelingBuffer);
        lastScoreFont.draw(batch, levelingBuffer, 0, gridY + 300f, 480f, Align.center, false);
    }

    /**
     * Takes effect on the next render call.
     */
    public void setXOffset(float offset) {
        this.xOffset = offset;
    }
}
