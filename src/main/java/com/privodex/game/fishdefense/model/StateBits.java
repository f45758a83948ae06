/*
 * Holds a flag bit mask and a progress value, which reset zeroes together.
 */
package com.privodex.game.fishdefense.model;

public class StateBits {
	public static int defaultValue = 1;
	
	public int flags;
	public float progress;
	
	public void reset(){
		flags = 0;
		progress = 0;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}
	public void addFlags(int flags){
		this.flags |= flags;
	}
	
	public boolean hasFlags(int flag){
		// True only if every bit in the mask is set: flags 0b0110 with mask 0b0010 gives true,
		// with 0b0011 false; a mask of 0 always gives true.
		return (this.flags & flag) == flag;
	}
	
	@Override
	public String toString() {
		return "state=" + flags;
	}
}
