/*
 * Wraps a list of RewardDto entries. The list is null until set, and the getter returns the same
 * reference.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

import java.util.List;

public class RewardRecordDto {

    private List<RewardDto> rewardList;

    public List<RewardDto> getRewardList() {
        return rewardList;
    }

    public void setRewardList(List<RewardDto> rewardList) {
        this.rewardList = rewardList;
    }
}
