/*
 * STAND-IN for the vendor's native infrared code library (et.song), which cannot be had here.
 * Only the members the app calls exist; the codes are computed from type, code group and key.
 */
package et.song.etclass;

public class ETDeviceDVD extends ETDevice {
    public ETDeviceDVD(int row, int index) {
        super(row, index, 24576, 18);
    }
}
