/*
 * STAND-IN for the vendor's native infrared code library (et.song), which cannot be had here.
 * Only the members the app calls exist; the codes are computed from type, code group and key.
 */
package et.song.ir;

/**
 * The air-conditioner table: searching the power key (49153) switches its power state.
 */
public class AIR extends IR {
    private int power;

    public AIR() {
        super(49152);
    }

    public int GetPower() {
        return power;
    }

    @Override
    public byte[] Search(int group, int key) {
        if (key == 49153) {
            power = 1 - power;
        }
        return super.Search(group, key);
    }
}
