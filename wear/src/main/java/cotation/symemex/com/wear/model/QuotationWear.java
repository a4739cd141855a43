package cotation.symemex.com.wear.model;

import java.io.Serializable;

/**
 * A product's latest quotation: value and trend as the phone sends them (trend may use a comma).
 */
public class QuotationWear implements Serializable {
    private String value;
    /**
     * Trend may arrive with a comma decimal, such as "-0,35". Its sign picks the arrow in the
     * product list.
     */
    private String trend;

    public String getValue() {
        return value;
    }

    public String getTrend() {
        return trend;
    }
}
