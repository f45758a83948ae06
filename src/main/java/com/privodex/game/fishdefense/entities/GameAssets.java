/*
 * Extends the libGDX AssetManager to hold the game's shared graphics. The constructor queues
 * music, textures, atlases and bitmap fonts and reads the UI skin; initOnce later builds the
 * FreeType default font, adds atlas regions to the skin and creates the bubble font, bubble
 * background and label style. The load helpers fetch one asset synchronously on demand, and the
 * solid-colour textures and stage font are created lazily on first request. Objects made outside
 * the manager are freed one by one in dispose.
 */
package com.privodex.game.fishdefense.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader.BitmapFontParameter;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeBitmapFontData;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.privodex.game.fishdefense.util.FontFactory;

import javax.inject.Singleton;

@Singleton
public class GameAssets extends AssetManager {
    public static String globalFontPath = "data/font_global.fnt";
    public static String test2FontPath = "data/test2.fnt";
    public static String countdownFontPath = "data/countdown_font.fnt";
    public static String scoreFontPath = "data/score_font.fnt";
    public static String t3FontPath = "data/t3.fnt";
    public static String t2FontPath = "data/t2.fnt";
    /**
     * Linear filtering with mipmaps, applied only to textures loaded through loadTexture; textures
     * queued in the constructor use default parameters.
     */
    private TextureParameter textureParams = new TextureParameter();
    public SpriteBatch batch = new SpriteBatch();
    private Texture whiteTexture;
    private Texture blackTexture;
    private Texture blankTexture;
    private Texture grayTexture;
    private TextureRegion blankRegion;
    private Skin skin;
    private BitmapFont defaultFont;
    private BitmapFont bubbleFont;
    private Texture bubbleBgTexture;
    /**
     * Set by initOnce so its fonts, skin regions and styles are built exactly once.
     */
    private boolean initialized;
    private LabelStyle labelStyle;
    private BitmapFont stageFont;
    /**
     * Kept after defaultFont is generated because that font is incremental and rasterizes new
     * glyphs through this generator; it is released only in dispose.
     */
    private FreeTypeFontGenerator fontGenerator;
    public static String missionBgPath = "data/textures/mission_bg.jpg";
    public static String lightTestPath = "light_test.png";
    public static String uiAtlasPath = "data/texture_atlas/texture_atlas_ui.atlas";
    public static String uiPart2AtlasPath = "data/texture_atlas/texture_atlas_ui_part2.atlas";
    public static String stuffItemsAtlasPath = "data/texture_atlas/stuff_items.atlas";
    public static String fishAtlasPath = "data/texture_atlas/fish_other.atlas";
    public static String stuffItemsAtlasAltPath = "data/texture_atlas/stuff_items.atlas";
    public static String sysFontPath = "data/sysfont.ttf";

    public GameAssets() {
        batch.enableBlending();
        batch.getProjectionMatrix().setToOrtho2D(0, 0, 4, 4);

        textureParams.magFilter = TextureFilter.Linear;
        textureParams.minFilter = TextureFilter.Linear;
        textureParams.genMipMaps = true;

        // Linear filtering with mipmaps for the five bitmap fonts queued below.
        BitmapFontParameter parameter = new BitmapFontParameter();
        parameter.magFilter = TextureFilter.Linear;
        parameter.minFilter = TextureFilter.Linear;
        parameter.genMipMaps = true;

        // Load bgms
        load("sounds/bgm.ogg", Music.class);
        // load only queues these assets; they become usable after update reports completion or
        // finishLoading runs, and initOnce depends on the UI and fish atlases being ready by then.
        load(missionBgPath, Texture.class);
        load(lightTestPath, Texture.class);
        load(uiAtlasPath, TextureAtlas.class);
        load(uiPart2AtlasPath, TextureAtlas.class);
        load(stuffItemsAtlasPath, TextureAtlas.class);
        load(fishAtlasPath, TextureAtlas.class);
        load(stuffItemsAtlasAltPath, TextureAtlas.class);

        load(countdownFontPath, BitmapFont.class, parameter);
        load(globalFontPath, BitmapFont.class, parameter);
        load(t2FontPath, BitmapFont.class, parameter);
        load(test2FontPath, BitmapFont.class, parameter);
        load(t3FontPath, BitmapFont.class, parameter);

        // The skin is read from its JSON file directly rather than through the manager, so dispose
        // frees it separately; atlas regions are added to it later in initOnce.
        skin = new Skin(Gdx.files.internal("data/uiskin.json"));
        Texture.setAssetManager(this);// managed textures are reloaded
                                      // through this manager

    }

