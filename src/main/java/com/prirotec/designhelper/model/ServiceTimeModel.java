package com.prirotec.designhelper.model;

/**
 * Server time reply; time is in seconds.
 */
public class ServiceTimeModel extends BaseModel<ServiceTimeModel.DataBean> {

    public static class DataBean {
        private long time;

        public long getTime() {
            return time;
        }
    }
}
