// Stand-in for the BGA QRCode library view cn.bingoogolapple.qrcode.core.ScanBoxView: the scan frame
// drawn over the camera preview. The stand-in draws nothing; its settings are accepted and not kept.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.view.View;

public class ScanBoxView extends View {
    public ScanBoxView(Context context) {
        super(context);
    }

    public void setOnlyDecodeScanBoxArea(boolean onlyDecodeScanBoxArea) {
    }
}
