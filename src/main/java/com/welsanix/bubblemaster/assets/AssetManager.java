/*
 * Wraps a libGDX asset manager that loads three sounds and the UI skin, and serves the skin's
 * fonts and atlas and the sounds by fixed paths. init queues every asset and blocks until all are
 * loaded. Each blocking finish, which resume also calls, then sets linear filtering on the four
 * font textures and on every skin atlas texture.
 */
package com.welsanix.bubblemaster.assets;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class AssetManager {
    private final com.badlogic.gdx.assets.AssetManager manager;

    public AssetManager() {
        manager = new com.badlogic.gdx.assets.AssetManager();
        // Registers the manager with Texture so libGDX reloads managed textures through it after a
        // context loss.
        Texture.setAssetManager(manager);
    }

    public void init() {
        manager.load("data/clear.wav", Sound.class);
        manager.load("data/levelup.wav", Sound.class);
        manager.load("data/select.wav", Sound.class);

        manager.load("data/ui.json", Skin.class);
        finishLoading();
    }

    private void setFilters() {
        getLargeFont().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        getMediumFont().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        getSmallFont().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        getTinyFont().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        for (Texture texture : getUiSkin().getAtlas().getTextures()) {
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
    }

    /**
     * Blocks until every queued asset is loaded; setFilters must come after, since it reads the
     * skin and its fonts from the manager.
     */
    public void finishLoading() {
        manager.finishLoading();
        setFilters();
    }

    public void clear() {
        manager.clear();
    }

    public BitmapFont getLargeFont() {
        return getUiSkin().getFont("large-font");
    }

    public BitmapFont getMediumFont() {
        return getUiSkin().getFont("medium-font");
    }

    public BitmapFont getSmallFont() {
        return getUiSkin().getFont("small-font");
    }

    public BitmapFont getTinyFont() {
        return getUiSkin().getFont("tiny-font");
    }

    public Skin getUiSkin() {
        // Forces any pending load to complete, so the skin is available even if it is read before
        // a finish call.
        if (!manager.isLoaded("data/ui.json", Skin.class)) {
            manager.finishLoading();
        }
        return manager.get("data/ui.json", Skin.class);
    }

    public TextureAtlas getAtlas() {
        return getUiSkin().getAtlas();
    }

    /**
     * Sound getters expect init to have run, because the libGDX manager throws when asked for an
     * asset that is not loaded.
     */
    public Sound getLevelupSound() {
        return manager.get("data/levelup.wav", Sound.class);
    }
    public Sound getClearSound() {
        return manager.get("data/clear.wav", Sound.class);
    }
    public Sound getSelectSound() {
        return manager.get("data/select.wav", Sound.class);
    }
}
