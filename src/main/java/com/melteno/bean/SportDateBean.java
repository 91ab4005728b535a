/*
 * Holds a daily step statistics reply: a result code, a message and a list of SportInfoBean rows,
 * each with today's steps, a running total and an update date, all kept as Strings.
 */
package com.melteno.bean;

import java.util.List;

/**
 * 运动统计
 * 日统计接口数据bean
 */
public class SportDateBean {

    private String result_code;
    private String msg;
    /**
     * Named SportInfo like the class in this package; inside this class the simple name in an
     * expression resolves to this list field, because a variable name takes precedence over a type
     * name there.
     */
    private List<SportInfoBean> SportInfo;

    public String getResult_code() {
        return result_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<SportInfoBean> getSportInfo() {
        return SportInfo;
    }

    public void setSportInfo(List<SportInfoBean> SportInfo) {
        this.SportInfo = SportInfo;
    }

    public static class SportInfoBean {

        private String footstep_today;
        private String footstep_sum;
        private String update_date;

        public String getFootstep_today() {
            return footstep_today;
        }

        public void setFootstep_today(String footstep_today) {
            this.footstep_today = footstep_today;
        }

        public String getFootstep_sum() {
            return footstep_sum;
        }

        public void setFootstep_sum(String footstep_sum) {
            this.footstep_sum = footstep_sum;
        }

        public String getUpdate_date() {
            return update_date;
        }

        public void setUpdate_date(String update_date) {
            this.update_date = update_date;
        }
    }
}