    /**
     * Load and get texture.
     *
     * @param imageName
     *            Image name path.
     * @return Texture loaded.
     */
    public Texture loadTexture(String imageName) {
        Texture texture;
        // A texture that is already loaded is returned as it is, so textureParams only take effect
        // on the first load; a texture queued by the constructor keeps default filters.
        if (!isLoaded(imageName, Texture.class)) {
            load(imageName, Texture.class, textureParams);

            // finishLoading blocks until every queued asset is loaded, including anything still
            // pending from the constructor, not just this texture.
            finishLoading();
            texture = get(imageName, Texture.class);

        } else {
            texture = get(imageName, Texture.class);
        }
        return texture;
    }

    public boolean initOnce() {
        // Repeated calls change nothing and return false; only the first call returns true, after
        // all fields below are set.
        if (initialized) {
            return false;
        }
        // build textures
        Pixmap pixmap = new Pixmap(4, 4, Format.RGBA8888);

        // Made from an unfilled pixmap; getBlankRegion wraps this texture, so it relies on
        // initOnce having run.
        blankTexture = new Texture(pixmap);

        // build dynamic font
        fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(sysFontPath));
        FreeTypeFontParameter param2 = new FreeTypeFontParameter();
        // Incremental generation adds glyphs when text first uses them instead of rasterizing a
        // full character set up front, which is why fontGenerator must stay alive.
        param2.incremental = true;
        param2.size = 28;
        param2.shadowOffsetX = 2;
        param2.shadowOffsetY = 2;
        param2.magFilter = TextureFilter.Linear;
        param2.minFilter = TextureFilter.Linear;

        FreeTypeBitmapFontData data = new FreeTypeBitmapFontData();
        data.xChars = new char[] {0x52A8};
        data.capChars = new char[] {0x52A8};

        defaultFont = fontGenerator.generateFont(param2, data);
        // Lets text drawn with this font use libGDX colour markup tags.
        defaultFont.getData().markupEnabled = true;
        // get throws if the atlas has not finished loading, so initOnce must come after the
        // constructor's queued loads complete.
        skin.addRegions(get(uiAtlasPath, TextureAtlas.class));
        skin.addRegions(get(uiPart2AtlasPath, TextureAtlas.class));
        skin.addRegions(get("data/texture_atlas/fish_other.atlas", TextureAtlas.class));

        bubbleFont = FontFactory.createFont(Gdx.files.internal(sysFontPath),
                20, null, new Color(0, 0, 0, 0.75f), 1, 1);

        // Loaded straight from file, outside the manager, so dispose releases it itself.
        bubbleBgTexture = new Texture(
                Gdx.files.internal("data/textures/bubble_bg2.png"));
        bubbleBgTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        // Built on defaultFont; getLabelStyle, getDefaultFont and getBubbleFont return null until
        // initOnce has run.
        this.labelStyle = new LabelStyle(defaultFont, Color.WHITE);
        initialized = true;

