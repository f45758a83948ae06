/*
 * Defines a fixed catalogue of projectile kinds as enum constants. Each constant sets its sprite,
 * size, speed, range, splash, piercing, bounce and spell-shield flags, rotation speed, homing
 * factor, tier, tail particle paths, hit effect, and hit and launch sound files. Each constant
 * passes its values by position to the private constructor, which copies them into private fields
 * when the enum is initialised. Of those fields, the shown code exposes only speed, through
 * getSpeed.
 */
package com.privodex.game.fishdefense.projectile;

import com.privodex.game.fishdefense.effects.EffectType;

/**
 * Rows are matched to the constructor only by argument position, so adding or reordering a
 * parameter means editing every row. groupId values repeat across constants (BOMB1 and BOMB4 both
 * use 1201), so a groupId does not pick out a single constant.
 */
public enum ProjectileType {
	/*
	 * ProjectileType:(groupId, imageName, width,height, speed, range, splash,
	 * piercing, rotateSpeed, homingFactor, tailParticleFilePath,
	 * tailEffectResourcePath, hitType,bounce,tier,spellShield,soundHitFile,soundLaunchFile)
	 */
	BUBBLE(1501, "water_bomb", 60, 60, 200, 300, false, true, 0, 0.5f, null, null, EffectType.HIT3, false, 2, false,"missile_bubble_hit.mp3","launch_missile_bubble.mp3"),
	BOMB1(1201, "bomb1", 60, 60, 580, 600, false, false, 0, 0, "particles/bullet_tail/tail1.p", "particles/bullet_tail", EffectType.HIT1,false, 2, false,"missile_bubble_hit.mp3","launch_missile2.mp3"),
	BOMB2(1202, "bomb2", 60, 60, 700, 900, true, false, 0, 0, "particles/bullet_tail/tail1.p", "particles/bullet_tail", EffectType.HIT1,false, 2, false,"missile_bubble_hit.mp3","launch_missile2.mp3"), 
	BOMB4(1201, "bomb4", 75 , 42  , 580, 700, true, false, 0, 0, "particles/bullet_tail/tail1.p", "particles/bullet_tail", EffectType.HIT1,false, 2, false,"missile_bubble_hit.mp3","launch_missile2.mp3"), 
	
	/**
	 * BUBBLE_PREGO1 and BUBBLE_PREGO2 reuse BUBBLE's image and group but change size, speed, range
	 * and hit effect. Like BUBBLE, they pass null for both tail particle arguments, so readers of
	 * those fields must handle null.
	 */
	BUBBLE_PREGO1(1501, "water_bomb", 64, 64, 400, 400, false, true, 0, 0.5f, null, null, EffectType.HIT1, false, 2, false,"missile_bubble_hit.mp3","launch_missile_bubble.mp3"),
	BUBBLE_PREGO2(1501, "water_bomb", 64, 64, 800, 500, false, true, 0, 0.5f, null, null, EffectType.HIT1, false, 2, false,"missile_bubble_hit.mp3","launch_missile_bubble.mp3"),
	
	/**Gecko */
	BOMB_GEKKO1(1201, "bomb_gekko", 80, 75, 580, 1200, true, false, 0, 0, "particles/bullet_tail/tail1.p", "particles/bullet_tail", EffectType.HIT1,false, 2, false,"launch_missile_geko.mp3","launch_missile_geko.mp3"),
	/**
	 * Differs from BOMB_GEKKO1 only in size (100x93 against 80x75) and range (1500 against 1200).
	 * Both pass the same file as hit sound and launch sound.
	 */
	BOMB_GEKKO2(1201, "bomb_gekko", 100, 93, 580, 1500, true, false, 0, 0, "particles/bullet_tail/tail1.p", "particles/bullet_tail", EffectType.HIT1,false, 2, false,"launch_missile_geko.mp3","launch_missile_geko.mp3"),

