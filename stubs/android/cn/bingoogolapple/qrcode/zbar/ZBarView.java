// Stand-in for the BGA QRCode library view cn.bingoogolapple.qrcode.zbar.ZBarView (the ZBar decoder
// flavour of QRCodeView). The library's setType takes List<BarcodeFormat>; the stand-in takes List<?>.
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZBarView extends QRCodeView {
    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Which codes to decode; the stand-in decodes whatever the setting holds. */
    public void setType(BarcodeType barcodeType, List<?> formatList) {
    }
}
