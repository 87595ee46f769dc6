/*
 * Builds a whole receipt as one byte array in memory, then printFormat writes and flushes it to
 * the socket in one go. Every text row passes through line(), which GBK-encodes it and appends a
 * newline. The layout helpers measure width in GBK bytes, so a Chinese character counts as two of
 * the 32 columns. The static outputStream is shared state: each print replaces it, and CloseIS
 * closes only the most recent one.
 */
package com.example.xylogistics.print;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import com.example.xylogistics.bean.PrintOrderInfoBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * Prints an order receipt on a 58 mm ESC/POS Bluetooth printer (32 columns; a Chinese character
 * takes two). The text is GBK-encoded. The output stream of the last socket printed on is kept
 * until CloseIS.
 */
public class PrintUtils {
    private static final String TAG = "PrintUtils";
    /**
     * Only columns() checks against this width; SEPARATOR is 32 dashes, so it fills exactly one
     * row.
     */
    private static final int LINE_WIDTH = 32;
    private static final Charset GBK = Charset.forName("GBK");

    private static final byte[] INIT = {0x1B, 0x40};                 // ESC @
    private static final byte[] CHINESE_MODE = {0x1C, 0x26};         // FS &
    private static final byte[] ALIGN_LEFT = {0x1B, 0x61, 0x00};     // ESC a 0
    private static final byte[] ALIGN_CENTER = {0x1B, 0x61, 0x01};  // ESC a 1
    private static final byte[] BOLD_ON = {0x1B, 0x45, 0x01};        // ESC E 1
    private static final byte[] BOLD_OFF = {0x1B, 0x45, 0x00};       // ESC E 0
    private static final byte[] SIZE_DOUBLE = {0x1D, 0x21, 0x11};    // GS ! double width and height
    private static final byte[] SIZE_NORMAL = {0x1D, 0x21, 0x00};    // GS ! normal
    private static final byte[] FEED_LINES = {0x1B, 0x64, 0x04};     // ESC d 4

    private static final String SEPARATOR = "--------------------------------";

    private static OutputStream outputStream;

    /**
     * Same as {@link #printFormat(BluetoothSocket, PrintOrderInfoBean)}; the receipt needs
     * nothing from the context.
     */
    public static void printFormat(Context context, BluetoothSocket socket, PrintOrderInfoBean bean) throws IOException {
        printFormat(socket, bean);
    }

    /**
     * Writes the receipt of bean to the socket's output stream.
     */
    public static void printFormat(BluetoothSocket socket, PrintOrderInfoBean bean) throws IOException {
        // The receipt is built before the stream is fetched, so nothing reaches the printer if
        // building fails.
        byte[] receipt = buildReceipt(bean);
        outputStream = socket.getOutputStream();
        outputStream.write(receipt);
        outputStream.flush();
    }

