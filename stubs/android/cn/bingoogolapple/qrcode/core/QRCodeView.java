// Stand-in for the BGA QRCode library view cn.bingoogolapple.qrcode.core.QRCodeView: camera preview
// plus decoder. The camera is a device: the stand-in's camera "sees" the code in the system property
// "xylogistics.scan". Each start of spotting (startSpot / startSpotAndShowRect) decodes it once and
// hands it to the delegate's onScanQRCodeSuccess on the main looper, unless spotting is stopped first.
// Without the property nothing is scanned.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {
    /** The setting that stands in for the code in front of the camera. */
    public static final String SCAN_PROPERTY = "xylogistics.scan";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ScanBoxView scanBoxView;
    private Delegate delegate;
    private boolean cameraOpen;
    private boolean spotting;

    private final Runnable decodeTask = new Runnable() {
        @Override
        public void run() {
            if (!spotting || !cameraOpen) {
                return;
            }
            String code = System.getProperty(SCAN_PROPERTY);
            if (code != null && !code.isEmpty() && delegate != null) {
                delegate.onScanQRCodeSuccess(code);
            }
        }
    };

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scanBoxView = new ScanBoxView(context);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void changeToScanBarcodeStyle() {
    }

    /** Opens the camera (if needed) and decodes what it sees. */
    public void startSpot() {
        cameraOpen = true;
        spotting = true;
        handler.removeCallbacks(decodeTask);
        handler.post(decodeTask);
    }

    public void startSpotAndShowRect() {
        startSpot();
        scanBoxView.setVisibility(VISIBLE);
    }

    public void stopSpot() {
        spotting = false;
        handler.removeCallbacks(decodeTask);
    }

    public void stopCamera() {
        stopSpot();
        cameraOpen = false;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }
}
