package com.zendetro.cd.bean;

import java.util.List;

/**
 * Reply of the fishing information list.
 */
public class FishingInformationBean {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    /**
     * One information item: the same fields as an activity or teaching item.
     */
    public static class Result extends FishingTeachingListBean.Result {
    }
}
