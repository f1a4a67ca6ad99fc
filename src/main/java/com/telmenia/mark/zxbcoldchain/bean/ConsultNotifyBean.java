/*
 * Models one page of consultation messages. Each row pairs explain text with a reply, and each has
 * its own time string. success and page read false and 0 when unset.
 */
package com.telmenia.mark.zxbcoldchain.bean;

import java.util.List;

/** Page of consultation replies. */
public class ConsultNotifyBean {
    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int page;
        private List<RowsBean> rows;

        public int getPage() {
            return page;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String taskName;
            private String explain;
            private String reply;
            private String createTime;
            /**
             * replyTime is held separately from createTime, so the two are read independently.
             */
            private String replyTime;

            public String getTaskName() {
                return taskName;
            }

            public String getExplain() {
                return explain;
            }

            public String getReply() {
                return reply;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getReplyTime() {
                return replyTime;
            }
        }
    }
}
