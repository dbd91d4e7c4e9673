package uz.fishandbread.delivery.Network;

import java.util.List;

import uz.fishandbread.delivery.Models.ReportDetail;

/**
 * Answer of get-report: the report's rows in the order they are shown.
 */
public class ResponseReport extends ResponseResult {
    /**
     * Null when the answer has no "report" field.
     */
    private List<ReportDetail> report;

    public List<ReportDetail> getReport() {
        return report;
    }
}