	BOMB_SNOWFLAKE(1202, "p_snowflake", 70, 70, 400, 900 , false,true, -360,0, "particles/bullet_tail/tail1.p","particles/bullet_tail", EffectType.HIT7, false, 2, false,"missile_bubble_hit.mp3","launch_missile_bubble.mp3"),
	/**
	 * BOMB_WHEEL, BOMB_YELLOW, BOMB_RED, BOMB_GREEN and BOMB_PEARL pass null as hitType, while
	 * BOMB_SNOWFLAKE and BOMB_BLUE use HIT7. BOMB_WHEEL's rotation value is -720, against -360 for
	 * the coloured missiles.
	 */
	BOMB_WHEEL(1202, "missile_wheel", 70, 70, 400, 1200 , false,true, -720,0, "particles/bullet_tail/tail1.p","particles/bullet_tail", null, false, 2, false,"missile_bubble_hit.mp3","launch_missile_bubble.mp3"),
	BOMB_YELLOW(1202, "missile_yellow", 70, 70, 400, 1200 , false,true, -360,0, "particles/bullet_tail/tail1.p","particles/bullet_tail", null, false, 2, false,"missile_bubble_hit.mp3","launch_missile_bubble.mp3"),
	BOMB_BLUE(1202, "missile_blue", 70, 70, 400, 1200 , false,true, -360,0, "particles/bullet_tail/tail1.p","particles/bullet_tail", EffectType.HIT7, false, 2, false,"missile_bubble_hit.mp3","launch_missile_bubble.mp3"),
	BOMB_RED(1202, "missile_red", 70, 70, 400, 1200 , false,true, -360,0, "particles/bullet_tail/tail1.p","particles/bullet_tail", null, false, 2, false,"missile_bubble_hit.mp3","launch_missile_bubble.mp3"),
	BOMB_GREEN(1202, "missile_green", 70, 70, 400, 1200 , false,true, -360,0, "particles/bullet_tail/tail1.p","particles/bullet_tail", null, false, 2, false,"missile_bubble_hit.mp3","launch_missile_bubble.mp3"),
	BOMB_PEARL(1202, "missile_pearl", 80, 80, 600, 800 , false,false, 0,0, "particles/bullet_tail/tail1.p","particles/bullet_tail", null, false, 2, false,"missile_bubble_hit.mp3","launch_missile_bubble.mp3"),
	
	
	/**
	 * BASKETBALL and FOOTBALL pass true as the fourteenth argument, so their bounces field is
	 * true.
	 */
	BASKETBALL(1202, "missile_stanley1", 110, 129, 800, 2400 , false,false, 0,0, "particles/bullet_tail/tail1.p","particles/bullet_tail", EffectType.HIT3, true, 2, false,"sfx_missile_bomb2.mp3","launch_missile_stanley.mp3"),
	FOOTBALL(1202, "missile_stanley2", 126, 172, 800, 3000 , false,false, 0,0, "particles/bullet_tail/tail1.p","particles/bullet_tail", EffectType.HIT2, true, 2, false,"sfx_missile_bomb2.mp3","launch_missile_stanley.mp3"),
	FISHING_NET(1202, "fishing_net", 120, 120, 400, 600 , false,false, -180,0.6f, "particles/bullet_tail/tail1.p","particles/bullet_tail", EffectType.HIT2, false, 2, false,"sfx_b1.mp3","launch_missile_bubble.mp3"),
	
	BOMB_MISSILE(1203, "bomb_missile", 64, 32, 500, 6000, true, false, 0, 0, "particles/bullet_tail/tail_blade.p", "particles/bullet_tail", EffectType.HIT6, true, 1, false,"sfx_hit_bomb.mp3","launch_missile_bubble.mp3"),
	BLADE_CURVE(1203, "missile_blade", 128, 128 , 900, 5000, true, true, 0, 0, "particles/bullet_tail/tail_blade.p", "particles/bullet_tail", EffectType.HIT_STONEMAN, false, 1, false,"sfx_b1.mp3","launch_missile_bubble.mp3"),

	
	/**
	 * Identical to FISHING_NET except for its image name and its tier, which is 1 here instead of
	 * 2.
	 */
	BOWLER_NET(1202, "bowler_net", 120, 120, 400 , 600 , false,false, -180, 0.6f, "particles/bullet_tail/tail1.p","particles/bullet_tail", EffectType.HIT2, false, 1, false,"sfx_b1.mp3","launch_missile_bubble.mp3"), // net for bowler

