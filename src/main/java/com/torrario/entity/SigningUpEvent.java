package com.torrario.entity;

/**
 * 赛事点击之后报名后的实体类
 *
 * @see Event
 */
public class SigningUpEvent extends Event {

}
