package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.animation.Animated;
import com.privodex.game.fishdefense.animation.AnimationPlayer;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.BuildFlags;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.util.SecureText;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

/**
 * A singleton registry to hold all animation resources of the game, read from
 * the config file and keyed by animation name.
 */
@Singleton
public class AssetResourceRegistry {

    AnimationCache loader;
    HashMap<String, AnimationEntry> entries = new HashMap<>();

    public AssetResourceRegistry() {
        Json json = new Json();
        JsonReader reader = new JsonReader();
        // The top-level JSON value must be an array; each element becomes one entry.
        JsonValue value = reader.parse(SecureText.decryptText("config/fishlevel/assets_resources.json"));
        final int size = value.size;
        for (int i=0; i<size; i++) {
            AnimationEntry entry = json.readValue(AnimationEntry.class, value.get(i));
            // If two entries share an animationName, the later one replaces the earlier.
            entries.put(entry.animationName, entry);
        }
    }

    public AnimationEntry getEntry(String animationName) {
        // Returns null for names not in the config.
        return entries.get(animationName);
    }

    public void unbind() {
        // While unbound, loadAnimation creates players without requesting frames; bind fills them
        // later.
        this.loader = null;
    }

    public void bind(AnimationCache animationCache) {
        this.loader = animationCache;

        // fill the already created animation instances from the bound cache
        for (AnimationEntry entry : entries.values()) {
            if (entry.animation != null) {
                entry.animation.setAnimation(animationCache.getAnimation(entry.animationName), entry.animationName);
            }
        }
    }


    /**
     * Unload every animation resource whose <code>type</code> in the config file is 1
     * and drop the animation instances of those entries.
     *
     * @return names of the cleaned entries
     */
    public Array<String> cleanUnused() {
        final Array<String> cleaned = new Array<>();
        final GameAssets gameAssets = ServiceLocator.getInstance().get(GameAssets.class);
        final GameLoop mainThread = ServiceLocator.getInstance().get(GameLoop.class);
        // Held for the whole loop, so resource unloading and clearing of the players happen under
        // the game loop lock.
        mainThread.lock();
        for (Map.Entry<String, AnimationEntry> entryMap : entries.entrySet()) {
            final String name = entryMap.getKey();
            final AnimationEntry entry = entryMap.getValue();
            if (entry.type != 1) {
                continue;
            }
            if (gameAssets.isLoaded(entry.resource)) {
                gameAssets.unload(entry.resource);
                if (BuildFlags.debug) {
                    System.err.println("unload res=" + entry.resource);
                }
            }
            // The name is listed even when the resource was not loaded, because the player is
            // still dropped.
            cleaned.add(name);
            // The next loadAnimation for this name creates a fresh player. Holders of the old
            // instance keep it.
            entry.animation = null;
            if (BuildFlags.debug) {
                System.out.println("clean name=" + name);
            }
        }
        mainThread.unlock();
        return cleaned;
    }


    /**
     * Provide the animation for the given name, creating it and requesting its
     * loading when needed.
     *
     * @param animationName name of the looper/animation
     * @return instance of the looper/animation that can be used to animate a sprite,
     * or null if no entry has that name.
     */
    public Animated loadAnimation(String animationName) {
        AnimationEntry entry = entries.get(animationName);
        if (entry == null) {
            return null;
        }
        // Only one player exists per entry; later calls return the same shared instance.
        if (entry.animation == null) {
            entry.animation = new AnimationPlayer();
            entry.animation.setLabel(animationName);

            // If the provider is already bound, request the animation right away.
            if (loader != null) {
                loader.requestAnimation(entry);
            }
        }
        return entry.animation;
    }


}