	//===BULLET===
	BULLET_LIGHT_BOMB(1302, "bullet_lightbomb",147,88, 380, 500 , false,false,-720,  0, "particles/bullet_tail/tail1.p","particles/bullet_tail", EffectType.HIT1, true, 1, true,"sfx_spell_shield.mp3","launch_bullet_s.mp3"),
	/**
	 * This row and every other BULLET_ row, including BULLET_LIGHT_BOMB above, pass true for
	 * spellShield (the sixteenth argument). Every non-bullet constant passes false.
	 */
	BULLET_SMALLSYLV2(1302, "bullet_smallsylv",184,103, 480, 800 , false,false,0, 0	, "particles/bullet_tail/tail1.p","particles/bullet_tail", EffectType.HIT1, false, 1, true,"sfx_spell_shield.mp3","launch_bullet_s.mp3"),
	BULLET_LIGHT_ARROW(1301, "arrow_y",126,45, 1280, 48000 , false,false,0,0, "particles/bullet_tail/tail1.p","particles/bullet_tail", EffectType.HIT_ARROW_Y, false, 1, true,"sfx_spell_shield.mp3","launch_bullet_a3.mp3"),
	BULLET_ARROW_BLUE(1301, "arrow_b",90,28, 800, 32000 , false,false,0,0, "particles/bullet_tail/tail1.p","particles/bullet_tail", EffectType.HIT_ARROW_Y, false, 1, true,"sfx_spell_shield.mp3","launch_bullet_a2.mp3"),
	BULLET_STORM_MAN(1301, "bullet_storm",110,107, 800, 20000 , false,false,0,0, "particles/bullet_tail/tail1.p","particles/bullet_tail", EffectType.HIT3, false, 1, true,"sfx_spell_shield.mp3","launch_bullet_storm.mp3"),
	
	BULLET_SHARK2(1301, "shark_action",150,52, 780, 15000 , false,false,0,0, "particles/bullet_tail/tail1.p","particles/bullet_tail", EffectType.HIT_ARROW_Y, false, 2, true,"sfx_spell_shield.mp3","launch_missile_bubble.mp3"),
	BULLET_ANGIE(1302, "bullet_angie",70,72, 580, 1500 , false,false, -720, 0  , "particles/bullet_tail/tail1.p","particles/bullet_tail", EffectType.HIT4, false, 2, true,"sfx_spell_shield.mp3","launch_bullet_s.mp3"),
	
	BULLET_SKELETON1(1301, "arrow_orange",115,47, 980, 28000 , false,false,0,0, "particles/bullet_tail/tail1.p","particles/bullet_tail", EffectType.HIT_ARROW_Y,  false, 2, true,"sfx_spell_shield.mp3","launch_bullet_arrow1.mp3"),
	/**
	 * Differs from BULLET_SKELETON1 in speed (1280 against 980), range (38000 against 28000) and
	 * piercing (true against false). The image, hit effect and sounds are shared.
	 */
	BULLET_SKELETON2(1301, "arrow_orange",115,47, 1280, 38000 , false,true,0,0, "particles/bullet_tail/tail1.p","particles/bullet_tail", EffectType.HIT_ARROW_Y,  false, 2, true,"sfx_spell_shield.mp3","launch_bullet_arrow1.mp3"),
	
