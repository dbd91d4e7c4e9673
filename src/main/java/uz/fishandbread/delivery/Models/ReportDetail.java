package uz.fishandbread.delivery.Models;

/**
 * One row of the courier's report: a section header, or a key/value pair.
 */
public class ReportDetail {
    private String key;
    private String value;
    /**
     * When true, the row is a section header and only its key is shown.
     */
    private boolean head;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isHead() {
        return head;
    }
}
