/*
 * Describes one projectile type read from a JSON object with snake_case keys: sprite, size,
 * motion, damage, render flags, and effect and sound names. write outputs nothing, so serializing
 * a Bullet yields an empty object.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Json.Serializable;
import com.badlogic.gdx.utils.JsonValue;

public class Bullet implements Serializable {

	public int id;
	public String spriteName;
	public int width;
	public int height;
	public float velocity;
	public float damage;
	public float rotVelocity;
	public float scaleRate;
	public boolean rotateAim;
	public boolean additive;
	public boolean headRight;
	public boolean bullet;
	public int damageType;
	public String particleFile;
	public String particleDir;
	public String hitEffect;
	public String launchSfx;
	public String sound;

	@Override
	public void write(Json json) {
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		// Every key is read without a default, so a missing key makes JsonValue throw.
		id = jsonData.getInt("id");
		spriteName = jsonData.getString("sprite_name");
		width = jsonData.getInt("width");
		height = jsonData.getInt("height");

		velocity = jsonData.getFloat("velocity");
		damage = jsonData.getFloat("damage");
		rotVelocity = jsonData.getFloat("rot_velocity");
		scaleRate = jsonData.getFloat("scale_rate");
		rotateAim = jsonData.getBoolean("rotate_aim");
		additive = jsonData.getBoolean("additive");
		headRight = jsonData.getBoolean("head_right");
		bullet = jsonData.getBoolean("bullet");
		damageType = jsonData.getInt("damage_type");
		particleFile = jsonData.getString("particle_file");

		// A value of "0" marks an absent particle file and becomes null; the same rule applies to
		// particle_dir and hit_effect, but not to the two sound keys.
		if (("0").equals(particleFile)) {
			particleFile = null;
		}

		particleDir = jsonData.getString("particle_dir");

		if ("0".equals(particleDir)) {
			particleDir = null;
		}

		hitEffect = jsonData.getString("hit_effect");

		if ("0".equals(hitEffect)) {
			hitEffect = null;
		}

		launchSfx = jsonData.getString("launch_sfx");
		// The sound field takes the hit_sfx key.
		sound = jsonData.getString("hit_sfx");
	}

}
