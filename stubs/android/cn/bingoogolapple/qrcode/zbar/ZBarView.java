// Stand-in for the BGA QRCode library view cn.bingoogolapple.qrcode.zbar.ZBarView (the ZBar decoder
// flavour of QRCodeView). The library's setType takes List<BarcodeFormat>; the stand-in takes List<?>.
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZBarView extends QRCodeView {
    private BarcodeType barcodeType;
    private List<?> formatList;

    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Which codes to decode; formatList is used only with the library's CUSTOM type. */
    public void setType(BarcodeType barcodeType, List<?> formatList) {
        this.barcodeType = barcodeType;
        this.formatList = formatList;
    }
}
