/*
 * Holds integer codes 1 through 9, one per home-screen entry, so callers compare entries by a
 * shared constant rather than a literal.
 */
package com.example.xylogistics.util;

public class ConstantUtils {
    public static final int HOME_EXISTING_ORDERS = 0x01;//现有订单
    public static final int HOME_NEW_SHOP = 0x02;//新店
    public static final int HOME_SHOP_LIST = 0x03;//集货单
    public static final int HOME_SHOP_PICK = 0x04;//拣货单
    public static final int HOME_SPU_WMS = 0x05;//库存下单
    public static final int HOME_SHOP_REJECTION = 0x06;//退货托收
    public static final int HOME_SHOP_RETURN = 0x07;//退货入库
    public static final int HOME_EMERGENCY_OUTBOUND = 0x08;//紧急出库
    public static final int HOME_MORE = 0x09;//更多服务
}
