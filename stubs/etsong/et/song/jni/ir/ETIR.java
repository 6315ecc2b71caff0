/*
 * STAND-IN for the vendor's native infrared code library (et.song), which cannot be had here.
 * Only the members the app calls exist; the codes are computed from type, code group and key.
 */
package et.song.jni.ir;

import et.song.ir.AIR;
import et.song.ir.IR;

public class ETIR {
    /** The table of a type (8192 TV ... 49152 air conditioner), or null for an unknown type. */
    public static IR Builder(int type) {
        switch (type) {
        case 8192:
        case 8448:
        case 16384:
        case 24576:
        case 32768:
        case 40960:
            return new IR(type);
        case 49152:
            return new AIR();
        default:
            return null;
        }
    }
}
