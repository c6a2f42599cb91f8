/*
 * Pairs a long total with a list of GoldLogsDto entries. Nothing ties total to the list's size,
 * and the list is null until set.
 */
package cn.melbelia.kozhibo.dto;

import java.util.List;

public class EarningsLogDto {

    private long total;
    private List<GoldLogsDto> appUserGoldLogs;

    /**
     * Returns the stored list itself, so changes made by a caller affect this object.
     */
    public List<GoldLogsDto> getAppUserGoldLogs() {
        return appUserGoldLogs;
    }

    public void setAppUserGoldLogs(List<GoldLogsDto> appUserGoldLogs) {
        this.appUserGoldLogs = appUserGoldLogs;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
