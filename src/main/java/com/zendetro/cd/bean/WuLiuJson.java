package com.zendetro.cd.bean;

import java.util.List;

/**
 * Delivery tracking of an order (ShopProduct.expressTraces): Success, ShipperCode (carrier),
 * LogisticCode (waybill number) and the Traces steps.
 */
public class WuLiuJson {
    private String Success;
    private String ShipperCode;
    private String LogisticCode;
    private List<WuLiu> Traces;

    public String getSuccess() {
        return Success;
    }

    public String getShipperCode() {
        return ShipperCode;
    }

    public String getLogisticCode() {
        return LogisticCode;
    }

    public List<WuLiu> getTraces() {
        return Traces;
    }

    /**
     * One tracking step.
     */
    public static class WuLiu {
        private String AcceptTime;
        private String AcceptStation;

        public String getAcceptTime() {
            return AcceptTime;
        }

        public String getAcceptStation() {
            return AcceptStation;
        }
    }
}
