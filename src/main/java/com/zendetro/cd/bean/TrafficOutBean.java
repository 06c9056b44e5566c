package com.zendetro.cd.bean;

/**
 * Reply of the outward traffic page: {"result": {"content"}}.
 */
public class TrafficOutBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