	/**Object thrown */
	EDU_BALL1(1202, "balls1", 50, 50, 800, 2400 , false,false, 0,0, "particles/bullet_tail/tail1.p","particles/bullet_tail", EffectType.HIT3, true, 2, false,"sfx_missile_bomb2.mp3","launch_missile_stanley.mp3"),
	/**
	 * EDU_BALL1 to EDU_BALL4 differ from each other only in image name. They match BASKETBALL
	 * except for image and their 50x50 size.
	 */
	EDU_BALL2(1202, "balls2", 50, 50, 800, 2400 , false,false, 0,0, "particles/bullet_tail/tail1.p","particles/bullet_tail", EffectType.HIT3, true, 2, false,"sfx_missile_bomb2.mp3","launch_missile_stanley.mp3"),
	EDU_BALL3(1202, "balls3", 50, 50, 800, 2400 , false,false, 0,0, "particles/bullet_tail/tail1.p","particles/bullet_tail", EffectType.HIT3, true, 2, false,"sfx_missile_bomb2.mp3","launch_missile_stanley.mp3"),
	EDU_BALL4(1202, "balls4", 50, 50, 800, 2400 , false,false, 0,0, "particles/bullet_tail/tail1.p","particles/bullet_tail", EffectType.HIT3, true, 2, false,"sfx_missile_bomb2.mp3","launch_missile_stanley.mp3"),

	
	/**
	 * The last constant, closed by the semicolon. It passes a range of 0, null for the tail paths
	 * and hitType, and the largest homing factor in the table (0.8f).
	 */
	BUFF_PROTECTOR(1501,"water_bomb", 64, 64, 250, 0, false, true, 0, 0.8f, null, null, null, false, 1, false,"sfx_spell_shield.mp3","launch_missile_bubble.mp3");

	// Object property
	private int groupId;
	/**
	 * Fields are declared in a different order from the constructor parameters. For example,
	 * piercing is declared after tier but is the eighth argument, so match fields by name, not
	 * position.
	 */
	private String imageName;
	private int width;
	private int height;
	/**
	 * speed and range are floats, although every row passes integer literals; Java widens them
	 * when the constructor is called.
	 */
	private float speed;
	private float range;
	private boolean splash;
	/**
	 * Rows pass 0 or negative values here, such as -180, -360 or -720.
	 */
	private float rotationSpeed;
	private float homingFactor;
	private int tier;
	private boolean piercing;
	private boolean spellShield;

	/**
	 * Null for BUBBLE, BUBBLE_PREGO1, BUBBLE_PREGO2 and BUFF_PROTECTOR, which also pass null for
	 * tailParticleDir.
	 */
	private String tailParticlePath;
	private String tailParticleDir;
	/**
	 * Can be null: seven constants pass null, BOMB_WHEEL and BUFF_PROTECTOR among them.
	 */
	private EffectType hitType;
	private String hitSound;
	private String launchSound;
	private boolean bounces;

	/**
	 * Copies each argument into the field of the same name. It runs once per constant during enum
	 * initialisation, so every field keeps the value from its row for the life of the program.
	 */
	private ProjectileType(int groupId, String imageName, int width, int height, float speed, float range,
			boolean splash, boolean piercing, float rotationSpeed, float homingFactor, String tailParticlePath,
			String tailParticleDir, EffectType hitType, boolean bounces, int tier, boolean spellShield,String hitSound,String launchSound) {
		this.groupId = groupId;
		this.imageName = imageName;
		this.width = width;
		this.height = height;
		this.speed = speed;
		this.range = range;
		this.splash = splash;
		this.rotationSpeed = rotationSpeed;
		this.homingFactor = homingFactor;
		this.tier = tier;
		this.piercing = piercing;
		this.spellShield = spellShield;

		this.tailParticlePath = tailParticlePath;
		this.tailParticleDir = tailParticleDir;
		this.hitType = hitType;
		this.hitSound = hitSound;
		this.launchSound = launchSound;
		this.bounces = bounces;
	}

	/**
	 * Returns the fifth constructor argument as a float. For example, it gives 200.0 for BUBBLE
	 * and 1280.0 for BULLET_LIGHT_ARROW.
	 */
	public float getSpeed() {
		return speed;
	}
}
