/*
 * Holds the reply to a gift exchange query: a result code plus a list of GiftsListBean entries,
 * each a flat record of sixteen text fields. Nothing here parses or checks values, and every
 * field, including integral_nums, receive_time and end_date, is kept as a String, so callers must
 * convert and validate them. The outer bean only passes its list reference in and out. A nested
 * entry is filled either all at once by its constructor or field by field by its setters.
 */
package com.melteno.bean;

import java.util.List;

public class PriseExchangeBean {

    /**
     * Null until setResult_code is called; it is stored as text, so any check against a code must
     * be a String comparison.
     */
    private String result_code;
    private List<GiftsListBean> gifts_list;

    public String getResult_code() {
        return result_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show through
     * this bean; returns null if the list was never set.
     */
    public List<GiftsListBean> getGifts_list() {
        return gifts_list;
    }

    /**
     * Keeps the given reference as is; a null or empty list is accepted without complaint.
     */
    public void setGifts_list(List<GiftsListBean> gifts_list) {
        this.gifts_list = gifts_list;
    }

    /**
     * Static nested class, so entries can be created without a PriseExchangeBean instance.
     */
    public static class GiftsListBean {

        private String match_state;
        private String activity_name;
        private String mail_state;
        private String mb;
        private String name;
        private String address;
        private String company_name;
        private String integral_nums;
        private String receive_time;
        private String receive_state;
        private String gifts_sort;
        private String activity_id;
        private String id;
        private String gifts_name;
        private String gifts_poster;
        private String end_date;

        /**
         * All sixteen parameters are Strings, so the compiler cannot catch two arguments passed in
         * the wrong order; callers must follow the parameter order exactly. Because this
         * constructor is declared, the class has no no-argument constructor, and each field starts
         * with whatever value is passed here, null included.
         */
        public GiftsListBean(String match_state, String activity_name, String mail_state, String mb, String name, String address, String company_name, String integral_nums, String receive_time, String receive_state, String gifts_sort, String activity_id, String id, String gifts_name, String gifts_poster, String end_date) {
            this.match_state = match_state;
            this.activity_name = activity_name;
            this.mail_state = mail_state;
            this.mb = mb;
            this.name = name;
            this.address = address;
            this.company_name = company_name;
            this.integral_nums = integral_nums;
            this.receive_time = receive_time;
            this.receive_state = receive_state;
            this.gifts_sort = gifts_sort;
            this.activity_id = activity_id;
            this.id = id;
            this.gifts_name = gifts_name;
            this.gifts_poster = gifts_poster;
            this.end_date = end_date;
        }

        public String getActivity_name() {
            return activity_name;
        }

        public void setActivity_name(String activity_name) {
            this.activity_name = activity_name;
        }


        public String getMail_state() {
            return mail_state;
        }

        public void setMail_state(String mail_state) {
            this.mail_state = mail_state;
        }

        public String getMb() {
            return mb;
        }

        public void setMb(String mb) {
            this.mb = mb;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        /**
         * Returned as text; a caller doing arithmetic must parse it and handle null or non-numeric
         * values itself.
         */
        public String getIntegral_nums() {
            return integral_nums;
        }

        public void setIntegral_nums(String integral_nums) {
            this.integral_nums = integral_nums;
        }

        public String getReceive_time() {
            return receive_time;
        }

        public void setReceive_time(String receive_time) {
            this.receive_time = receive_time;
        }

        public String getReceive_state() {
            return receive_state;
        }

        public void setReceive_state(String receive_state) {
            this.receive_state = receive_state;
        }

        public String getGifts_sort() {
            return gifts_sort;
        }

        public void setGifts_sort(String gifts_sort) {
            this.gifts_sort = gifts_sort;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGifts_name() {
            return gifts_name;
        }

        public void setGifts_name(String gifts_name) {
            this.gifts_name = gifts_name;
        }

        public String getGifts_poster() {
            return gifts_poster;
        }

        public void setGifts_poster(String gifts_poster) {
            this.gifts_poster = gifts_poster;
        }

        /**
         * end_date and receive_time are plain strings with no format enforced here.
         */
        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }
    }
}
