package com.privodex.game.fishdefense.android.assets;

import android.content.res.AssetManager;

import com.privodex.game.fishdefense.StreamLoader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the files shipped in the app's assets folder, for GameHelper.screen (SecureText reads the
 * config tables through it).
 */
public class AssetFileOpener implements StreamLoader {
    private final AssetManager assets;

    public AssetFileOpener(AssetManager assets) {
        this.assets = assets;
    }

    /**
     * @param key the asset path, such as "config/fish_config.json"
     * @throws IllegalArgumentException when no such asset ships; SecureText turns any failure into ""
     */
    @Override
    public InputStream openStream(String key) {
        try {
            return assets.open(key);
        } catch (IOException e) {
            throw new IllegalArgumentException("asset not found: " + key, e);
        }
    }
}
