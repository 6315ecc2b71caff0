/*
 * STAND-IN for the vendor's native infrared code library (et.song), which cannot be had here.
 * Only the members the app calls exist; the codes are computed from type, code group and key.
 */
package et.song.ir;

/**
 * The code table of one device type. A brand row has a few code groups; a code is six bytes:
 * type, group and key, each as two bytes big endian.
 */
public class IR {
    private final int type;

    public IR(int type) {
        this.type = type;
    }

    /** The number of code groups of a brand row: 3 to 5. */
    public int GetBrandCount(int row) {
        return 3 + row % 3;
    }

    /** The ids of a brand row's code groups. */
    public int[] GetBrandArray(int row) {
        int[] groups = new int[GetBrandCount(row)];
        for (int i = 0; i < groups.length; i++) {
            groups[i] = row * 16 + i + 1;
        }
        return groups;
    }

    /** The code of a key (type + 1 + key number) in a code group. */
    public byte[] Search(int group, int key) {
        return new byte[] {(byte) (type >> 8), (byte) type, (byte) (group >> 8), (byte) group,
                (byte) (key >> 8), (byte) key};
    }
}
