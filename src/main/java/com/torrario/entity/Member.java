package com.torrario.entity;

import com.jaldano.getfit.db.bean.User;

/**
 * 注册用户（会员）<br/>
 *
 */
public class Member extends User {
}
