package com.torrario.entity;

import com.jaldano.getfit.db.bean.User;

/**
 * 游客<br/>
 *
 */
public class Tourist extends User {
}