    /**
     * Closes the output stream kept by the last print; errors are only logged so that the
     * caller can go on to close the socket.
     */
    public static void CloseIS() {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                Log.w(TAG, "close failed", e);
            }
            outputStream = null;
        }
    }

    private static byte[] buildReceipt(PrintOrderInfoBean bean) throws IOException {
        PrintOrderInfoBean.ResultInfo result = bean.getResult();
        // A null result leaves both data and products null; null products just skip the product
        // rows.
        PrintOrderInfoBean.ResultEntity data = result == null ? null : result.getData();
        List<PrintOrderInfoBean.ProductEntity> products = result == null ? null : result.getProduct();
        if (data == null) {
            // An empty entity keeps the header and totals printing without a null check on each
            // getter; text() turns null strings into blanks.
            data = new PrintOrderInfoBean.ResultEntity();
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(INIT);
        out.write(CHINESE_MODE);

        // Header: supplier name, banner, title.
        out.write(ALIGN_CENTER);
        out.write(SIZE_DOUBLE);
        out.write(BOLD_ON);
        String supplier = text(data.getSupplier_name());
        // With a supplier name, the name is the large title and 销售单 follows in normal size below;
        // without one, 销售单 itself becomes the large title, so it is never printed twice.
        line(out, supplier.length() > 0 ? supplier : "销售单");
        // Size and bold are reset before the banner, so only the title row is enlarged.
        out.write(SIZE_NORMAL);
        out.write(BOLD_OFF);
        if (text(data.getBannerWord()).length() > 0) {
            line(out, data.getBannerWord());
        }
        if (supplier.length() > 0) {
            line(out, "销售单");
        }

        // Order data.
        out.write(ALIGN_LEFT);
        line(out, "单号：" + text(data.getOrder_name()));
        line(out, "门店：" + text(data.getShop_name()));
        if (text(data.getAddress_street()).length() > 0) {
            line(out, "地址：" + data.getAddress_street());
        }
        // The print time wins; the order's creation date is used only when the print time is
        // blank.
        String time = text(data.getPrint_time()).length() > 0 ? data.getPrint_time() : text(data.getCreate_date());
        line(out, "时间：" + time);
        line(out, "业务员：" + text(data.getCounterman_name()));

        // Product lines.
        line(out, SEPARATOR);
        line(out, "商品名称");
        line(out, columns("数量/单位", "单价", "小计"));
        line(out, SEPARATOR);
        if (products != null) {
            for (PrintOrderInfoBean.ProductEntity p : products) {
                // The type mark goes in front of the name and the standard after it. For example,
                // a gift (is_free "1") named 可乐 with standard 500ml prints as 【赠品】可乐 500ml on its
                // own row, with the quantity, price and subtotal row under it.
                String name = freeMark(p.getIs_free()) + text(p.getProduct_name());
                if (text(p.getProduct_standard()).length() > 0) {
                    name += " " + p.getProduct_standard();
                }
                line(out, name);
                line(out, columns(p.getProduct_qty() + text(p.getUom_name()),
                        price(p.getPrice_unit()), money(p.getPrice_subtotal())));
                if (text(p.getNote()).length() > 0) {
                    line(out, "  备注：" + p.getNote());
                }
            }
        }
        line(out, SEPARATOR);

        // Totals.
        line(out, "商品总数：" + data.getProduct_qty());
        // Original price and discount appear only when the old total is higher. For example, an
        // old total of 100.00 and a total of 88.50 print 原价：100.00 and 优惠：11.50.
        if (data.getAmountTotalOld() > data.getAmount_total()) {
            line(out, "原价：" + money(data.getAmountTotalOld()));
            line(out, "优惠：" + money(data.getAmountTotalOld() - data.getAmount_total()));
        }
        out.write(BOLD_ON);
        line(out, "合计：" + money(data.getAmount_total()));
        out.write(BOLD_OFF);
        if (text(data.getAmount_words()).length() > 0) {
            line(out, "大写：" + data.getAmount_words());
        }
        if (text(data.getRemarks_info()).length() > 0) {
            line(out, "备注：" + data.getRemarks_info());
        }
        // The contact footer and its separator are printed only when a phone number or a company
        // address is present.
        if (text(data.getSupplierTel()).length() > 0 || text(data.getSupplierAddress()).length() > 0) {
            line(out, SEPARATOR);
            if (text(data.getSupplierTel()).length() > 0) {
                line(out, "电话：" + data.getSupplierTel());
            }
            if (text(data.getSupplierAddress()).length() > 0) {
                line(out, "公司地址：" + data.getSupplierAddress());
            }
        }
        out.write(FEED_LINES);
        return out.toByteArray();
    }

    /**
     * Mark in front of lines that are not sold: gifts, display goods and exchanges.
     */
    private static String freeMark(String isFree) {
        if ("1".equals(isFree)) {
            return "【赠品】";
        } else if ("3".equals(isFree)) {
            return "【陈列】";
        } else if ("4".equals(isFree)) {
            return "【兑换】";
        }
        return "";
    }

    private static void line(ByteArrayOutputStream out, String s) throws IOException {
        out.write((s + "\n").getBytes(GBK));
    }

    /**
     * Trimming makes whitespace-only fields count as empty for the length checks in buildReceipt.
     */
    private static String text(String s) {
        return s == null ? "" : s.trim();
    }

    /**
     * GBK stores ASCII in one byte and Chinese characters in two, matching the printer's column
     * widths, so the byte count is the printed width.
     */
    private static int width(String s) {
        return s.getBytes(GBK).length;
    }

    /**
     * Quantity left in 12 columns, price and subtotal right-aligned in 10 columns each.
     */
    private static String columns(String qty, String price, String subtotal) {
        // For example, qty 2箱 (width 3), price 12.50 and subtotal 25.00 give 2箱 plus 9 spaces,
        // then 5 spaces and 12.50, then 5 spaces and 25.00: exactly 32 columns.
        StringBuilder sb = new StringBuilder(qty);
        pad(sb, 12 - width(qty));
        pad(sb, 10 - width(price));
        sb.append(price);
        pad(sb, 10 - width(subtotal));
        sb.append(subtotal);
        // A 14-column quantity gets no padding and makes the row 34 wide. The amounts then move to
        // a second row that starts with 12 spaces and again fills 32 columns.
        if (width(sb.toString()) > LINE_WIDTH) {
            // Too long for one row: put the amounts on the next one.
            StringBuilder wrapped = new StringBuilder(qty).append('\n');
            pad(wrapped, 12);
            pad(wrapped, 10 - width(price));
            wrapped.append(price);
            pad(wrapped, 10 - width(subtotal));
            wrapped.append(subtotal);
            return wrapped.toString();
        }
        return sb.toString();
    }

    /**
     * A zero or negative count appends nothing, so an overlong field pushes the next column right
     * instead of failing.
     */
    private static void pad(StringBuilder sb, int spaces) {
        for (int i = 0; i < spaces; i++) {
            sb.append(' ');
        }
    }

    /**
     * US symbols keep the dot as the decimal separator whatever the device locale; 3 prints as
     * 3.00 and 2.5 as 2.50.
     */
    private static String money(double value) {
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /**
     * Unit prices keep two decimals and show a third when there is one: 1.2 prints as 1.20, 1.125
     * as 1.125.
     */
    private static String price(double value) {
        return new DecimalFormat("0.00#", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }
}
