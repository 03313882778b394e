/*
 * Declares getters only for one scan result: where it sits (bounds, corner points, region), what
 * it holds (raw value, text, format, size) and typed ScanFields details such as status and error.
 */
package scanresult;

import android.graphics.Point;
import android.graphics.Rect;

import scan.ScanFields;

public interface ScanResult {
    Rect getBounds();
    int getFormat();
    String getRawValue();
    int getSize();
    ScanFields.ScanContent getContent();
    ScanFields.ScanType getType();
    String getText();
    ScanFields.ScanStatus getStatus();
    ScanFields.ScanUrl getUrl();
    ScanFields.ScanMeta getMeta();
    ScanFields.ScanSource getSource();
    ScanFields.ScanError getError();
    ScanFields.ScanFormat getFormatInfo();
    Point[] getPoints();
    ScanFields.ScanRegion getRegion();
}
