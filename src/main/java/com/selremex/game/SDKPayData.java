/*
 * Payment data parsed from the game's JSON and turned into a QGOrderInfo by build. build checks
 * the required fields in order and returns null at the first invalid one, after logging which one
 * it was. An empty description or extras value gets a fixed fallback.
 */
package com.selremex.game;

import android.text.TextUtils;
import android.util.Log;

import com.quickgamesdk.entity.QGOrderInfo;

public class SDKPayData {

    // 订单数据
    public String orderID;
    public double price;
    public String goodsID;
    public String goodsName;
    public String goodsDesc;
    public int count;
    public String extras;

    public QGOrderInfo build() {
        QGOrderInfo orderInfo = new QGOrderInfo();

        // Values are logged before validation, so a rejected order still shows its fields in the
        // log.
        Log.i(TAG, "SDKPayData build:");
        Log.i(TAG, "orderID=" + orderID);
        Log.i(TAG, "count=" + count);
        Log.i(TAG, "price=" + price);
        Log.i(TAG, "goodsID=" + goodsID);
        Log.i(TAG, "goodsName=" + goodsName);

        // 订单id
        if (TextUtils.isEmpty(orderID)) {
            Log.e(TAG, "SDKPayData orderID is invalid.");
            return null;
        }
        orderInfo.setProductOrderId(orderID);

        // 商品数量
        if (count <= 0) {
            Log.e(TAG, "SDKPayData goodsCount is invalid.");
            return null;
        }
        orderInfo.setCount(count);

        // 商品价格
        if (price <= 0) {
            Log.e(TAG, "SDKPayData price is invalid.");
            return null;
        }
        // The price is sent as Double.toString text: 6 becomes "6.0" and 0.99 stays "0.99". Zero
        // or negative prices were rejected just above.
        orderInfo.setAmount(Double.toString(price));

        // 商品名称，不能为空
        if (TextUtils.isEmpty(goodsName)) {
            Log.e(TAG, "SDKPayData goodsName is empty.");
            return null;
        }
        orderInfo.setOrderSubject(goodsName);

        // 商品描述，为空时填"无"
        if (TextUtils.isEmpty(goodsDesc)) {
            orderInfo.setPayParam("无");
        } else {
            orderInfo.setPayParam(goodsDesc);
        }

        // 透传参数，为空时填"0"
        if (TextUtils.isEmpty(extras)) {
            orderInfo.setExtrasParams("0");
        } else {
            orderInfo.setExtrasParams(extras);
        }

        return orderInfo;
    }

    private static final String TAG = "TKO";
}
