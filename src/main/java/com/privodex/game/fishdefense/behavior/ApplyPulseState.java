package com.privodex.game.fishdefense.behavior;

import static com.privodex.game.fishdefense.core.Mappers.defenderGroup;
import static com.privodex.game.fishdefense.core.Mappers.fishStateMapper;

import com.a.f;
import com.a.n;
import com.a.d.b_2;
import com.privodex.game.fishdefense.component.Cooldown;
import com.privodex.game.fishdefense.system.StackFSMSystem;

/**
 * While active, every 0.5 s this adds a Cooldown built from power and kind to each defender for
 * which fishStateMapper.c is false.
 */
public class ApplyPulseState extends AbstractBehavior {

	public static final int typeId = StateIds.nextId();
	
	float timer;
	public int power;
	/** pass to {@link Cooldown#duration} */
	public int kind;
	
	public ApplyPulseState() {
		this.stateType = typeId;
	}
	
	@Override
	protected void update(n engine, StackFSMSystem off, f owner, float delta) {
		timer += delta;
		// The timer resets to 0 and drops any overshoot. With 0.3 s frames the pulses therefore
		// come every 0.6 s, not every 0.5 s.
		if(timer >= 0.5f) {
			timer = 0f;
			b_2<f> fishes = defenderGroup;
			for (int i = 0, len = fishes.b(); i < len; i++) {
				f defender = fishes.a(i);
				if(!fishStateMapper.c(defender)){
					Cooldown cooldown = engine.e(Cooldown.class);
					cooldown.timer = power;
					cooldown.duration = kind;
					defender.a(cooldown);
					defender.f();
				}
			}
		}
	}
	
	@Override
	protected void enter(n engine, StackFSMSystem off, f owner, float delta) {
		// trigger state on next frame
		timer = 0.5f;
	}
}
