/*
 * Records two wall-clock times, the last change and the last update, set by change, update or both
 * at once by reset. isUpdated is true only when no change came after this object's last update and
 * none of the given timestamps was updated later than it.
 */
package misc;

public class Timestamp {

	private long changeTimestamp;
	private long updateTimestamp;
	
	public long[] getValues() {
		return new long[]{changeTimestamp,updateTimestamp};
	}
	
	public void reset() {
		changeTimestamp = updateTimestamp = System.currentTimeMillis();
	}
	
	public void change() {
		changeTimestamp = System.currentTimeMillis();
	}
	
	public void update() {
		updateTimestamp = System.currentTimeMillis();
	}
	
	public boolean isUpdated(Timestamp... others) {
		if(changeTimestamp>updateTimestamp) return false;
		for (Timestamp other : others) {
			if(other.updateTimestamp>updateTimestamp) return false; 
		}
		return true;
	}

}
