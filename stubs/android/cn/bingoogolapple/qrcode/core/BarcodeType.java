// Stand-in for the BGA QRCode library enum cn.bingoogolapple.qrcode.core.BarcodeType: which kinds of
// code the scanner decodes.
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    ONE_DIMENSION
}
