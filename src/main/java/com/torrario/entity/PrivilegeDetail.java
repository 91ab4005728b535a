package com.torrario.entity;

/**
 * 会员权益详情实体
 *
 * @see BaseWelfareDetail
 */
public class PrivilegeDetail extends BaseWelfareDetail {
}
