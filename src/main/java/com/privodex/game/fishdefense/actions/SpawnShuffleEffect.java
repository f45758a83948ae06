/*
 * On instance application, copies the level's two integer params into the entity's
 * TargetComponent. If the fish has an attachment, it rebuilds the target list from that JSON. When
 * a theme is applied, the entity roams ScreenLayout.leftColumn.
 */
package com.privodex.game.fishdefense.actions;

import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntIntMap.Entry;
import com.ecs.Engine;
import com.ecs.Entity;
import com.privodex.game.fishdefense.ScreenLayout;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.component.TargetComponent;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.EduFishLevel;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.model.TankInfo2;
import com.privodex.game.fishdefense.effects2.GameHelper;

public class SpawnShuffleEffect extends EntitySetup {
	@Override
	protected void onInstanceApplied(Engine engine, Entity entity, Fish fish,
			EduFishLevel level) {
		TargetComponent targetComponent = TypeRegistry.targetMapper.get(entity);
		targetComponent.levelParam1 = level.paramInt1;
		targetComponent.levelParam2 = level.paramInt2;
		
		// The level params are stored even when there is no attachment. The existing targets are
		// then kept untouched.
		if ( fish.attachment == null)
			return;
		// The attachment is parsed as a JSON map from target key to count.
		IntIntMap data = GameHelper.getJson().fromJson(IntIntMap.class, fish.attachment);
		// The list is cleared so that targets from an earlier application do not accumulate. For
		// example, {3:2, 5:1} yields 3, 3, 5 in random order, and a count of zero or less adds
		// nothing.
		targetComponent.targets.clear();
		// each key is added as many times as its count, then the list is shuffled
		for ( Entry entry : data) {
			int key = entry.key;
			int count = entry.value;
			for ( int i=0; i<count; i++) {
				targetComponent.targets.add(key);
			}
		}
		targetComponent.targets.shuffle();
	}
	
	@Override
	protected void applyTheme(Engine engine, Entity entity, TankInfo2 value) {
		Roam roam = TypeRegistry.roams.get(entity);
		roam.setBounds(ScreenLayout.leftColumn);
		roam.wander();
	}
}
