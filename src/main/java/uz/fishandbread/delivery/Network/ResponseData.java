package uz.fishandbread.delivery.Network;

import java.util.List;

import uz.fishandbread.delivery.Models.Branches;

/**
 * Answer of get-data: the branches that orders are picked up from.
 */
public class ResponseData extends ResponseResult {
    /**
     * Gson leaves this null when the answer has no "branches" field.
     */
    private List<Branches> branches;

    public List<Branches> getBranches() {
        return branches;
    }
}
