// Stand-in for the game-platform SDK's order (the SDK is not rebuilt here).
package com.quickgamesdk.entity;

public class QGOrderInfo {
    private String productOrderId;
    private int count;
    private String amount;
    private String orderSubject;
    private String payParam;
    private String extrasParams;

    public void setProductOrderId(String productOrderId) { this.productOrderId = productOrderId; }

    public void setCount(int count) { this.count = count; }

    public void setAmount(String amount) { this.amount = amount; }

    public void setOrderSubject(String orderSubject) { this.orderSubject = orderSubject; }

    public void setPayParam(String payParam) { this.payParam = payParam; }

    public void setExtrasParams(String extrasParams) { this.extrasParams = extrasParams; }

    @Override
    public String toString() {
        return "order{productOrderId=" + productOrderId + ", count=" + count + ", amount=" + amount
                + ", orderSubject=" + orderSubject + ", payParam=" + payParam
                + ", extrasParams=" + extrasParams + "}";
    }
}
