// Stand-in for the BGA QRCode library view cn.bingoogolapple.qrcode.core.ScanBoxView: the scan frame
// drawn over the camera preview. The stand-in keeps its settings only.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.view.View;

public class ScanBoxView extends View {
    boolean onlyDecodeScanBoxArea;
    boolean barcodeStyle;

    public ScanBoxView(Context context) {
        super(context);
    }

    public void setOnlyDecodeScanBoxArea(boolean onlyDecodeScanBoxArea) {
        this.onlyDecodeScanBoxArea = onlyDecodeScanBoxArea;
    }
}