        return true;
    }

    public BitmapFont loadBitmapFont(String fontFile) {
        BitmapFont bitmapFont;
        // Same pattern as loadTexture: a cached font is returned as is, otherwise it is loaded
        // with linear mipmapped filtering and finishLoading drains the whole queue before get.
        if (!isLoaded(fontFile, BitmapFont.class)) {
            BitmapFontParameter parameter = new BitmapFontParameter();
            parameter.magFilter = TextureFilter.Linear;
            parameter.minFilter = TextureFilter.Linear;
            parameter.genMipMaps = true;

            load(fontFile, BitmapFont.class, parameter);
            finishLoading();
            bitmapFont = get(fontFile, BitmapFont.class);

        } else {
            bitmapFont = get(fontFile, BitmapFont.class);
        }
        return bitmapFont;
    }

    public LabelStyle getLabelStyle() {
        return this.labelStyle;
    }

    public TextureAtlas loadAtlas(String atlasName) {

        TextureAtlas ta;
        // Atlases are loaded with default parameters, and finishLoading also completes any other
        // pending loads.
        if (!isLoaded(atlasName, TextureAtlas.class)) {
            load(atlasName, TextureAtlas.class);
            finishLoading();
            ta = get(atlasName, TextureAtlas.class);
        } else {
            ta = get(atlasName, TextureAtlas.class);
        }
        return ta;
    }

    public TextureRegion getBlankRegion() {
        // Created on first call and cached, so later calls return the same region.
        if (blankRegion == null) {
            blankRegion = new TextureRegion(blankTexture);
        }
        return blankRegion;
    }

    /**
     * Builds a 4 by 4 gray texture on first call and returns the cached one afterwards.
     */
    public Texture getGrayTexture() {
        if (grayTexture == null) {
            Pixmap pixmap = new Pixmap(4, 4, Format.RGBA4444);
            pixmap.setColor(Color.GRAY);
            pixmap.fill();

            this.grayTexture = new Texture(pixmap);
        }

        return grayTexture;
    }

    /**
     * super.dispose() releases everything loaded through the manager. The batch, skin, textures,
     * fonts and font generator were created directly, so they are freed separately.
     */
    @Override
    public void dispose() {
        super.dispose();
        batch.dispose();
        if (skin != null) {
            skin.dispose();
        }
        // Lazily created textures and the initOnce resources stay null if never requested, so each
        // is checked before release.
        disposeTexture(whiteTexture);
        disposeTexture(blackTexture);
        disposeTexture(blankTexture);
        disposeTexture(grayTexture);
        disposeTexture(bubbleBgTexture);
        if (defaultFont != null) {
            defaultFont.dispose();
        }
        if (bubbleFont != null) {
            bubbleFont.dispose();
        }
        if (stageFont != null) {
            stageFont.dispose();
        }
        if (fontGenerator != null) {
            fontGenerator.dispose();
        }

    }

    private void disposeTexture(Texture texture) {
        if (texture != null) {
            texture.dispose();
        }

    }

    /**
     * Same lazy, cached pattern as getGrayTexture, filled with white.
     */
    public Texture getWhiteTexture() {
        if (whiteTexture == null) {
            Pixmap pixmap = new Pixmap(4, 4, Format.RGBA4444);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();

            this.whiteTexture = new Texture(pixmap);
        }

        return whiteTexture;

    }

    /**
     * Same lazy, cached pattern, filled with black but in RGBA8888 format.
     */
    public Texture getBlackTexture() {
        if (blackTexture == null) {
            Pixmap pixmap = new Pixmap(4, 4, Format.RGBA8888);
            pixmap.setColor(Color.BLACK);
            pixmap.fill();

            this.blackTexture = new Texture(pixmap);
        }

        return blackTexture;

    }

    /**
     * Created on first call at size 60 from the TrueType system font with the characters
     * 0123456789Stage+x, then cached.
     */
    public BitmapFont getStageFont() {
        if (stageFont == null) {
            stageFont = FontFactory.createFont(Gdx.files.internal(sysFontPath),
                    60, "0123456789Stage+x",
                    new Color(0, 0, 0, 0.75f), 3, 3);
        }
        return stageFont;
    }

    public BitmapFont getBubbleFont() {
        return this.bubbleFont;
    }

    public BitmapFont getDefaultFont() {
        return defaultFont;
    }

    public Skin getSkin() {
        return skin;
    }
}
