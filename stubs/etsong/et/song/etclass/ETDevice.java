/*
 * STAND-IN for the vendor's native infrared code library (et.song), which cannot be had here.
 * Only the members the app calls exist; the codes are computed from type, code group and key.
 */
package et.song.etclass;

import et.song.ir.IR;
import et.song.jni.ir.ETIR;

import java.util.ArrayList;
import java.util.List;

/**
 * A remote of a code group: its keys are the keys 1 to keyCount of the type.
 */
public class ETDevice {
    private final int row;
    private final int index;
    private final int keyCount;
    private int type;

    protected ETDevice(int row, int index, int type, int keyCount) {
        this.row = row;
        this.index = index;
        this.type = type;
        this.keyCount = keyCount;
    }

    public void SetType(int type) {
        this.type = type;
    }

    public void SetRes(int res) {
    }

    public List<ETKey> getmKeyList() {
        IR ir = ETIR.Builder(type);
        int group = ir.GetBrandArray(row)[index];
        List<ETKey> keys = new ArrayList<ETKey>();
        for (int k = 0; k < keyCount; k++) {
            keys.add(new ETKey(ir.Search(group, type + 1 + k)));
        }
        return keys;
    }
}
