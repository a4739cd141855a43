package cotation.symemex.com.wear.model;

import java.io.Serializable;

/**
 * One day of a product's quotation history (date yyyy-MM-dd), answered by the phone to GETCOTATION.
 */
public class QuotationsWear implements Serializable {
    /**
     * The date stays yyyy-MM-dd text. Value and trend are kept as the phone sends them, and trend
     * may use a comma.
     */
    private String date;
    private String value;
    private String trend;

    public String getDate() {
        return date;
    }

    public String getValue() {
        return value;
    }

    public String getTrend() {
        return trend;
    }
}
