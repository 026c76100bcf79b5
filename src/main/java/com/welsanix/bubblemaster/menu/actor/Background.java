/*
 * Draws a 480 by 800 menu backdrop, optionally with a logo, and ignores all touches. Both regions
 * are looked up once from the shared atlas at construction.
 */
package com.welsanix.bubblemaster.menu.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.welsanix.bubblemaster.assets.AssetManager;

public class Background extends Group {

    private final TextureRegion background;
    private final TextureRegion logo;
    private final boolean showLogo;

    public Background(boolean showLogo, final AssetManager assetManager) {
        this.showLogo = showLogo;
        setPosition(0, 0);
        setSize(480, 800);
        this.background = assetManager.getAtlas().findRegion("background");
        this.logo = assetManager.getAtlas().findRegion("menu_logo");
    }



    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Reset to opaque white so tint or alpha left on the batch does not carry over;
        // parentAlpha is not applied.
        batch.setColor(1f,1f,1f,1f);
        batch.draw(background, 0, 0, getWidth(), getHeight());
        if (showLogo) {
            // The logo keeps its region's own size, with its bottom edge 570 units up.
            batch.draw(logo, 0, 570);
        }
    }


    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // Returning null makes scene2d hit testing pass over this actor, so touches reach actors
        // beneath it.
        return null;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }
}
