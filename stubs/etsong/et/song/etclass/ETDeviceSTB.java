/*
 * STAND-IN for the vendor's native infrared code library (et.song), which cannot be had here.
 * Only the members the app calls exist; the codes are computed from type, code group and key.
 */
package et.song.etclass;

public class ETDeviceSTB extends ETDevice {
    public ETDeviceSTB(int row, int index) {
        super(row, index, 16384, 23);
    }
}
